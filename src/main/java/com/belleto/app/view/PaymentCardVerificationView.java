/*
 * Callbacks a presenter drives on the card-verification screen: the page HTML to render, going
 * back or to the main screen, the loaded account, and notices and payment errors.
 */
package com.belleto.app.view;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Card payment page screen: shows the payment page and the verification outcome.
 */
public interface PaymentCardVerificationView extends PresenterView {

    void loadPaymentPage(String html);

    void goBack();

    void goToMain();

    void onDataLoaded(UserData userData);

    void showNotification(String code, boolean recoverable);

    void showPaymentError(boolean hasRetry, boolean isSuccess);
}
