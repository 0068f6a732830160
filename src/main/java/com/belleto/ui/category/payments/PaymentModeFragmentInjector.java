package com.belleto.ui.category.payments;

import app.presenter2.PaymentTargetPresenter;

/**
 * Fragment injector for {@link PaymentModeFragment}.
 */
public final class PaymentModeFragmentInjector {

    /**
     * Injects {@link PaymentTargetPresenter} into {@link PaymentModeFragment}.
     *
     * @param fragment {@link PaymentModeFragment} to be injected.
     * @param presenter {@link PaymentTargetPresenter} to be set.
     */
    public static void injectPresenter(
            PaymentModeFragment fragment,
            PaymentTargetPresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
