package com.belleto.ui.category.payments;

import app.screen.TariffPresenter;

/**
 * Fragment injector for {@link TariffFragment}.
 */
public final class TariffFragmentInjector {

    /**
     * Injects {@link TariffPresenter} into {@link TariffFragment}.
     *
     * @param fragment {@link TariffFragment} to be injected.
     * @param presenter {@link TariffPresenter} to be set.
     */
    public static void injectPresenter(
            TariffFragment fragment,
            TariffPresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
