/*
 * Login by phone. submitPhone checks and normalises the input and asks the server for an SMS code.
 * A successful reply stores the verifying flag and the phone in the preferences and opens
 * verification. isRegistered and loadSavedPhone read those values back so the screen can resume,
 * and VerificationPresenter.clearSession resets them. After verification, showVersionStep maps
 * StartRoute's result to one of four screens.
 */
package app.screen;

import android.text.TextUtils;

import app.core.AppController;
import com.belleto.R;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;
import response.ApiResponse;
import view.PhoneView;

/**
 * Phone login: sends the phone for an SMS code, remembers it until the code is verified (so an
 * interrupted verification resumes), and after verification picks the next screen.
 */
public class PhonePresenter extends BasePresenter<PhoneView> {

    public PhonePresenter(AppController appController) {
        service = appController;
    }

    /**
     * True while a code was sent to a phone and has not been verified yet.
     */
    public boolean isRegistered() {
        return service.getPreferences().isVerifyingCode();
    }

    public String loadSavedPhone() {
        return service.getPreferences().getVerifyingCodeData();
    }

    public void submitPhone(String phone) {
        if (!isViewAttached()) {
            return;
        }
        // Only null or empty input is refused here. Spaces or letters pass, and normalize may
        // reduce them to an empty or short number that is still sent.
        if (TextUtils.isEmpty(phone)) {
            getView().showErrorRes(R.string.ph_empty_error_message);
            return;
        }
        final String p = PhoneNumbers.normalize(phone);
        getView().setRefreshing(true);
        addSubscription(service.loginPhone(p)
                .subscribe(response -> onPhoneSent(p, response), this::handleError));
    }

    private void onPhoneSent(String phone, ApiResponse response) {
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(false);
        if (handleRequestError(response)) {
            return;
        }
        ParentalControlPreferences prefs = service.getPreferences();
        // Written only after success, so a failed send leaves no session to resume.
        prefs.setVerifyingCode(true);
        prefs.setVerifyingCodeData(phone);
        getView().openVerification(phone);
    }

    /**
     * Called once the phone is verified; the account is stored by then, so the choice is made at
     * once, before the login screen closes.
     */
    public void showVersionStep() {
        if (!isViewAttached()) {
            return;
        }
        // Unlike LoginCodePresenter, this switch gives PAYMENT_MODE its own branch; a null account
        // gives MAIN.
        switch (StartRoute.next(service.getAccount(), service.getPreferences())) {
            case StartRoute.DEMO:
                getView().openDemoSos();
                break;
            case StartRoute.CREATE_BUTTON:
                getView().openCreateButton();
                break;
            case StartRoute.PAYMENT_MODE:
                getView().openChoosePayment();
                break;
            default:
                getView().openMainScreen();
                break;
        }
    }
}
