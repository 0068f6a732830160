package app.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.core.AppController;

import app.model.UserData;

import app.notifications.DeviceUtils;
import app.notifications.FormatUtils;
import app.notifications.SystemUtils;

import app.events.Listener;

import retrofit2.HttpException;

import chat.ChatUnreadCountResponse;

import app.model.Account;

import response.ApiResponse;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base for presenters: holds the attached view, the account snapshot and the subscriptions that
 * are tied to the current view. The view is null whenever no view is attached.
 */
public class BasePresenter<T extends PresenterView> {
    protected final List<Listener> listeners = new ArrayList<>();
    protected AppController service;
    private CompositeDisposable subscriptions;
    private T view;
    private UserData account;

    protected void onDataLoaded() {
    }

    private void onAccountLoaded(ApiResponse response) throws Exception {
        onDataLoaded();
    }

    private static void ignoreAccountFetchError(Throwable e) throws Exception {
    }

    private static void ignoreActionError(Throwable e) throws Exception {
    }

    private static void ignoreAccountSyncError(Throwable e) throws Exception {
    }

    private static void ignoreLoginError(Throwable e) throws Exception {
    }

    protected void onAttach() {
        loadAccount();
    }

    protected void onAttached() {
    }

    private void onAccountChanged(ApiResponse response) throws Exception {
        reloadAccount();
    }

    private void handleAction(String str) throws Exception {
        if (str.equals("ACTION_REFRESH_ACCOUNT")) {
            reloadAccount();
        }
    }

    /**
     * Creates the container lazily, so subscribing before the first attach still keeps the
     * disposable.
     */
    public void addSubscription(Disposable disposable) {
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeDisposable();
        }
        this.subscriptions.add(disposable);
    }

    /**
     * Clears subscriptions left over from a previous attach before starting new ones. The order
     * matters: onAttach subscribes to the status stream, reloadAccount fills the account, and only
     * then does onAttached run, so that hook can already read getAccount().
     */
    public void attachView(T view) {
        CompositeDisposable compositeDisposable = this.subscriptions;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            this.subscriptions = null;
        }
        this.subscriptions = new CompositeDisposable();
        this.view = view;
        onAttach();
        reloadAccount();
        onAttached();
    }

    public void detachView() {
        CompositeDisposable compositeDisposable = this.subscriptions;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        this.view = null;
    }

    public T view() {
        return this.view;
    }

    public T getView() {
        return this.view;
    }

    public boolean isViewAttached() {
        return this.view != null;
    }

    /**
     * Returns true when the response failed and an error was shown. Call it only while a view is
     * attached, because view() is dereferenced without a check.
     */
    public boolean handleRequestError(ApiResponse apiResponse) {
        Context context = this.service.getContext();
        boolean success = apiResponse.success;
        if (!success) {
            // Code 35 uses a message template filled with errorValue. Every other failure gets a
            // generic message.
            if (apiResponse.errorCode == 35) {
                String format = String.format(context.getString(2131820588), new Object[]{String.valueOf(apiResponse.errorValue)});
                view().showError(format);
            } else {
                view().showError(context.getString(2131820584));
            }
        }
        return !success;
    }

    public UserData getAccount() {
        return this.account;
    }

    /**
     * The id must be a decimal integer string. Otherwise parseInt throws NumberFormatException.
     */
    public Account findItemById(String str) {
        return this.service.getButton(Integer.parseInt(str));
    }

    public void showMessage(String str) {
        this.service.logAndSend(str);
    }

    public void handleError(Throwable th) {
        handleErrorWithCode(th, -1);
    }

    /**
     * Does nothing when no view is attached. Otherwise it stops the refresh and progress
     * indicators before the error is shown.
     */
    public void handleErrorWithCode(Throwable th, int i) {
        if (isViewAttached()) {
            view().setRefreshing(false);
            view().setProgressVisible(false);
            processError(th);
        }
    }

    public void logScreen(String str) {
        AppController bindingController = this.service;
        if (bindingController != null) {
            bindingController.logEvent(str);
        }
    }

    public void logEventWithParams(String event, String param, String value) {
        AppController bindingController = this.service;
        if (bindingController != null) {
            bindingController.logPurchase(event, param, value);
        }
    }

    public void refreshAll() {
        fetchAccountInfo();
        loginWithAccount();
    }

    /**
     * Status strings are observed on the main thread. Only ACTION_REFRESH_ACCOUNT has an effect,
     * and stream errors are ignored.
     */
    public void loadAccount() {
        if (this.service != null) {
            addSubscription(this.service.getStatusObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(str -> handleAction(str), err -> ignoreActionError(err)));
        }
    }

    public void fetchAccountInfo() {
        addSubscription(this.service.fetchUnreadNotificationCount().subscribe(res -> onAccountLoaded(res), err -> ignoreAccountFetchError(err)));
    }

    /**
     * Subscribes only when a view is attached and an account has already been loaded. Each change
     * re-reads the account from the service.
     */
    protected void observeAccountUpdates() {
        if (!isViewAttached() || this.account == null) {
            return;
        }
        addSubscription(this.service.fetchAccountDetails().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> onAccountChanged(res), err -> ignoreAccountSyncError(err)));
    }

    /**
     * Reads the alarm chat's unread count only when the account has a main device and an alarm.
     */
    public void loginWithAccount() {
        UserData currentAccount = getAccount();
        if (currentAccount != null) {
            String login = currentAccount.getMainDeviceId();
            String password = currentAccount.getAlarmId();
            if (login != null && password != null) {
                addSubscription(this.service.fetchChatUnreadCount(login, password).subscribe(loginResult -> onLoginResult(loginResult), err -> ignoreLoginError(err)));
            }
        }
    }

    private void onLoginResult(ChatUnreadCountResponse adminLoginResult) throws Exception {
        onDataLoaded();
    }

    /**
     * Logging happens before the attach check, so errors are recorded even after the view is gone.
     */
    public void processError(Throwable th) {
        this.service.logAndSend("err = " + th.toString());
        String requestPath = FormatUtils.getRequestPath(th);
        AppController bindingController = this.service;
        StringBuilder sb = new StringBuilder();
        sb.append("err = ");
        sb.append(th.toString());
        sb.append(" | path = ");
        sb.append(requestPath != null ? requestPath : "");
        bindingController.logAndSend(sb.toString());
        if (!isViewAttached()) {
            return;
        }
        String message = null;
        String errorCode = null;
        JSONObject jSONObject = null;
        // Read the error code and message from the HTTP error body
        try {
            // Connection errors get one fixed message and skip body parsing.
            if (DeviceUtils.isConnectionError(th)) {
                view().showErrorRes(2131820811);
                return;
            }
            // A throwable that is not an HttpException, or a body that is not JSON, throws here.
            // The catch below swallows it, errorCode stays null, and the fallback message is
            // shown.
            jSONObject = new JSONObject(((HttpException) th).response().errorBody().string());
            if (jSONObject.has("error_code")) {
                // toString turns a numeric code into text, so 5 becomes "5" and matches the string
                // cases below.
                errorCode = jSONObject.get("error_code").toString();
            } else {
                errorCode = null;
            }
            if (jSONObject.has("message")) {
                message = jSONObject.get("message").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode != null && !DeviceUtils.isConnectionError(th)) {
            switch (errorCode) {
                case "1":
                    view().showErrorRes(2131820590);
                    break;
                case "5":
                    view().showErrorRes(2131820589);
                    break;
                case "8":
                    view().showErrorRes(2131820592);
                    break;
                case "11":
                    view().showErrorRes(2131820591);
                    break;
                case "12":
                    view().showErrorRes(2131820810);
                    break;
                case "24":
                    view().showErrorRes(2131821029);
                    break;
                case "25":
                    view().showErrorRes(2131820571);
                    break;
                case "27":
                    view().showErrorRes(2131820587);
                    break;
                case "35":
                    view().showErrorRes(2131820588);
                    break;
                case "40":
                    view().showErrorRes(2131820578);
                    break;
                case "41":
                    view().showErrorRes(2131820579);
                    break;
                case "45":
                    view().showErrorRes(2131820569);
                    break;
                case "46":
                    view().showErrorRes(2131820570);
                    break;
                case "101":
                    view().showErrorRes(2131820549);
                    break;
                case "102":
                    view().showErrorRes(2131820548);
                    break;
                case "135":
                    view().showErrorRes(2131821052);
                    break;
                default:
                    try {
                        // Unlisted codes get a special message only when the body's "errors"
                        // object contains a "phone" key. Anything else, including a malformed
                        // "errors" value, falls back to the throwable's description.
                        if (jSONObject == null || !jSONObject.has("errors")) {
                            view().showError(SystemUtils.describeThrowable(th));
                        } else if (new JSONObject(jSONObject.get("errors").toString()).has("phone")) {
                            view().showErrorRes(2131820577);
                        } else {
                            view().showError(SystemUtils.describeThrowable(th));
                        }
                    } catch (Exception e2) {
                        view().showError(SystemUtils.describeThrowable(th));
                        break;
                    }
                    break;
            }
        } else {
            // Without an error code, the server's "message" is preferred over the throwable's
            // description.
            view().showError(message != null ? message : SystemUtils.describeThrowable(th));
        }
        // Builds "<path> = <message>" when there is no code, or "<path> = <json body>" when there
        // is one. A null path is appended as "null".
        StringBuilder sb2 = new StringBuilder();
        sb2.append(requestPath);
        if (errorCode == null) {
            sb2.append(" = ");
            sb2.append(message == null ? SystemUtils.describeThrowable(th) : message);
        } else if (jSONObject != null) {
            sb2.append(" = ");
            sb2.append(jSONObject.toString());
        }
        this.service.logAndSend("base_err e = " + sb2.toString());
    }

    public void reloadAccount() {
        if (this.service != null) {
            setAccount(this.service.getAccount());
        }
    }

    public void openScreen(Activity activity, String str, Object obj) {
        if (this.service != null) {
            this.service.trackScreen(activity, str, obj);
        }
    }

    protected void setAccount(UserData userData) {
        this.account = userData;
    }

    public void startObserving() {
        observeAccountUpdates();
    }
}
