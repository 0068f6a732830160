/*
 * Single callback that hands the tariff settings to the list screen.
 */
package paymentviews;

import app.model.TariffSettings;
import app.presenter.PresenterView;

/**
 * Tariff list screen: receives the tariff settings to build the free, lite and full options.
 */
public interface ChoosePaymentView extends PresenterView {

    void showTariffs(TariffSettings tariffs);
}
