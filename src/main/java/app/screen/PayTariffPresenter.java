/*
 * Same fetch-then-show flow as ChoosePaymentModePresenter, for the pay-tariff view. mode is only
 * stored and returned; nothing in this class reads it. Once the request settles either way, it
 * shows the service's settings, or TariffSettings.defaults() when there are none.
 */
package app.screen;

import app.core.AppController;
import app.model.TariffSettings;
import app.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import paymentviews.PayTariffView;

/**
 * Presenter of the pay-tariff screen. It keeps the chosen tariff mode (getMode/setMode) and,
 * after attaching, refreshes the payment settings and then shows the stored ones, or the defaults.
 */
public class PayTariffPresenter extends BasePresenter<PayTariffView> {

    /**
     * null until setMode is called.
     */
    private String mode;

    public PayTariffPresenter(AppController service) {
        this.service = service;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void onDataLoaded(PayTariffView view) {
        attachView(view);
        // The outcome of the request does not matter: the stored or default settings are shown,
        // always after the screen has finished onViewCreated.
        addSubscription(service.fetchPaymentSettings().observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showTariffs(), error -> showTariffs()));
    }

    private void showTariffs() {
        // Showing is skipped when the view was detached before the request settled.
        if (!isViewAttached()) return;
        TariffSettings settings = service.getSettingsInfo();
        getView().showTariffs(settings != null ? settings : TariffSettings.defaults());
    }
}
