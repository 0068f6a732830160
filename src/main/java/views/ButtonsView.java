/*
 * Two independent pushes: the Account list once it is loaded, and UserData whenever the account
 * state changes. The screen may receive either one alone.
 */
package views;

import java.util.List;

import app.model.Account;
import app.model.UserData;
import app.presenter.PresenterView;

/**
 * List of the user's buttons (ButtonsFragment, driven by ItemsPresenter).
 */
public interface ButtonsView extends PresenterView {

    void onButtonsLoaded(List<Account> buttons);

    void onStateChanged(UserData userData);
}
