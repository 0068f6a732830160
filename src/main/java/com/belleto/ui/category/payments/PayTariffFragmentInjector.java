package com.belleto.ui.category.payments;

import app.screen.PayTariffPresenter;

/**
 * Fragment injector for {@link PayTariffFragment}.
 */
public final class PayTariffFragmentInjector {

    /**
     * Injects {@link PayTariffPresenter} into {@link PayTariffFragment}.
     *
     * @param fragment {@link PayTariffFragment} to be injected.
     * @param presenter {@link PayTariffPresenter} to be set.
     */
    public static void injectPresenter(
            PayTariffFragment fragment,
            PayTariffPresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
