/*
 * Navigation callbacks for the phone-login screen. Beyond PresenterView's error and progress
 * calls, each method routes to one next screen, and openVerification carries the phone string.
 */
package view;

import app.presenter.PresenterView;

/**
 * Phone login screen: verification of the entered phone, then the screen the account goes on to.
 */
public interface PhoneView extends PresenterView {

    void openMainScreen();

    void openChoosePayment();

    void openCreateButton();

    void openVerification(String phone);

    void openDemoSos();
}
