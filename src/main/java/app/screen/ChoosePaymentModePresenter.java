/*
 * Attaches the tariff-list view and requests fresh payment settings. On the main thread it then
 * shows whatever settings the service holds, falling back to TariffSettings.defaults() when it
 * holds none. Success and failure take the same path.
 */
package app.screen;

import app.core.AppController;
import app.model.TariffSettings;
import app.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import paymentviews.ChoosePaymentView;

/**
 * Presenter of the tariff list. After attaching it refreshes the payment settings and then shows
 * the stored ones, or the defaults when none are stored.
 */
public class ChoosePaymentModePresenter extends BasePresenter<ChoosePaymentView> {

    public ChoosePaymentModePresenter(AppController service) {
        this.service = service;
    }

    public void onDataLoaded(ChoosePaymentView view) {
        attachView(view);
        // The outcome of the request does not matter: the stored or default settings are shown,
        // always after the screen has finished onViewCreated.
        addSubscription(service.fetchPaymentSettings().observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showTariffs(), error -> showTariffs()));
    }

    private void showTariffs() {
        // The request can finish after the screen has gone, and then nothing is shown.
        if (!isViewAttached()) return;
        TariffSettings settings = service.getSettingsInfo();
        getView().showTariffs(settings != null ? settings : TariffSettings.defaults());
    }
}
