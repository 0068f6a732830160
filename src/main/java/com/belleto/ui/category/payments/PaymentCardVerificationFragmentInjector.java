package com.belleto.ui.category.payments;

import app.presenter2.CardVerifyPresenter;

/**
 * Fragment injector for {@link PaymentCardVerificationFragment}.
 */
public final class PaymentCardVerificationFragmentInjector {

    /**
     * Injects {@link CardVerifyPresenter} into {@link PaymentCardVerificationFragment}.
     *
     * @param fragment {@link PaymentCardVerificationFragment} to be injected.
     * @param presenter {@link CardVerifyPresenter} to be set.
     */
    public static void injectRouter(
            PaymentCardVerificationFragment fragment,
            CardVerifyPresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
