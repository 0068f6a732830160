package com.belleto.ui.category.payments;

import app.presenter2.CardManagePresenter;

/**
 * Fragment injector for {@link SubscriptionFragment}.
 */
public final class SubscriptionFragmentInjector {

    /**
     * Injects {@link CardManagePresenter} into
     * {@link SubscriptionFragment}.
     *
     * @param fragment {@link SubscriptionFragment} to be injected.
     * @param presenter {@link CardManagePresenter} to be set.
     */
    public static void injectPresenter(
            SubscriptionFragment fragment,
            CardManagePresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
