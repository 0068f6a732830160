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
 * Presenter for the notifications view. It keeps the last loaded card list and skips timeline
 * refreshes that come within five seconds of a successful one.
 */
public class NotificationListPresenter extends BasePresenter<NotificationsView> {

    private final List<NotificationDisplay> cards = new ArrayList<>();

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
        // The stored cards are shown before subscribing. subscribeCardEvents subscribes only while
        // the view is attached.
        refreshCards();
        subscribeCardEvents();
    }

    private void subscribeCardEvents() {
        if (!isViewAttached()) return;

        // Any device-list change reloads everything. Errors here are dropped, so a failure only
        // stops these automatic reloads.
        addSubscription(service.markNotificationsRead().subscribe(this::onCardsChanged, NotificationListPresenter::ignoreSubscribeError));
    }

    public void refreshCards() {
        addSubscription(cardsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyCards, NotificationListPresenter::ignoreCardsError));
    }

    public void refresh(boolean showLoading, boolean force) {
        if (!isViewAttached()) return;

        // Example: last success at 10000 ms and a call at 13000 ms gives 3000 < 5000, so the call
        // is skipped. force bypasses this check.
        if (!force && isRefreshThrottled()) {
            getView().setRefreshing(false);
            return;
        }

        getView().setRefreshing(showLoading);
        addSubscription(service.fetchNotifications()
                .subscribe(this::onRefreshSuccess, this::onRefreshError));
    }

    // A refresh within five seconds of the last successful one is skipped unless forced
    private boolean isRefreshThrottled() {
        return System.currentTimeMillis() - lastRefreshTime < 5000L;
    }

    private Single<ArrayList<NotificationDisplay>> cardsObservable() {
        return Single.create(this::fetchCards);
    }

    private void applyCards(ArrayList<NotificationDisplay> loadedCards) throws Exception {
        // The view gets the presenter's own list, not loadedCards, so each apply clears and
        // refills the same instance.
        synchronized (loadedCards) {
            cards.clear();
            cards.addAll(loadedCards);
            getView().showNotifications(cards);
        }
    }

    private void fetchCards(SingleEmitter<ArrayList<NotificationDisplay>> emitter) throws Exception {
        ArrayList<NotificationDisplay> result = service.getNotifications();
        emitter.onSuccess(result);
    }

    private void onRefreshSuccess(final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;

        // The timestamp moves only on success, so the next call after an error is never throttled.
        lastRefreshTime = System.currentTimeMillis();
        getView().setRefreshing(false);
        refreshCards();
    }

    private void onRefreshError(final Throwable error) throws Exception {
        handleErrorWithCode(error, -1);
    }

    private void onCardsChanged(final ApiResponse response) throws Exception {
        refreshAll();
    }

    private static void ignoreSubscribeError(final Throwable error) throws Exception {
        // Errors are ignored.
    }

    private static void ignoreCardsError(final Throwable error) throws Exception {
        // Errors are ignored.
    }
}
