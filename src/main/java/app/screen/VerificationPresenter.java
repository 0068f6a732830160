/*
 * Pairs with PhonePresenter. setPhone takes the number the code went to, and submitVerifyCode
 * sends that phone with the trimmed code. A successful reply clears the verifying flag and the
 * stored phone, then tells the view.
 */
package app.screen;

import android.text.TextUtils;

import app.core.AppController;
import com.belleto.R;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;
import response.ApiResponse;
import views.VerificationView;

/**
 * Verifies the login phone with the SMS code. The service stores the session on success.
 */
public class VerificationPresenter extends BasePresenter<VerificationView> {

    private String phone;

    public VerificationPresenter(AppController appController) {
        service = appController;
        // Starts empty, so setPhone must come before submitVerifyCode.
        phone = "";
    }

    /**
     * Takes the phone the code was sent to.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void submitVerifyCode(String verCode) {
        if (!isViewAttached()) {
            return;
        }
        // A code made only of spaces counts as empty.
        if (TextUtils.isEmpty(verCode.trim())) {
            getView().showErrorRes(R.string.ph_empty_ver_message);
            return;
        }
        getView().setRefreshing(true);
        addSubscription(service.verifyLoginPhone(phone, verCode.trim())
                .subscribe(this::onVerifyResult, this::handleError));
    }

    private void onVerifyResult(ApiResponse response) {
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(false);
        if (handleRequestError(response)) {
            return;
        }
        // Cleared first, so the login screen will not reopen verification for a phone that is
        // already verified.
        clearSession();
        getView().onVerified();
    }

    /**
     * Forgets the phone waiting for a code, so the login screen no longer resumes it.
     */
    public void clearSession() {
        ParentalControlPreferences prefs = service.getPreferences();
        prefs.setVerifyingCode(false);
        prefs.setVerifyingCodeData(null);
    }
}
