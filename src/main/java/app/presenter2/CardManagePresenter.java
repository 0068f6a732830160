/*
 * Runs the card management screen. It keeps a sorted local list of cards in step with the view,
 * and it sends set-default, delete, auto-pay and cancel-subscription requests through the
 * AppController. An OK status event from getStatusObservable forces a server refresh, and
 * startObserving starts a throttled one. A successful server refresh stamps lastLoadTime and then
 * re-reads the controller's cached cards through refreshCards, which sorts them off the main
 * thread and hands them to applyCards. Each action shows progress and logs a start screen. On
 * success it logs the result and re-reads cards or account data; errors go to handleErrorWithCode
 * with -1.
 */
package app.presenter2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import response.ApiResponse;

import payments.CardItem;

import android.os.Build;

import app.core.AppController;

import app.model.UserData;

import app.presenter.BasePresenter;

import views.SubscriptionView;

import java.util.ArrayList;
import java.util.List;

import sorting.CardComparator;

public class CardManagePresenter extends BasePresenter<SubscriptionView> {

    /**
     * Holds the last applied cards. applyCards replaces its whole contents, and this same list
     * instance is what the view receives in showCards.
     */
    private final List<CardItem> cards = new ArrayList<>();

    /**
     * Wall-clock millis of the last successful server refresh, set only in onCardsRefreshed. It is
     * zero at start, so the first refresh is never throttled.
     */
    private long lastLoadTime;

    public CardManagePresenter(AppController service) {
        this.service = service;
    }

    @Override
    protected void setAccount(final UserData account) {
        super.setAccount(account);
        // Forwards the account to the view's pay-state display once the base class has stored it.
        getView().showPayState(account);
    }

    @Override
    public void startObserving() {
        super.startObserving();
        // This call is not forced, so if it comes within five seconds of the last successful
        // refresh it only clears the refreshing indicator.
        refresh(false, false);
    }

    @Override
    protected void onAttach() {
        // Subscribes to status events as part of attaching; without this, no OK event would
        // trigger a refresh.
        loadAccount();
    }

    public void bindView(final SubscriptionView view) {
        // The view is attached first because applyCards calls getView when the cached cards
        // arrive.
        super.attachView(view);
        refreshCards();
    }

    @Override
    public void loadAccount() {
        // Without a controller, no status subscription is made and status events are never
        // handled.
        if (service == null) return;
        addSubscription(service.getStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleNotification, CardManagePresenter::ignoreSyncError));
    }

    private static void ignoreSyncError(final Throwable error) throws Exception {
        // Errors are ignored.
    }

    private void handleNotification(String event) throws Exception {
        // Only the OK event is acted on: it forces a server refresh past the throttle without
        // showing a loading indicator. Any other event falls through and is ignored.
        switch (event) {
            case "NOTIFICATION_PCVS_OK":
                if (!isViewAttached()) return;
                refresh(false, true);
                break;
        }
    }

    public void refreshCards() {
        // Reads the controller's cached cards on an io thread and applies them on the main thread.
        // Errors are dropped, so the previously shown list stays.
        addSubscription(cardsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyCards, CardManagePresenter::ignoreCardsError));
    }

    /**
     * showLoading sets the refreshing indicator and force bypasses the five-second throttle.
     * Example: a non-forced call 3000 ms after the last success is skipped and the indicator
     * cleared, while at 6000 ms it proceeds.
     */
    public void refresh(boolean showLoading, boolean force) {
        if (!isViewAttached()) return;

        if (!force && isThrottled()) {
            getView().setRefreshing(false);
            return;
        }

        getView().setRefreshing(showLoading);
        // No schedulers are set here, so threading follows what fetchCardList provides; on success
        // onCardsRefreshed re-reads the cached cards.
        addSubscription(service.fetchCardList()
                .subscribe(this::onCardsRefreshed, this::onRefreshError));
    }

    /**
     * position goes to the server call, while id is carried only to the success callback for
     * showDefaultCardSet.
     */
    public void setDefaultCard(int position, final String id) {
        if (!isViewAttached()) return;
        logScreen("scr_crd_set_def_crd_srt");
        getView().setProgressVisible(true);
        addSubscription(service.setDefaultCard(position)
                .subscribe(response -> onDefaultCardSet(id, response), this::onDefaultSetError));
    }

    /**
     * Logs the auto-pay screens around a fetchAccountInfo call. On success, reloadCards fetches
     * account details and ends in showEmptyState.
     */
    public void startAutoPay() {
        if (!isViewAttached()) return;
        logScreen("scr_crd_aut_pay_srt");
        getView().setProgressVisible(true);
        addSubscription(service.fetchAccountInfo()
                .subscribe(this::onAutoPaySuccess, this::onAutoPayError));
    }

    public void cancelSubscription() {
        if (!isViewAttached()) return;
        logScreen("scr_crd_cnl_sub_srt");
        getView().setProgressVisible(true);
        addSubscription(service.cancelSubscriptionRequest()
                .subscribe(this::onCancelSubSuccess, this::onCancelSubError));
    }

    /**
     * Works like setDefaultCard: position is sent to the server and id is handed to
     * showCardDeleted.
     */
    public void deleteCard(int position, final String id) {
        if (!isViewAttached()) return;
        logScreen("scr_crd_del_crd_srt");
        getView().setProgressVisible(true);
        addSubscription(service.deleteCard(position)
                .subscribe(response -> onCardDeleted(id, response), this::onDeleteError));
    }

    public void reloadCards() {

        // Success and failure both end in showEmptyState, so the result of the details fetch does
        // not change what the view is told.
        addSubscription(service.fetchAccountDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAfterAction, this::onAfterActionError));

    }

    private void onAfterAction(ApiResponse apiResponse) throws Exception {
        showEmptyState();
    }

    private void onAfterActionError(Throwable throwable) throws Exception {
        showEmptyState();
    }

    private void showEmptyState() {
        // Reloads the account, hides the progress indicator, then calls showLoadError on the view.
        reloadAccount();
        getView().setProgressVisible(false);
        getView().showLoadError();
    }

    public int getCardCount() {
        // Returns the account's getRecommendationSum value, or 0 while no account is loaded.
        return getAccount() != null ? getAccount().getRecommendationSum() : 0;
    }

    // A refresh within five seconds of the last successful one is skipped unless forced
    private boolean isThrottled() {
        return System.currentTimeMillis() - lastLoadTime < 5000L;
    }

    private Single<ArrayList<CardItem>> cardsObservable() {
        // Deferred: loadSortedCards runs only on subscription, on the scheduler chosen by
        // refreshCards.
        return Single.create(this::loadSortedCards);
    }

    private void applyCards(ArrayList<CardItem> loadedCards) throws Exception {
        // The lock is taken on the incoming list, not on cards; the contents of cards are replaced
        // and then shown.
        synchronized (loadedCards) {
            cards.clear();
            cards.addAll(loadedCards);
            getView().showCards(cards);
        }
    }

    private void loadSortedCards(SingleEmitter<ArrayList<CardItem>> emitter) throws Exception {
        ArrayList<CardItem> result = service.getCards();
        // List.sort needs API level N; on older devices the cards are emitted in the controller's
        // order, unsorted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result.sort(new CardComparator());
        }
        emitter.onSuccess(result);
    }

    private void onCardsRefreshed(final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;

        // The timestamp is set only on success, so after an error the next refresh is not
        // throttled.
        lastLoadTime = System.currentTimeMillis();
        getView().setRefreshing(false);
        refreshCards();
    }

    private void onRefreshError(final Throwable error) throws Exception {
        if (!isViewAttached()) return;
        handleErrorWithCode(error, -1);
    }

    private void onDefaultCardSet(final String id, final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;
        logScreen("scr_crd_set_def_crd_suc");
        refreshCards();
        getView().setProgressVisible(false);
        getView().showDefaultCardSet(id);
    }

    /**
     * Error callbacks skip the isViewAttached check that the success callbacks make, and they log
     * and report before delegating to the base handler with -1.
     */
    private void onDefaultSetError(final Throwable error) throws Exception {
        logScreen("scr_crd_set_def_crd_err");
        showMessage("scr_crd_set_def_crd_err" + " e = " + error);
        handleErrorWithCode(error, -1);
    }

    private void onAutoPaySuccess(final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;

        logScreen("scr_crd_aut_pay_suc");
        reloadCards();
    }

    private void onAutoPayError(final Throwable error) throws Exception {
        logScreen("scr_crd_aut_pay_err");
        showMessage("scr_crd_aut_pay_err" + " e = " + error);
        handleErrorWithCode(error, -1);
    }

    private void onCancelSubSuccess(final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;
        logScreen("scr_crd_cnl_sub_suc");
        // Account data and cards are both re-requested before the view is asked to prompt for a
        // new card.
        refreshAll();
        refreshCards();
        getView().setProgressVisible(false);
        getView().showAddCardPrompt();
    }

    private void onCancelSubError(final Throwable error) throws Exception {
        logScreen("scr_crd_cnl_sub_err");
        showMessage("scr_crd_cnl_sub_err" + " e = " + error);
        handleErrorWithCode(error, -1);
    }

    private void onCardDeleted(final String id, final ApiResponse response) throws Exception {
        if (!isViewAttached()) return;
        logScreen("scr_crd_del_crd_suc");
        refreshCards();
        getView().setProgressVisible(false);
        getView().showCardDeleted(id);
    }

    private void onDeleteError(final Throwable error) throws Exception {
        logScreen("scr_crd_del_crd_err");
        showMessage("scr_crd_del_crd_err" + " e = " + error);
        handleErrorWithCode(error, -1);
    }

    private static void ignoreCardsError(final Throwable error) throws Exception {
        // Errors are ignored.
    }
}
