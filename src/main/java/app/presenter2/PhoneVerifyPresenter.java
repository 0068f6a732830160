/*
 * Sends the code the user typed to change the phone, together with the code set through setCode
 * and channelId. After success with no channel set, it shows the result at once. With a channel,
 * it first fetches account details and then buttons, continuing past a failure of either, before
 * ending the spinner and passing the stored code to the view.
 */
package app.presenter2;

import response.ApiResponse;
import app.core.AppController;
import com.belleto.R;
import app.presenter.BasePresenter;
import views.PhoneVerifyView;

import android.text.TextUtils;

public class PhoneVerifyPresenter extends BasePresenter<PhoneVerifyView> {

    /**
     * Empty until setCode is called; it is sent with the typed code and later passed to
     * onCodeVerified.
     */
    private String code;
    /**
     * -1 means no channel, which skips the follow-up fetches after verification.
     */
    private int channelId;

    public PhoneVerifyPresenter(AppController appService) {
        service = appService;
        code = "";
        channelId = -1;
    }

    public void verifyCode(String verCode) {
        if (!isViewAttached()) {
            return;
        }
        // Lowercased and trimmed first, so input of only spaces counts as empty.
        verCode = verCode.toLowerCase().trim();
        if (TextUtils.isEmpty(verCode)) {
            getView().showErrorRes(R.string.ph_empty_ver_message);
            return;
        }
        // Only the length is checked: six or more characters pass, whatever they are.
        if (verCode.length() < 6) {
            getView().showErrorRes(R.string.ph_incorrect_ver_message);
            return;
        }

        getView().setRefreshing(true);
        logScreen("scr_edt_ver_phn_ver");

        addSubscription(service.changePhoneWithCode(verCode, code, getChannelId())
                .subscribe(response -> onVerifySuccess(response),
                        error -> onVerifyError(error)));
    }

    private void onVerifySuccess(ApiResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_ver_phn_ver_suc");
        proceedAfterVerify();
    }

    private void onVerifyError(Throwable error) throws Exception {
        logScreen("scr_edt_ver_phn_ver_err");
        showMessage("scr_edt_ver_phn_ver_err = " + error);
        handleErrorWithCode(error, -1);
    }

    private void proceedAfterVerify() {
        if (channelId == -1) {
            showCode();
            return;
        }
        fetchCodeInfo();
    }


    private void fetchCodeInfo() {
        addSubscription(service.fetchAccountDetails()
                .subscribe(this::onCodeInfoLoaded, this::onCodeInfoError));
    }

    private void onCodeInfoLoaded(ApiResponse response) throws Exception {
        // Failures in this chain never stop it; each step goes on to the next, so a verified code
        // still reaches the view.
        fetchPhoneInfo();
    }

    private void onCodeInfoError(Throwable error) throws Exception {
        fetchPhoneInfo();
    }


    private void fetchPhoneInfo() {
        addSubscription(service.fetchButtons()
                .subscribe(this::onPhoneInfoLoaded, this::onPhoneInfoError));
    }

    private void onPhoneInfoLoaded(ApiResponse response) throws Exception {
        showCode();
    }

    private void onPhoneInfoError(Throwable error) throws Exception {
        showCode();
    }

    private void showCode() {
        getView().setRefreshing(false);
        // Passes the stored code, not the one the user typed.
        getView().onCodeVerified(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
