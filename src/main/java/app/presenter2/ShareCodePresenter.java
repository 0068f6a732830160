/*
 * Shows sharing settings and generates a share code and link on request. Only one request runs at
 * a time, and none is sent once a code is stored. Binding logs an add-button event and loads the
 * settings. Attaching subscribes to the service's status stream, where the share-intent-chosen
 * action asks the view to dismiss itself. Code generation runs on an io thread and returns to the
 * main thread; it logs its start and outcome, and on failure hands the view null values.
 */
package app.presenter2;

import response.LoginCodeResponse;
import app.core.AppController;
import app.model.TariffSettings;
import app.presenter.BasePresenter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import views.ShareCodeView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ShareCodePresenter extends BasePresenter<ShareCodeView> {

    /**
     * Set while a request is in flight, so repeated calls do not send a second one.
     */
    private boolean generating = false;
    /**
     * Taken from the first response that carried a code; a non-null shareCode blocks any further
     * generation.
     */
    private String shareCode, shareLink;

    public ShareCodePresenter(AppController appService) {
        service = appService;
    }

    @Override
    public void loadAccount() {
        if (service == null) {
            return;
        }
        addSubscription(service.getStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> onIntentChosen(action), error -> ignoreError(error)));
    }

    private void onIntentChosen(String action) throws Exception {
        switch (action) {
            // Other actions are ignored.
            case "SHARE_CODE_INTENT_CHOOSED":
                getView().onDismissRequested();
                break;
        }
    }

    @Override
    protected void onAttach() {
        loadAccount();
    }

    private static void ignoreError(Throwable t) throws Exception {
    }

    public void bind(ShareCodeView view) {
        super.attachView(view);

        // Logged on every bind, before the settings load.
        service.logAddButton();

        // load target
        loadTarget();
    }

    public String getShareCode() {
        return shareCode;
    }

    public void loadTarget() {
        if (!isViewAttached()) {
            return;
        }
        // Falls back to the default settings when no settings are stored.
        TariffSettings settingsInfo = service.getSettingsInfo();
        if (settingsInfo == null) {
            settingsInfo = TariffSettings.defaults();
        }
        getView().onInfoLoaded(settingsInfo);
    }

    /**
     * Synchronized so that checking and setting generating happen as one step for concurrent
     * callers.
     */
    public synchronized void generateShareCode() {
        if (generating || !isViewAttached() || shareCode != null) {
            return;
        }
        generating = true;
        getView().setLoading(true);
        // log screen
        service.logEvent("scr_add_btn_gen_cod");
        service.logAndSend("scr_add_btn_gen_cod");

        addSubscription(service.fetchLoginCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCodeGenerated(response),
                        error -> onCodeGenerateError(error)));
    }

    private void onCodeGenerated(LoginCodeResponse response) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        // A null response, or one without a code, leaves shareCode null and shows nothing.
        if (response != null && response.shareCode != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            shareCode = response.shareCode;
            shareLink = response.shareLink;
            service.logEvent("scr_add_btn_gen_cod_suc");
            service.logAndSend("scr_add_btn_gen_cod_suc");

            getView().showCode(shareCode, shareLink);
        }
        // Reset after any response, so a response without a code can be retried; a stored code
        // stops later requests.
        generating = false;
    }

    private void onCodeGenerateError(Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        service.logEvent("scr_add_btn_gen_cod_err");
        service.logAndSend("scr_add_btn_gen_cod_err = " + error);
        generating = false;
        // Passes nulls so the view has no code to show after a failure.
        getView().showCode(null, null);
        handleErrorWithCode(error, -1);
    }

    public void setNotificationsEnabled(boolean isEnabled) {
        service.setBusy(isEnabled);
    }
}
