/*
 * Validates the button form, then saves it as a chain of requests: button fields, then the chosen
 * contacts (skipped when there are none), then the photo file, then a refetch of the account and
 * of the buttons. Each save step starts only after the previous one succeeds; a failure goes to
 * handleError and the chain stops there. The two refetches go on whatever they return. buttonId
 * and contacts are written by createButton and read by the later steps, so one save must finish
 * before another starts. The avatar bitmap only gates validation; the photo uploaded is the file
 * from UserPhotoFiles.
 */
package app.screen;

import app.core.AppController;
import app.model.UserData;
import app.notifications.UserPhotoFiles;
import app.presenter.BasePresenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belleto.R;

import views.CreateButtonView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * First set-up of the button on this device (CreateButtonFragment): name, information, phone,
 * photo and up to three contacts are saved on this device's button, then the account is fetched
 * again and StartRoute decides between the tariff choice and the main screen.
 */
public class CreateButtonPresenter extends BasePresenter<CreateButtonView> {

    private Bitmap avatar;
    private int buttonId;
    private HashMap<String, String> contacts;

    public CreateButtonPresenter(AppController appService) {
        service = appService;
    }

    @Override
    protected void setAccount(UserData data) {
        // Every account snapshot is also pushed to the view, so the form shows the current account
        // data.
        super.setAccount(data);
        if (isViewAttached()) {
            getView().onPhoneInfoLoaded(data);
        }
    }

    public void init(Activity activity, String screen, Object source) {
        openScreen(activity, screen, source);
    }

    public void trackEvent(String event) {
        logScreen(event);
    }

    public UserData getUser() {
        return getAccount();
    }

    public void setAvatar(Bitmap bitmap) {
        avatar = bitmap;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    /**
     * True while a code sent to a button phone is still unverified (the phone editor resumes it).
     */
    public boolean needsPhone() {
        return service.getPreferences().isVerifyingButtonPhoneCode();
    }

    public String getPendingPhone() {
        return service.getPreferences().getVerifyingCodeData();
    }

    /**
     * Checks the photo, the name and the phone (normalised to 380 and nine digits), then saves.
     */
    public void createButton(String name, String info, String phone, Map<String, String> selected) {
        if (!isViewAttached()) {
            return;
        }
        name = name.trim();
        info = info.trim();
        String number = PhoneNumbers.normalize(phone);
        // The checks run in this order, so only the first problem is shown.
        if (avatar == null) {
            getView().showErrorRes(R.string.photo_not_set_message);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            getView().showErrorRes(R.string.name_error_message);
            return;
        }
        if (TextUtils.isEmpty(number)) {
            getView().showErrorRes(R.string.ph_empty_error_message);
            return;
        }
        // Example: "50 123 45 67" has nine digits, becomes 380501234567 and passes; an
        // eleven-digit input is left unchanged by normalize and fails here.
        if (!number.matches("^380\\d{9}$")) {
            getView().showErrorRes(R.string.phone_error_message);
            return;
        }
        UserData user = getAccount();
        // Set to 0 when the account has no device, and the update is still sent with it.
        buttonId = user != null && user.device != null ? user.device.id : 0;
        // Copied, so later changes to the caller's map do not alter what saveContacts uploads.
        contacts = new HashMap<>(selected);
        getView().setRefreshing(true);
        logScreen("scr_crt_but_sav_inf");
        addSubscription(service.updateButton(buttonId, name, number, info, "phone")
                .subscribe(response -> saveContacts(), this::handleError));
    }

    private void saveContacts() {
        if (contacts.isEmpty()) {
            savePhoto();
            return;
        }
        logScreen("scr_crt_but_sav_cnt");
        addSubscription(service.uploadContacts(buttonId, contacts)
                .subscribe(response -> savePhoto(), this::handleError));
    }

    private void savePhoto() {
        File file = UserPhotoFiles.getUserPhotoFile(service.getContext());
        // The upload reads the file on disk, not avatar. Without the file the spinner stops and an
        // error is shown, while the fields and contacts already saved stay saved.
        if (!file.exists()) {
            if (isViewAttached()) {
                getView().setRefreshing(false);
                getView().showErrorRes(R.string.log_file_not_created);
            }
            return;
        }
        logScreen("scr_crt_but_sav_ava");
        addSubscription(service.uploadPhoto(file.getAbsolutePath(), buttonId)
                .subscribe(response -> refreshAccount(), this::handleError));
    }

    /**
     * Account and buttons are fetched again; either outcome goes on to the next screen.
     */
    private void refreshAccount() {
        addSubscription(service.fetchAccountDetails()
                .subscribe(response -> refreshButtons(), error -> refreshButtons()));
    }

    private void refreshButtons() {
        addSubscription(service.fetchButtons()
                .subscribe(response -> finishCreate(), error -> finishCreate()));
    }

    private void finishCreate() {
        // reloadAccount is called before the attach check, so it runs even when the screen has
        // gone.
        reloadAccount();
        if (!isViewAttached()) {
            return;
        }
        logScreen("scr_crt_but_sav_fin");
        getView().setRefreshing(false);
        // Any route other than PAYMENT_MODE, including DEMO or CREATE_BUTTON, opens the main
        // screen.
        if (StartRoute.next(getAccount(), service.getPreferences()) == StartRoute.PAYMENT_MODE) {
            getView().openPaymentMode();
        } else {
            getView().openMainScreen();
        }
    }
}
