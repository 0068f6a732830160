package com.belleto.ui.category.payments;

import app.screen.RoutePresenter;

/**
 * Fragment injector for {@link PayTariffFragment}.
 */
public final class PayTariffFragmentInjector {

    /**
     * Injects {@link RoutePresenter} into {@link PayTariffFragment}.
     *
     * @param fragment {@link PayTariffFragment} to be injected.
     * @param presenter {@link RoutePresenter} to be set.
     */
    public static void injectPresenter(
            PayTariffFragment fragment,
            RoutePresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
