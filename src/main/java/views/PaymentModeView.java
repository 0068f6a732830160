/*
 * showTariffs delivers the account data and the TariffSettings in a single call, so the screen
 * always gets both together. Errors go through PresenterView.
 */
package views;

import app.model.TariffSettings;
import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Change-tariff screen.
 */
public interface PaymentModeView extends PresenterView {

    void showTariffs(UserData userData, TariffSettings tariffs);

    /**
     * Called when a tariff change has finished and the screen was refreshed.
     */
    void onScreenRefreshed();
}
