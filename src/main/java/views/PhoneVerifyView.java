/*
 * One success callback with the verified new phone. Failures arrive through PresenterView's error
 * calls.
 */
package views;

import app.presenter.PresenterView;

/**
 * SMS code for a button's new phone (EditButtonPhoneVerificationFragment, driven by
 * PhoneVerifyPresenter).
 */
public interface PhoneVerifyView extends PresenterView {

    void onCodeVerified(String newPhone);
}
