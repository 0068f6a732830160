/*
 * Drives the payment mode screen. bind attaches the view, logs the screen and fetches payment
 * settings, after which the current target is read from the service's store. Every account update
 * reloads that target and shows both. changeTarget sends a verification request for the chosen
 * mode and logs its start and outcome. On success it fetches account details, and either reply to
 * that ends in refreshScreen, which clears the progress.
 */
package app.presenter2;

import payment.PaymentSettingsResponse;
import response.ApiResponse;
import app.core.AppController;
import app.model.TariffSettings;
import app.model.PaymentOption;
import app.model.UserData;
import app.presenter.BasePresenter;
import com.belleto.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import views.PaymentModeView;

public class PaymentModePresenter extends BasePresenter<PaymentModeView> {

    /**
     * Never null once loadCurrentTarget has run, because it falls back to the default settings.
     */
    private TariffSettings currentTarget;

    public PaymentModePresenter(AppController appService) {
        service = appService;
    }


    void fetchTargetInfo() {
        if (!isViewAttached()) {
            return;
        }
        // A failed fetch is ignored, so currentTarget keeps whatever was last loaded, or stays
        // null if nothing was.
        addSubscription(service.fetchPaymentSettings()
                .subscribe(this::onTargetFetched, PaymentModePresenter::ignoreError));
    }

    /**
     * The response is unused. The target is read again from the service's stored settings.
     */
    private void onTargetFetched(PaymentSettingsResponse response) throws Exception {
        loadCurrentTarget();
    }

    private static void ignoreError(Throwable t) throws Exception {
    }


    public void bind(PaymentModeView view) {
        super.attachView(view);
        logScreen("scr_tar");
        fetchTargetInfo();
    }

    @Override
    protected void setAccount(UserData data) {
        super.setAccount(data);
        // The target is reloaded first so the view gets it together with the account.
        loadCurrentTarget();
        getView().showTariffs(data, currentTarget);
    }

    public void refreshScreen() {
        if (!isViewAttached()) {
            return;
        }
        // Returns early when no view is attached, so an account reply that arrives after detach
        // changes nothing.
        reloadAccount();
        getView().setProgressVisible(false);
        getView().onScreenRefreshed();
    }

    public void loadCurrentTarget() {
        currentTarget = service.getSettingsInfo();
        if (currentTarget == null) {
            currentTarget = TariffSettings.defaults();
        }
    }

    /**
     * paymentWay must not be null. Its mode is what the verification request sends.
     */
    public void changeTarget(PaymentOption paymentWay, String targetName) {
        if (!isViewAttached()) {
            return;
        }
        getView().setProgressVisible(true);
        // enabled is read only for the message below, and the request sends just the mode.
        boolean enabled = paymentWay.enabled;
        logScreen("src_pay_tar_chg_srt");
        // Example: an enabled mode M gives the message "src_pay_tar_chg_srt = M | true".
        String m = "src_pay_tar_chg_srt = " + paymentWay.mode + " | " + enabled;
        showMessage(m);
        addSubscription(service.requestVerification(paymentWay.mode)
                .subscribe(response -> onTargetChanged(targetName, paymentWay, response),
                        error -> onTargetChangeError(error)));
    }

    private void onTargetChanged(String targetName, PaymentOption paymentWay, ApiResponse response) throws Exception {
        logScreen("src_pay_tar_chg_suc");
        // The event name records both ends of the change, e.g. ..._from_A_to_B.
        logScreen("src_pay_tar_chg_suc_from_" + targetName + "_to_" + paymentWay.mode);
        fetchAccountInfo2();
    }

    private void onTargetChangeError(Throwable error) throws Exception {
        logScreen("src_pay_tar_chg_err");
        // On failure no account fetch follows, so refreshScreen is not reached from this path.
        handleErrorWithCode(error, R.string.title_permissions_failed);
    }

    /**
     * Success and failure both end in refreshScreen, which clears loading while a view is
     * attached.
     */
    private void fetchAccountInfo2() {
        // The details request runs on an io thread and both outcomes arrive on the main thread,
        // where refreshScreen calls the view.
        addSubscription(service.fetchAccountDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onAccountInfoLoaded(model),
                        error -> onAccountInfoError(error)));
    }

    private void onAccountInfoLoaded(ApiResponse response) throws Exception {
        refreshScreen();
    }

    private void onAccountInfoError(Throwable error) throws Exception {
        refreshScreen();
    }
}
