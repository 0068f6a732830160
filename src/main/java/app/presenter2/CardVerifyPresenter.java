/*
 * Drives the card verification screen. It stores a target and sub-target, forwards payment failure
 * events to the view, and reports the verification result. setTarget is meant to run before
 * submitCard and reportVerification, since both read target and subTarget. submitCard fetches card
 * info through fetchAlarms and opens the payment page. reportVerification logs the outcome and
 * refreshes data; once the account details fetch completes or fails, updateView picks the result
 * dialog.
 */
package app.presenter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import response.ApiResponse;

import payments.CardInfo;

import app.core.AppController;

import app.model.UserData;

import app.presenter.BasePresenter;

import com.belleto.app.view.PaymentCardVerificationView;

public class CardVerifyPresenter extends BasePresenter<PaymentCardVerificationView> {

    /**
     * Both stay null until setTarget is called. A null value is left out of the log names and
     * changes how the result dialog is routed.
     */
    private String target = null;
    private String subTarget = null;

    public CardVerifyPresenter(AppController service) {
        this.service = service;
    }

    @Override
    protected void setAccount(final UserData account) {
        super.setAccount(account);
        // Hands each account stored by the base class on to the view.
        getView().onDataLoaded(account);
    }

    @Override
    protected void onAttach() {
        loadAccount();
    }

    @Override
    public void loadAccount() {
        // With no controller there is no status subscription, so no failure notifications are
        // shown.
        if (service == null) return;
        addSubscription(service.getStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleNotification, CardVerifyPresenter::ignoreNotificationError));
    }

    private static void ignoreNotificationError(final Throwable error) throws Exception {
        // Errors are ignored.
    }

    private void handleNotification(String event) throws Exception {
        // Every listed RPF and PCVS failure event shows a notification, with canDeclineCard true
        // only when a subTarget was set. NOTIFICATION_PCVS_OK and any unlisted event do nothing.
        switch (event) {
            case "NOTIFICATION_RPF_DCL_CRD_ISS":
            case "NOTIFICATION_RPF_EXP_CRD":
            case "NOTIFICATION_RPF_INS_FNDS":
            case "NOTIFICATION_RPF_INV_CRD":
            case "NOTIFICATION_RPF_EXC_WTH_FRQ":
            case "NOTIFICATION_RPF_THR_DS_FL":
            case "NOTIFICATION_RPF_RST_CRD":
            case "NOTIFICATION_RPF_TRNS_PROC":
            case "NOTIFICATION_RPF_OTHER":
            case "NOTIFICATION_PCVS_DCL_CRD_ISS":
            case "NOTIFICATION_PCVS_EXP_CRD":
            case "NOTIFICATION_PCVS_INS_FNDS":
            case "NOTIFICATION_PCVS_INV_CRD":
            case "NOTIFICATION_PCVS_EXC_WTH_FRQ":
            case "NOTIFICATION_PCVS_THR_DS_FL":
            case "NOTIFICATION_PCVS_RST_CRD":
            case "NOTIFICATION_PCVS_TRNS_PROC":
            case "NOTIFICATION_PCVS_OTHER":
                if (!isViewAttached()) return;
                boolean canDeclineCard = subTarget != null;
                getView().showNotification(event, canDeclineCard);
                break;
            case "NOTIFICATION_PCVS_OK":
                break;
        }
    }

    public void setTarget(final String target, final String subTarget) {
        this.target = target;
        this.subTarget = subTarget;

        // The screen name grows with each non-null part; for example, target "a" and subTarget "b"
        // give scr_add_crd_ver_a_b.
        String targetScreen = "scr_add_crd_ver";
        if (target != null) targetScreen += "_" + this.target;
        if (subTarget != null) targetScreen += "_" + this.subTarget;
        logScreen(targetScreen);
    }

    public void reportVerification(boolean success) {
        // Falls back to "unknown" when no account is loaded yet.
        String mode = getAccount() != null
                ? getAccount().mode
                : "unknown";

        if (success) {
            logScreen("purchase_card");
            logEventWithParams("card", mode, subTarget);
        }

        logScreen(success ? "scr_add_crd_ver_suc" : "scr_add_crd_ver_err");

        // Logs the set-tariff screen twice, once bare and once with the suffix; for example,
        // target "a" and subTarget null give ..._set_tar_a.
        if (target != null) {
            String reportTail = "";
            if (target != null) reportTail += "_" + target;
            if (subTarget != null) reportTail += "_" + subTarget;
            logScreen((success ? "scr_add_crd_ver_suc_set_tar" : "scr_add_crd_ver_err_set_tar"));
            logScreen((success ? "scr_add_crd_ver_suc_set_tar" : "scr_add_crd_ver_err_set_tar") + reportTail);
        }

        refreshAll();
        loadVerificationStatus(success);
    }

    public void loadVerificationStatus(final boolean success) {
        // Both outcomes call updateView with the original success flag, so a failed fetch only
        // means the account read there may not be refreshed.
        addSubscription(service.fetchAccountDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onVerifySuccess(success, response),
                        error -> onVerifyError(success, error)
                ));
    }

    private void onVerifySuccess(final boolean success, final ApiResponse apiResponse) throws Exception {
        updateView(success);
    }

    private void onVerifyError(final boolean success, final Throwable throwable) throws Exception {
        updateView(success);
    }

    private void updateView(final boolean success) {
        reloadAccount();

        // After reloadAccount, the account is read straight from the controller, not through
        // getAccount.
        UserData account = service.getAccount();
        boolean autoLock = service.isAutoLockEnabled();
        boolean hasPosTerminal = (account != null && account.isSetTariff());
        // On success, the first flag is true only when no target was set.
        if (success) {
            // The success dialog leads to the main screen; hasRetry is unused on success.
            getView().showPaymentError(target == null, true);
        } else {
            // On failure, the dialog offers a retry (back to add the card) only when the account
            // has no set tariff and auto-lock is off. Otherwise it leads to the main screen.
            if (!hasPosTerminal && !autoLock) getView().showPaymentError(true, false);
            else getView().showPaymentError(false, false);
        }
    }

    public void submitCard() {
        if (!isViewAttached()) return;

        getView().setProgressVisible(true);
        // Card info is requested with the current target and subTarget; no schedulers are set on
        // this chain.
        addSubscription(service.fetchAlarms(target, subTarget)
                .subscribe(this::onCardLoaded, this::onLoadError));
    }

    private void onLoadError(final Throwable error) throws Exception {
        handleErrorWithCode(error, -1);
    }

    private void onCardLoaded(final CardInfo cardInfo) throws Exception {
        if (!isViewAttached()) return;
        service.logAndSend("pay_car_loa_frm | suc");
        getView().setProgressVisible(false);
        // If the result is null or has no card, progress is hidden and no payment page opens.
        if (cardInfo != null && cardInfo.card != null) {
            getView().loadPaymentPage(cardInfo.card);
        }
    }
}
