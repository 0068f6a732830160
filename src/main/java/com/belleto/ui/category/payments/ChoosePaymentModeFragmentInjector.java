package com.belleto.ui.category.payments;

import app.screen.ChoosePaymentModePresenter;

/**
 * Fragment injector for {@link ChoosePaymentModeFragment}.
 */
public final class ChoosePaymentModeFragmentInjector {

    /**
     * Injects {@link ChoosePaymentModePresenter} into {@link ChoosePaymentModeFragment}.
     *
     * @param fragment {@link ChoosePaymentModeFragment} to be injected.
     * @param presenter {@link ChoosePaymentModePresenter} to be set.
     */
    public static void injectPresenter(
            ChoosePaymentModeFragment fragment,
            ChoosePaymentModePresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
