/*
 * Sends the SMS code together with the phone and this device's id. On success it clears the
 * verifying flag and stored phone that AddPhonePresenter wrote, then hands the phone back to the
 * view. setPhone must be called before submitVerifyCode, because the field starts as the empty
 * string.
 */
package app.screen;

import app.core.AppController;
import app.model.UserData;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;
import app.view.AddPhoneVerifyView;
import response.ApiResponse;

/**
 * Verifies the phone of the button being set up on this device with the SMS code.
 */
public class AddPhoneVerifyPresenter extends BasePresenter<AddPhoneVerifyView> {

    private String phone;

    public AddPhoneVerifyPresenter(AppController appController) {
        service = appController;
        phone = "";
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void submitVerifyCode(String code) {
        if (!isViewAttached()) {
            return;
        }
        getView().setRefreshing(true);
        UserData user = getAccount();
        // Falls back to 0 when the account or its device is missing, the same rule as
        // AddPhonePresenter.
        int deviceId = user != null && user.device != null ? user.device.id : 0;
        addSubscription(service.changePhoneWithCode(code.trim(), phone, deviceId)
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
        // Cleared before the result is returned, so the phone screen no longer offers to resume a
        // verification that has finished.
        clearVerifySession();
        getView().returnPhoneResult(phone);
    }

    /**
     * Forgets the button phone waiting for a code, so the phone screen no longer resumes it.
     */
    public void clearVerifySession() {
        ParentalControlPreferences prefs = service.getPreferences();
        prefs.setVerifyingButtonPhoneCode(false);
        prefs.setVerifyingCodeData(null);
    }
}
