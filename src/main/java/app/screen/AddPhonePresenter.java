/*
 * Takes the phone for the button on this device. The input is normalised first. A phone equal to
 * the account's own is handed straight back to the view; any other is sent to the server, which
 * answers with an SMS code. On success the phone and a verifying flag are written to the
 * preferences and the view starts verification. canAddPhone and loadSavedPhone read those same two
 * values back, so a screen can resume an unfinished verification.
 */
package app.screen;

import app.core.AppController;
import app.model.UserData;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;
import app.view.AddPhoneView;
import response.ApiResponse;

/**
 * Phone of the button being set up on this device. A new phone gets an SMS code first (the phone
 * is remembered until it is verified, so an interrupted verification resumes); the phone the
 * account already has is returned as it is.
 */
public class AddPhonePresenter extends BasePresenter<AddPhoneView> {

    public AddPhonePresenter(AppController appController) {
        service = appController;
    }

    /**
     * True while a code was sent to a button phone and has not been verified yet.
     */
    public boolean canAddPhone() {
        return service.getPreferences().isVerifyingButtonPhoneCode();
    }

    public String loadSavedPhone() {
        return service.getPreferences().getVerifyingCodeData();
    }

    public void submitPhone(String phone) {
        if (!isViewAttached()) {
            return;
        }
        final String p = PhoneNumbers.normalize(phone);
        UserData user = getAccount();
        // The comparison uses the normalised form, so input "050 123 45 67" matches a stored
        // 380501234567 and no code is requested.
        if (user != null && p.equals(user.phone)) {
            getView().returnPhoneResult(p);
            return;
        }
        getView().setRefreshing(true);
        // The callback captures p, so it stores exactly the normalised number that was sent.
        addSubscription(service.changePhone(p, getDeviceId())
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
        // Both values are written only after a successful reply;
        // AddPhoneVerifyPresenter.clearVerifySession resets them.
        prefs.setVerifyingButtonPhoneCode(true);
        prefs.setVerifyingCodeData(phone);
        getView().startVerification(phone);
    }

    /**
     * The button being set up is this device.
     */
    private int getDeviceId() {
        UserData user = getAccount();
        // Gives 0 when the account or its device is missing, and the request is still sent with
        // that id.
        return user != null && user.device != null ? user.device.id : 0;
    }
}
