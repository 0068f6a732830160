package app.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.core.AppController;

import com.belleto.R;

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

    private void onUnreadCountLoaded(ApiResponse response) throws Exception {
        onDataLoaded();
    }

    private static void ignoreUnreadCountError(Throwable e) throws Exception {
    }

    private static void ignoreActionError(Throwable e) throws Exception {
    }

    private static void ignoreAccountSyncError(Throwable e) throws Exception {
    }

    private static void ignoreChatUnreadCountError(Throwable e) throws Exception {
    }

    protected void onAttach() {
        loadAccount();
    }

    protected void onAttached() {
    }

    private void onAccountChanged(ApiResponse response) throws Exception {
        reloadAccount();
    }

    private void handleAction(String action) throws Exception {
        if (action.equals("ACTION_REFRESH_ACCOUNT")) {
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
        if (this.subscriptions != null) {
            this.subscriptions.clear();
            this.subscriptions = null;
        }
        this.subscriptions = new CompositeDisposable();
        this.view = view;
        onAttach();
        reloadAccount();
        onAttached();
    }

    public void detachView() {
        if (this.subscriptions != null) {
            this.subscriptions.clear();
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
                view().showError(String.format(context.getString(R.string.error_code_board), String.valueOf(apiResponse.errorValue)));
            } else {
                view().showError(context.getString(R.string.request_failed));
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
    public Account findItemById(String id) {
        return this.service.getButton(Integer.parseInt(id));
    }

    public void showMessage(String message) {
        this.service.logAndSend(message);
    }

    public void handleError(Throwable error) {
        handleErrorWithCode(error, -1);
    }

    /**
     * Does nothing when no view is attached. Otherwise it stops the refresh and progress
     * indicators before the error is shown.
     */
    public void handleErrorWithCode(Throwable error, int messageRes) {
        if (isViewAttached()) {
            view().setRefreshing(false);
            view().setProgressVisible(false);
            processError(error);
        }
    }

    public void logScreen(String event) {
        if (this.service != null) {
            this.service.logEvent(event);
        }
    }

    public void logEventWithParams(String event, String param, String value) {
        if (this.service != null) {
            this.service.logPurchase(event, param, value);
        }
    }

    public void refreshAll() {
        fetchUnreadNotificationCount();
        fetchChatUnreadCount();
    }

    /**
     * Status strings are observed on the main thread. Only ACTION_REFRESH_ACCOUNT has an effect,
     * and stream errors are ignored.
     */
    public void loadAccount() {
        if (this.service != null) {
            addSubscription(this.service.getStatusObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action -> handleAction(action), err -> ignoreActionError(err)));
        }
    }

    public void fetchUnreadNotificationCount() {
        addSubscription(this.service.fetchUnreadNotificationCount().subscribe(res -> onUnreadCountLoaded(res), err -> ignoreUnreadCountError(err)));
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
    public void fetchChatUnreadCount() {
        UserData currentAccount = getAccount();
        if (currentAccount != null) {
            String deviceId = currentAccount.getMainDeviceId();
            String alarmId = currentAccount.getAlarmId();
            if (deviceId != null && alarmId != null) {
                addSubscription(this.service.fetchChatUnreadCount(deviceId, alarmId).subscribe(response -> onChatUnreadCountLoaded(response), err -> ignoreChatUnreadCountError(err)));
            }
        }
    }

    private void onChatUnreadCountLoaded(ChatUnreadCountResponse response) throws Exception {
        onDataLoaded();
    }

    /**
     * Logging happens before the attach check, so errors are recorded even after the view is gone.
     */
    public void processError(Throwable th) {
        this.service.logAndSend("err = " + th.toString());
        String requestPath = FormatUtils.getRequestPath(th);
        StringBuilder sb = new StringBuilder();
        sb.append("err = ");
        sb.append(th.toString());
        sb.append(" | path = ");
        sb.append(requestPath != null ? requestPath : "");
        this.service.logAndSend(sb.toString());
        if (!isViewAttached()) {
            return;
        }
        String message = null;
        String errorCode = null;
        JSONObject body = null;
        // Read the error code and message from the HTTP error body
        try {
            // Connection errors get one fixed message and skip body parsing.
            if (DeviceUtils.isConnectionError(th)) {
                view().showErrorRes(R.string.no_internet_message);
                return;
            }
            // A throwable that is not an HttpException, or a body that is not JSON, throws here.
            // The catch below swallows it, errorCode stays null, and the fallback message is
            // shown.
            body = new JSONObject(((HttpException) th).response().errorBody().string());
            if (body.has("error_code")) {
                // toString turns a numeric code into text, so 5 becomes "5" and matches the string
                // cases below.
                errorCode = body.get("error_code").toString();
            } else {
                errorCode = null;
            }
            if (body.has("message")) {
                message = body.get("message").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode != null && !DeviceUtils.isConnectionError(th)) {
            switch (errorCode) {
                case "1":
                    view().showErrorRes(R.string.code_designed_for_another_mode);
                    break;
                case "5":
                    view().showErrorRes(R.string.code_not_found);
                    break;
                case "8":
                    view().showErrorRes(R.string.code_has_expired);
                    break;
                case "11":
                    view().showErrorRes(R.string.code_has_no_money);
                    break;
                case "12":
                    view().showErrorRes(R.string.payment_history_wrong_code);
                    break;
                case "24":
                    view().showErrorRes(R.string.promo_code_expired_current);
                    break;
                case "25":
                    view().showErrorRes(R.string.code_entered_incorrectly);
                    break;
                case "27":
                    view().showErrorRes(R.string.code_have_not_valid_format);
                    break;
                case "35":
                    view().showErrorRes(R.string.error_code_board);
                    break;
                case "40":
                    view().showErrorRes(R.string.code_in_the_cabinet_can_not_be_activated);
                    break;
                case "41":
                    view().showErrorRes(R.string.code_already_in_use);
                    break;
                case "45":
                    view().showErrorRes(R.string.unable_to_use_promocode_for_new_clients);
                    break;
                case "46":
                    view().showErrorRes(R.string.non_exist_promocode);
                    break;
                case "101":
                    view().showErrorRes(R.string.promo_code_is_unavailable);
                    break;
                case "102":
                    view().showErrorRes(R.string.promo_code_not_applicable);
                    break;
                case "135":
                    view().showErrorRes(R.string.code_is_one_time);
                    break;
                default:
                    try {
                        // Unlisted codes get a special message only when the body's "errors"
                        // object contains a "phone" key. Anything else, including a malformed
                        // "errors" value, falls back to the throwable's description.
                        if (body == null || !body.has("errors")) {
                            view().showError(SystemUtils.describeThrowable(th));
                        } else if (new JSONObject(body.get("errors").toString()).has("phone")) {
                            view().showErrorRes(R.string.phone_already_exists);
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
        } else if (body != null) {
            sb2.append(" = ");
            sb2.append(body.toString());
        }
        this.service.logAndSend("base_err e = " + sb2.toString());
    }

    public void reloadAccount() {
        if (this.service != null) {
            setAccount(this.service.getAccount());
        }
    }

    public void openScreen(Activity activity, String screen, Object extra) {
        if (this.service != null) {
            this.service.trackScreen(activity, screen, extra);
        }
    }

    protected void setAccount(UserData userData) {
        this.account = userData;
    }

    public void startObserving() {
        observeAccountUpdates();
    }
}
