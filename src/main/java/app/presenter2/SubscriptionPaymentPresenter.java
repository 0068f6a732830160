/*
 * Shows balance details for each account passed to setAccount and runs a subscription payment
 * step. Starting it logs the action and fetches account info. On success it fetches account
 * details on an io thread, with results on the main thread, and both outcomes of that fetch end
 * the spinner.
 */
package app.presenter2;

import response.ApiResponse;
import app.core.AppController;
import app.model.UserData;
import app.presenter.BasePresenter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import views.BalanceDetailsView;

public class SubscriptionPaymentPresenter extends BasePresenter<BalanceDetailsView> {

    public SubscriptionPaymentPresenter(AppController appService) {
        service = appService;
    }

    @Override
    protected void setAccount(UserData data) {
        super.setAccount(data);
        getView().showBalanceDetails(data);
    }

    public boolean hasActiveSubscription() {
        // False when no account has been set.
        return getAccount() != null && getAccount().isSetTariff();
    }

    public void startSubscriptionPay() {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_bln_det_sub_pay");
        getView().setRefreshing(true);
        // An error here ends the chain at handleErrorWithCode; the details fetch runs only after
        // success.
        addSubscription(service.fetchAccountInfo()
                .subscribe(response -> onPaySuccess(response),
                        error -> onPayError(error)));
    }

    private void onPaySuccess(ApiResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_bln_det_sub_pay_suc");
        // fetchSubscriptionStatus is public, so it can also be called on its own without a payment
        // step.
        fetchSubscriptionStatus();
    }

    private void onPayError(Throwable error) throws Exception {
        logScreen("scr_bln_det_sub_pay_err");
        showMessage("scr_bln_det_sub_pay_err e = " + error);
        handleErrorWithCode(error, -1);
    }

    public void fetchSubscriptionStatus() {
        addSubscription(service.fetchAccountDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onPayResult(model),
                        error -> onPayResultError(error)));
    }

    /**
     * Both outcomes of the status fetch reload the account; only a failed fetch goes on to
     * showFailure, which calls the view's showLoadError.
     */
    private void onPayResult(ApiResponse response) throws Exception {
        reloadAccount();
        getView().setRefreshing(false);
    }

    private void onPayResultError(Throwable error) throws Exception {
        showFailure();
    }

    private void showFailure() {
        reloadAccount();
        getView().setRefreshing(false);
        getView().showLoadError();
    }
}
