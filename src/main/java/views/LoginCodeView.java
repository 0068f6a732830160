/*
 * Navigation-only contract with three destinations. Failures reach the screen through
 * PresenterView's error calls.
 */
package views;

import app.presenter.PresenterView;

/**
 * Login by code: the screen the account goes on to after a valid code.
 */
public interface LoginCodeView extends PresenterView {

    void navigateToMain();

    void navigateToCreateButton();

    void navigateToDemoSos();
}
