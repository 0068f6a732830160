package com.belleto.ui.category.payments;

import app.screen.SettingsPresenter;

/**
 * Fragment injector for {@link TariffFragment}.
 */
public final class TariffFragmentInjector {

    /**
     * Injects {@link SettingsPresenter} into {@link TariffFragment}.
     *
     * @param fragment {@link TariffFragment} to be injected.
     * @param presenter {@link SettingsPresenter} to be set.
     */
    public static void injectPresenter(
            TariffFragment fragment,
            SettingsPresenter presenter
    ) {
        // Inject presenter
        fragment.presenter = presenter;
    }
}
