package com.belleto.ui.category.payments;

import app.presenter2.ScratchCodePresenter;

/**
 * Fragment injector for {@link PaymentCodeFragment}.
 */
public final class PaymentCodeFragmentInjector {

    /**
     * Injects {@link ScratchCodePresenter} into {@link PaymentCodeFragment}.
     *
     * @param fragment {@link PaymentCodeFragment} to be injected.
     * @param presenter {@link ScratchCodePresenter} to be set.
     */
    public static void injectPresenter(
            PaymentCodeFragment fragment,
            ScratchCodePresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
