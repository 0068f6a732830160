/*
 * Only writes one preference flag through the service, and StartRoute reads that flag back.
 */
package app.screen;

import app.core.AppController;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

/**
 * Presenter of the tariff intro screen: event logging, and the mark that the user has dealt with
 * the payment-mode choice (ParentalControlPreferences.setUserSetPaymentMode) set when the screen is
 * closed, so StartRoute goes to the main screen from then on.
 */
public class TariffPresenter extends BasePresenter<PresenterView> {

    public TariffPresenter(AppController service) {
        this.service = service;
    }

    public void setNotificationsEnabled(boolean enabled) {
        // The argument is stored as it is, so false brings PAYMENT_MODE back in StartRoute unless
        // the account has a tariff.
        service.getPreferences().setUserSetPaymentMode(enabled);
    }
}
