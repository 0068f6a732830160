/*
 * Shows the service's stored notifications and keeps them fresh. bindView attaches the view, reads
 * the store on an io thread and asks the server to mark everything read. refresh fetches from the
 * server, and on success it stamps lastRefreshTime, clears the spinner and reads the store again.
 * Every store read lands on the main thread in the single notifications list, which is the list
 * the view is given.
 */
package app.presenter2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import response.ApiResponse;

import app.core.AppController;

import app.model.UserData;

import app.notification.NotificationDisplay;

import app.presenter.BasePresenter;

import views.NotificationsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the notifications view. It keeps the last loaded notifications and skips
 * refreshes that come within five seconds of a successful one.
 */
public class NotificationListPresenter extends BasePresenter<NotificationsView> {

    /**
     * The one list instance handed to the view. Only applyNotifications changes it.
     */
    private final List<NotificationDisplay> notifications = new ArrayList<>();

    /**
     * Wall-clock milliseconds of the last successful fetch. It starts at 0 and the current time is
     * far above 5000 ms, so the first refresh is never throttled.
     */
    private long lastRefreshTime;

    public NotificationListPresenter(AppController service) {
        this.service = service;
    }

    @Override
    protected void setAccount(final UserData account) {
        super.setAccount(account);
        getView().showEmptyContent(account);
    }

    @Override
    public void startObserving() {
        super.startObserving();
        // Observing starts with a throttled refresh that shows the spinner. If the last success
        // was under 5000 ms ago, it only clears the refreshing indicator.
        refresh(true, false);
    }

    public void bindView(final NotificationsView view) {
        super.attachView(view);
        // The stored notifications are shown before they are marked read. markRead runs only while
        // the view is attached.
        refreshNotifications();
        markRead();
    }

    private void markRead() {
        if (!isViewAttached()) return;

        // Once they are marked read everything is reloaded. Errors here are dropped, so a failure only
        // stops these automatic reloads.
        addSubscription(service.markNotificationsRead().subscribe(this::onMarkedRead, NotificationListPresenter::ignoreSubscribeError));
    }

    public void refreshNotifications() {
        // The store read runs on the io scheduler and the result is applied on the main thread,
        // because applyNotifications calls the view.
        addSubscription(notificationsSource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyNotifications, NotificationListPresenter::ignoreNotificationsError));
    }

    public void refresh(boolean showLoading, boolean force) {
        if (!isViewAttached()) return;

        // Example: last success at 10000 ms and a call at 13000 ms gives 3000 < 5000, so the call
        // is skipped. force bypasses this check.
        if (!force && isRefreshThrottled()) {
            getView().setRefreshing(false);
            return;
        }

        // With showLoading false the fetch runs without turning the spinner on, and
        // onRefreshSuccess turns it off in either case.
        getView().setRefreshing(showLoading);
        addSubscription(service.fetchNotifications()
                .subscribe(this::onRefreshSuccess, this::onRefreshError));
    }

    // A refresh within five seconds of the last successful one is skipped unless forced
    private boolean isRefreshThrottled() {
        return System.currentTimeMillis() - lastRefreshTime < 5000L;
    }

    private Single<ArrayList<NotificationDisplay>> notificationsSource() {
        return Single.create(this::readNotifications);
    }

    private void applyNotifications(ArrayList<NotificationDisplay> loaded) throws Exception {
        // The view gets the presenter's own list, not loaded, so each apply clears and
        // refills the same instance.
        synchronized (loaded) {
            notifications.clear();
            notifications.addAll(loaded);
            getView().showNotifications(notifications);
        }
    }

    private void readNotifications(SingleEmitter<ArrayList<NotificationDisplay>> emitter) throws Exception {
        // The result is emitted as returned. In RxJava a null passed to onSuccess becomes a
        // NullPointerException error, and ignoreNotificationsError drops it, so the view keeps its
        // list.
        ArrayList<NotificationDisplay> result = service.getNotifications();
        emitter.onSuccess(result);
    }

    private void onRefreshSuccess(final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;

        // The timestamp moves only on success, so the next call after an error is never throttled.
        lastRefreshTime = System.currentTimeMillis();
        getView().setRefreshing(false);
        refreshNotifications();
    }

    private void onRefreshError(final Throwable error) throws Exception {
        // The code passed is -1, and how the error is shown is up to handleErrorWithCode.
        // lastRefreshTime is untouched, and the refreshing indicator is not cleared here.
        handleErrorWithCode(error, -1);
    }

    private void onMarkedRead(final ApiResponse response) throws Exception {
        refreshAll();
    }

    private static void ignoreSubscribeError(final Throwable error) throws Exception {
        // Errors are ignored.
    }

    private static void ignoreNotificationsError(final Throwable error) throws Exception {
        // Errors are ignored.
    }
}
