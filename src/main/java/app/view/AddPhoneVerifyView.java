/*
 * Implemented by the screen that verifies a button phone; it receives the verified phone.
 */
package app.view;

import app.presenter.PresenterView;

/**
 * Verification of a button's phone by the SMS code.
 */
public interface AddPhoneVerifyView extends PresenterView {

    void returnPhoneResult(String phone);
}
