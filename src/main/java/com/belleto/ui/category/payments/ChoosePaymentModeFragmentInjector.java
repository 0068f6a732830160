package com.belleto.ui.category.payments;

import app.screen.TargetPresenter;

/**
 * Fragment injector for {@link ChoosePaymentModeFragment}.
 */
public final class ChoosePaymentModeFragmentInjector {

    /**
     * Injects {@link TargetPresenter} into {@link ChoosePaymentModeFragment}.
     *
     * @param fragment {@link ChoosePaymentModeFragment} to be injected.
     * @param presenter {@link TargetPresenter} to be set.
     */
    public static void injectPresenter(
            ChoosePaymentModeFragment fragment,
            TargetPresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
