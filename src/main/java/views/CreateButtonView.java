/*
 * Two navigation exits, to the main screen or to payment mode, plus a callback that delivers the
 * loaded UserData to the form.
 */
package views;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * The create-button form (CreateButtonFragment, driven by CreateButtonPresenter).
 */
public interface CreateButtonView extends PresenterView {

    void openMainScreen();

    void openPaymentMode();

    void onPhoneInfoLoaded(UserData user);
}
