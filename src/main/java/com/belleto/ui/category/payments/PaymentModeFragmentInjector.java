package com.belleto.ui.category.payments;

import app.presenter2.PaymentModePresenter;

/**
 * Fragment injector for {@link PaymentModeFragment}.
 */
public final class PaymentModeFragmentInjector {

    /**
     * Injects {@link PaymentModePresenter} into {@link PaymentModeFragment}.
     *
     * @param fragment {@link PaymentModeFragment} to be injected.
     * @param presenter {@link PaymentModePresenter} to be set.
     */
    public static void injectPresenter(
            PaymentModeFragment fragment,
            PaymentModePresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
