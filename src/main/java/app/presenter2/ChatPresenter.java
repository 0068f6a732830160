/*
 * Runs the chat screen over a local message list that mirrors the controller's stored messages.
 * bindView loads that list, marks the chat read and sends queued messages. startObserving and the
 * ACTION_REFRESH_CHAT_MESSAGES event pull messages from the server, throttled to one per five
 * seconds after a successful pull unless forced. After a successful pull, the local list is
 * re-read and the chat marked read again. Sending queues the text and then flushes the queue.
 * Every server call needs both the main device id and the alarm id from the account, and it
 * quietly skips when either is missing.
 */
package app.presenter2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import chat.ChatMessage;

import response.ApiResponse;

import android.text.TextUtils;

import app.core.AppController;

import app.model.UserData;

import app.presenter.BasePresenter;

import views.ChatView;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter extends BasePresenter<ChatView> {

    /**
     * Holds the last applied messages; applyMessages compares against it by size only.
     */
    private final List<ChatMessage> messages = new ArrayList<>();

    /**
     * Set by each completed server pull; it is zero at start, so the first pull is never
     * throttled.
     */
    private long lastLoadTime;

    public ChatPresenter(AppController service) {
        this.service = service;
    }

    @Override
    public void loadAccount() {
        if (service == null) return;
        addSubscription(service.getStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleNotification, ChatPresenter::ignoreNotificationError));
    }

    @Override
    public void startObserving() {
        super.startObserving();
        // Shows the progress indicator but is not forced, so it is subject to the throttle.
        refreshMessages(true, false);
    }

    @Override
    protected void onAttach() {
        loadAccount();
    }

    public void bindView(final ChatView view) {
        super.attachView(view);
        // Starts three independent subscriptions whose completions can arrive in any order.
        reloadMessages();
        loadUnreadCount();
        loadChatStatus();
    }

    public boolean hasMessages() {
        return messages.size() > 0;
    }

    public void reloadMessages() {
        // Passes refresh as false, so the view updates only when the message count changed.
        loadMessages(false);
    }

    public void loadMessages(final boolean refresh) {
        addSubscription(messagesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> applyMessages(refresh, loaded), ChatPresenter::ignoreLoadError));
    }

    /**
     * Example: with force false and the last pull 2000 ms ago, it hides progress and returns; with
     * no account or a missing id, it returns without touching the view.
     */
    public void refreshMessages(boolean showRefresh, boolean force) {
        if (!isViewAttached()) return;

        if (!force && isThrottled()) {
            getView().setProgressVisible(false);
            return;
        }

        UserData account = getAccount();
        if (account == null) return;

        String mainDeviceId = account.getMainDeviceId();
        String alarmId = account.getAlarmId();
        // Both ids are required. Returning here happens before setProgressVisible, so no spinner is
        // shown.
        if (mainDeviceId == null || alarmId == null) return;

        getView().setProgressVisible(showRefresh);
        addSubscription(service
                .fetchChatMessages(mainDeviceId, alarmId)
                .subscribe(
                        this::onMessagesLoaded,
                        this::onMessagesError));
    }

    public void sendMessage(final String message) {
        // Empty or null text is ignored.
        if (TextUtils.isEmpty(message)) return;

        UserData account = getAccount();
        if (account == null) return;

        String alarmId = account.getAlarmId();
        // alarmId is not null-checked here, unlike in the fetch methods. After queueing, the local
        // list is reloaded to show the message and loadChatStatus flushes the queue.
        service.queueMessage(message, alarmId);
        reloadMessages();
        loadChatStatus();
    }

    /**
     * Calls markChatRead and then, on success, fetchChatUnreadCount; failures are dropped.
     */
    private void loadUnreadCount() {
        UserData account = getAccount();
        if (account == null) return;

        String mainDeviceId = account.getMainDeviceId();
        String alarmId = account.getAlarmId();
        if (mainDeviceId == null || alarmId == null) return;

        addSubscription(service
                .markChatRead(mainDeviceId, alarmId)
                .subscribe(this::onActionDone, ChatPresenter::ignoreActionError2));
    }

    /**
     * Sends queued messages. Either outcome reloads the local list, and success also forces a view
     * update even when the count is unchanged.
     */
    public void loadChatStatus() {
        UserData account = getAccount();
        if (account == null) return;

        String mainDeviceId = account.getMainDeviceId();
        String alarmId = account.getAlarmId();
        if (mainDeviceId == null || alarmId == null) return;

        addSubscription(service
                .sendQueuedMessages(mainDeviceId, alarmId)
                .subscribe(this::onCountUpdated, this::onCountError));
    }

    // A refresh within five seconds of the last successful one is skipped unless forced
    private boolean isThrottled() {
        return System.currentTimeMillis() - lastLoadTime < 5000L;
    }

    private Single<ArrayList<ChatMessage>> messagesObservable() {
        return Single.create(this::fetchMessages);
    }

    private void applyMessages(boolean refresh, ArrayList<ChatMessage> loaded) throws Exception {
        synchronized (loaded) {
            // Size is the only change test, so a list with the same count but different content is
            // applied only when refresh is true. Example: 10 shown and 11 loaded gives hasChanged
            // true; 10 and 10 with refresh false leaves the view as it is.
            boolean hasChanged = loaded.size() != messages.size();
            if (hasChanged || refresh) {
                messages.clear();
                messages.addAll(loaded);
                getView().showMessages(messages, hasChanged);
            }
        }
    }

    private void handleNotification(String event) throws Exception {
        switch (event) {
            // The pull is not forced, so an event within five seconds of the last completed pull
            // brings no new pull. The unread count is fetched either way.
            case "ACTION_REFRESH_CHAT_MESSAGES":
                refreshMessages(false, false);
                fetchChatUnreadCount();
                break;
        }
    }

    private void fetchMessages(SingleEmitter<ArrayList<ChatMessage>> emitter) throws Exception {
        ArrayList<ChatMessage> result = service.getMessages();
        emitter.onSuccess(result);
    }

    private void onMessagesLoaded(final Boolean success) throws Exception {
        if (!isViewAttached()) return;

        // Stamped before success is checked, so even a false result throttles the next pull.
        lastLoadTime = System.currentTimeMillis();
        getView().setProgressVisible(false);
        if (success) {
            reloadMessages();
            loadUnreadCount();
        }
    }

    private void onMessagesError(final Throwable error) throws Exception {
        // The local list is reloaded before the attach check, so this happens even without a view.
        reloadMessages();
        if (!isViewAttached()) return;
        getView().setProgressVisible(false);
    }

    private void onActionDone(final ApiResponse response) throws Exception {
        fetchChatUnreadCount();
    }

    private void onCountUpdated(final Boolean success) throws Exception {
        loadMessages(true);
    }

    private void onCountError(final Throwable error) throws Exception {
        reloadMessages();
    }

    private static void ignoreLoadError(final Throwable error) throws Exception {
        // Errors are ignored.
    }

    private static void ignoreNotificationError(final Throwable error) throws Exception {
        // Errors are ignored.
    }

    private static void ignoreActionError2(final Throwable error) throws Exception {
        // Errors are ignored.
    }
}
