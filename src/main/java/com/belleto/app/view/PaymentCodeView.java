/*
 * Callbacks the code-redeem presenter calls: account data once loaded, an invalid-code notice, and
 * alerts that carry the mode, promo code, current tariff and amount paid into the add-card or
 * tariff-change steps.
 */
package com.belleto.app.view;

import app.model.UserData;
import app.presenter.PresenterView;

/**
 * Scratch or promo code screen: the redeem outcome and the change-tariff flows.
 */
public interface PaymentCodeView extends PresenterView {

    void onDataLoaded(UserData userData);

    void showCodeInvalid(boolean fromMain);

    void showAddCardAlert(String mode, String promoCode);

    void showChangeTariffAlert(String mode, String promoCode, String currentTarif, String amountPaidStr);

    void showChangeTariffOptions(String mode, String promoCode, String currentTarif, String amountPaidStr);
}
