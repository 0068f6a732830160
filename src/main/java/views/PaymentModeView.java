package views;

import app.model.Location2;
import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Change-tariff screen.
 */
public interface PaymentModeView extends PresenterView {

    void showTariffs(UserData userData, Location2 location2);

    /**
     * Called when a tariff change has finished and the screen was refreshed.
     */
    void onScreenRefreshed();
}
