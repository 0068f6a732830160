package com.belleto.ui.category.payments;

import app.presenter2.ItemListPresenter;

/**
 * Fragment injector for {@link PaymentHistoryFragment}.
 */
public final class PaymentHistoryFragmentInjector {

    /**
     * Injects {@link ItemListPresenter} into
     * {@link PaymentHistoryFragment}.
     *
     * @param fragment {@link PaymentHistoryFragment} to be injected.
     * @param presenter {@link ItemListPresenter} to be set.
     */
    public static void injectPresenter(
            PaymentHistoryFragment fragment,
            ItemListPresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
