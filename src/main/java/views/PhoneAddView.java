/*
 * Two callbacks, both carrying the phone string: one when it is entered, one when SMS verification
 * for it is requested.
 */
package views;

import app.presenter.PresenterView;

/**
 * New phone of a button (EditButtonPhoneFragment, driven by PhoneAddPresenter).
 */
public interface PhoneAddView extends PresenterView {

    void onPhoneEntered(String phone);

    void onPhoneVerificationRequested(String phone);
}
