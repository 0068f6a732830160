/*
 * The two outcomes of AddPhonePresenter.submitPhone: the account's unchanged phone goes to
 * returnPhoneResult, and a newly sent one goes to startVerification.
 */
package app.view;

import app.presenter.PresenterView;

/**
 * Entering a button's phone: either it needs a code first, or it is returned as it is.
 */
public interface AddPhoneView extends PresenterView {

    void returnPhoneResult(String phone);

    void startVerification(String phone);
}
