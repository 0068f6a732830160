/*
 * Callbacks for the SOS demo: account updates and the three screens that may follow it.
 */
package listener;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * SOS demo: account updates for the map and the screen that follows the demo.
 */
public interface DemoSosView extends PresenterView {

    void onUserUpdated(UserData data);

    void openPaymentMode();

    void openMainScreen();

    void openCreateButton();
}
