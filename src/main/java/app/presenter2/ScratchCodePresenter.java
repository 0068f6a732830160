/*
 * Handles redeeming a scratch or promo code. redeemCode normalises the input and sends it, with
 * the optional promoCode, to verifyCode. On success the purchase is logged and account data
 * reloaded before the view shows its result dialog. On failure, showRedeemError reads error_code,
 * change_mode, scratch_code_sum and message from the HTTP error body. It maps known codes to view
 * messages or to add-card and change-tariff flows, then logs the request path with the details.
 * scratchInfo holds tariff settings and is reloaded whenever an account is set.
 */
package app.presenter2;

import com.belleto.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import response.ApiResponse;

import retrofit2.HttpException;

import app.model.TariffSettings;

import android.text.TextUtils;

import app.core.AppController;

import app.model.UserData;

import app.notifications.DeviceUtils;

import app.notifications.FormatUtils;

import app.notifications.SystemUtils;

import app.presenter.BasePresenter;

import com.belleto.app.view.PaymentCodeView;

import org.json.JSONObject;

public class ScratchCodePresenter extends BasePresenter<PaymentCodeView> {

    /**
     * Null until loadScratchInfo runs; after that it holds the controller's settings or
     * TariffSettings.defaults(), never null.
     */
    private TariffSettings scratchInfo;
    private String promoCode = null;

    public ScratchCodePresenter(AppController service) {
        this.service = service;
    }

    @Override
    protected void setAccount(final UserData account) {
        super.setAccount(account);
        // Settings are reloaded before the view gets the account, so getScratchInfo returns fresh
        // settings by the time onDataLoaded runs.
        loadScratchInfo();
        getView().onDataLoaded(account);
    }

    public TariffSettings getScratchInfo() {
        return scratchInfo;
    }

    public void loadScratchInfo() {
        scratchInfo = service.getSettingsInfo();
        if (scratchInfo == null) scratchInfo = TariffSettings.defaults();
    }

    public void redeemCode(String code) {
        if (!isViewAttached()) return;

        // The code is lower-cased and trimmed before the empty check, so input of only spaces is
        // rejected; for example, " AbC1 " is sent as "abc1". A null code throws here.
        code = code.toLowerCase().trim();
        if (TextUtils.isEmpty(code)) {
            getView().showErrorRes(R.string.please_fill_field);
            return;
        }
        getView().setProgressVisible(true);
        logScreen("scr_pay_cod_srt");
        showMessage("scr_pay_cod_srt | " + (promoCode != null ? promoCode : "null"));
        // The lambdas need an effectively final copy because code was reassigned above.
        String finalCode = code;
        addSubscription(service
                .verifyCode(code, promoCode)
                .subscribe(success -> onCodeAccepted(finalCode, success),
                        error -> onCodeFailed(finalCode, error)));
    }

    private void onCodeAccepted(final String code, final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;

        // Falls back to "unknown" when no account is loaded.
        String mode = getAccount() != null
                ? getAccount().mode
                : "unknown";
        logScreen("purchase_code");
        logEventWithParams("code", mode, code);
        logScreen("scr_pay_cod_suc");
        // Progress stays visible until reloadAfterRedeem completes and updateScratchState hides
        // it.
        reloadAfterRedeem();
    }

    private void onCodeFailed(final String code, final Throwable error) throws Exception {
        logScreen("scr_pay_cod_err");
        showMessage("scr_pay_cod_err" + " = " + error);
        handleError(error, code);
    }

    public void handleError(Throwable error, final String code) {
        // Both indicators are reset before the message is shown. Without a view, showRedeemError
        // is not called, so nothing is shown or logged.
        if (!isViewAttached()) return;
        getView().setProgressVisible(false);
        getView().setRefreshing(false);

        showRedeemError(error, code);
    }

    public void reloadAfterRedeem() {
        refreshAll();
        // Both outcomes end in updateScratchState, so the result dialog appears even when the
        // details fetch fails.
        addSubscription(service.fetchAccountDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPayDone, this::onPayFailed));
    }

    private void onPayFailed(final Throwable throwable) throws Exception {
        updateScratchState();
    }

    private void onPayDone(final ApiResponse apiResponse) throws Exception {
        updateScratchState();
    }

    private void updateScratchState() {
        reloadAccount();
        getView().setProgressVisible(false);
        // The success dialog goes back when no promo code is set, otherwise to the main screen.
        getView().showCodeInvalid(promoCode == null);
    }

    public void showRedeemError(Throwable error, final String code) {
        String message = null;
        String errorCode = null;
        // These defaults are what the change-tariff flows receive when the error body lacks the
        // fields.
        String changeMode = "free";
        String code_sum = "199";
        JSONObject response = null;

        // The error is logged twice, the second time with the request path; both happen before the
        // attach check.
        service.logAndSend("code = " + code + " | err = " + error.toString());
        String path = FormatUtils.getRequestPath(error);
        service.logAndSend("code = " + code + "err = " + error.toString() + " | path = " + (path != null ? path : ""));
        if (!isViewAttached()) return;

        // The error body of the failed request carries the server's error code and message
        try {
            if (!DeviceUtils.isConnectionError(error)) {
                // A non-connection error that is not an HttpException, or a body that is not JSON, throws
                // here. The catch leaves errorCode null, so the generic text path is taken.
                String body = ((HttpException) error).response().errorBody().string();
                response = new JSONObject(body);
                // change_mode and scratch_code_sum are read only when error_code is present. If
                // either is missing, get throws after errorCode is already set; the catch then
                // leaves that value at its default and message unread.
                if (response.has("error_code")) {
                    errorCode = response.get("error_code").toString();
                    changeMode = response.get("change_mode").toString();
                    code_sum = response.get("scratch_code_sum").toString();
                }
                if (response.has("message")) {
                    message = response.get("message").toString();
                }
            } else {
                getView().showErrorRes(R.string.no_internet_message);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no server error code, the server message is shown when present, and otherwise a
        // description of the throwable. The connection check repeats the earlier branch, which has
        // already returned.
        if (errorCode == null || DeviceUtils.isConnectionError(error)) {
            getView().showError((message != null) ? message : SystemUtils.describeThrowable(error));
        } else {
            // Known codes map to fixed string resources, and codes 45 and 46 format the entered
            // code into the text.
            switch (errorCode) {
                case "1":
                    getView().showErrorRes(R.string.code_designed_for_another_mode);
                    break;
                case "5":
                    getView().showErrorRes(2131820589);
                    break;
                case "8":
                    getView().showErrorRes(R.string.code_has_expired);
                    break;
                case "11":
                    getView().showErrorRes(R.string.code_has_no_money);
                    break;
                case "12":
                    getView().showErrorRes(R.string.payment_history_wrong_code);
                    break;
                case "24":
                    getView().showErrorRes(R.string.promo_code_expired_current);
                    break;
                case "25":
                    getView().showErrorRes(R.string.code_entered_incorrectly);
                    break;
                case "27":
                    getView().showErrorRes(R.string.code_have_not_valid_format);
                    break;
                case "35":
                    getView().showErrorRes(R.string.error_code_board);
                    break;
                case "40":
                    getView().showErrorRes(R.string.code_in_the_cabinet_can_not_be_activated);
                    break;
                case "41":
                    getView().showErrorRes(R.string.code_already_in_use);
                    break;
                case "45":
                    getView().showError(String.format(service.getContext().getString(R.string.unable_to_use_promocode_for_new_clients), code));
                    break;
                case "46":
                    getView().showError(String.format(service.getContext().getString(R.string.non_exist_promocode), code));
                    break;
                case "47":
                    // Codes 47 to 49 open dedicated flows with promoCode and the entered code
                    // instead of an error. Codes 48 and 49 also pass the mode and sum.
                    // Without a mode (code screen opened from the balance details) the server's
                    // change_mode stands in for it.
                    getView().showAddCardAlert(promoCode, code);
                    break;
                case "48":
                    getView().showChangeTariffAlert(promoCode != null ? promoCode : changeMode, changeMode, code, code_sum);
                    break;
                case "49":
                    getView().showChangeTariffOptions(promoCode != null ? promoCode : changeMode, changeMode, code, code_sum);
                    break;
                case "101":
                    getView().showErrorRes(R.string.promo_code_is_unavailable);
                    break;
                case "102":
                    getView().showErrorRes(2131820548);
                    break;
                case "135":
                    getView().showErrorRes(R.string.code_is_one_time);
                    break;
                default:
                    // For unknown codes, a phone entry in the errors object gives
                    // phone_already_exists. Anything else, including a parse failure, shows the
                    // throwable description.
                    try {
                        if (response != null && response.has("errors")) {
                            JSONObject new_response = new JSONObject(response.get("errors").toString());
                            if (new_response.has("phone")) {
                                getView().showErrorRes(R.string.phone_already_exists);
                            } else
                                getView().showError(SystemUtils.describeThrowable(error));
                        } else
                            getView().showError(SystemUtils.describeThrowable(error));
                    } catch (Exception e) {
                        getView().showError(SystemUtils.describeThrowable(error));
                    }
                    break;
            }
        }

        // The log suffix is the message or the throwable description when no code was parsed, and
        // otherwise the whole JSON body. If path is null, the concatenation starts with "null".
        if (errorCode == null) {
            path += " = " + ((message == null) ? SystemUtils.describeThrowable(error) : message);
        } else if (response != null) {
            path += " = " + response.toString();
        }
        service.logAndSend("base_err e = " + path);
    }

    /**
     * null is allowed. It goes to verifyCode as is and decides where the success dialog leads after a
     * redeem.
     */
    public void setPromoCode(String code) {
        promoCode = code;
    }
}
