/*
 * Single callback that hands the tariff settings to the pay screen.
 */
package paymentviews;

import app.model.TariffSettings;
import app.presenter.PresenterView;

/**
 * Pay-tariff screen: receives the tariff settings to show the chosen option and its price.
 */
public interface PayTariffView extends PresenterView {

    void showTariffs(TariffSettings select);
}
