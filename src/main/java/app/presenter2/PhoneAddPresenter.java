/*
 * Checks a phone number the user typed, normalizes it to twelve digits starting with 380, and asks
 * the service to change the phone of the account given by targetId. Rejected input, or a number
 * equal to the stored one, stops before any request is sent. On success the view moves on to code
 * verification for the normalized number.
 */
package app.presenter2;

import response.ApiResponse;
import app.core.AppController;
import com.belleto.R;
import app.model.UserData;
import app.presenter.BasePresenter;
import views.PhoneAddView;

import android.text.TextUtils;

public class PhoneAddPresenter extends BasePresenter<PhoneAddView> {

    private int targetId;

    public PhoneAddPresenter(AppController appService) {
        service = appService;
    }

    public void addPhone(String p) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(p)) {
            getView().showErrorRes(R.string.ph_empty_error_message);
            return;
        }
        // Example: " +380501234567 " becomes "380501234567", which is already twelve digits, so
        // neither prefix below is added.
        p = p.toLowerCase().trim();
        p = p.replaceAll("/(^\\s+|\\s+$)/g", "");
        p = p.replace("+", "");
        // Example: "501234567" (nine digits) becomes "380501234567".
        if (p.length() == 9) {
            // local number without leading zero :
            p = "380" + p;
        }
        // Nine-digit input is already twelve digits by now, so only ten-digit input such as
        // "0501234567" gets here, and it becomes "380501234567".
        if (p.length() == 10) {
            // local number with leading zero :
            p = "38" + p;
        }
        // Anything else is rejected here, including numbers with inner spaces, letters or another
        // country prefix.
        if (!p.matches("^380\\d{9}$")) {
            getView().showErrorRes(R.string.phone_error_message);
            return;
        }

        UserData data = getAccount();
        final boolean m = data.isMaster();
        final String oldPhone = data.phone;
        // Entering the stored number again sends no request. A master account takes it as it
        // is; other accounts get an error.
        if (oldPhone != null && oldPhone.equals(p)) {
            if (m) {
                getView().onPhoneEntered(p);
            } else {
                getView().showErrorRes(R.string.same_phone_used_error_message);
            }
            return;
        }

        getView().setRefreshing(true);

        // The lambda below needs an effectively final copy, since p was reassigned.
        final String phone = p;
        logScreen("scr_edt_phn_add_phn");

        addSubscription(service.changePhone(p, getTargetId())
                .subscribe(response -> onPhoneAdded(phone, response),
                        error -> onPhoneAddError(error)));
    }

    private void onPhoneAdded(String phone, ApiResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_edt_phn_add_phn_suc");
        getView().setRefreshing(false);
        // the code was sent to the new phone: show phone verification
        getView().onPhoneVerificationRequested(phone);
    }

    private void onPhoneAddError(Throwable error) throws Exception {
        logScreen("scr_edt_phn_add_phn_err");
        showMessage("scr_edt_phn_add_phn_err = " + error);
        handleError(error);
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
