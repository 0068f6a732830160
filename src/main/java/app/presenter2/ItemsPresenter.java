/*
 * Keeps the service's stored buttons in a local list and hands the view a copy of it.
 * startObserving shows the stored list, then fetches from the server. A successful fetch stamps
 * lastLoadTime and reads the store again, and a status event from the service triggers the same
 * read. loaded and hasItems report on the last read.
 */
package app.presenter2;

import android.os.SystemClock;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.core.AppController;
import app.model.Account;
import app.model.UserData;
import app.presenter.BasePresenter;

import views.ButtonsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's buttons for ButtonsFragment. The list is read from the service's store; a refresh
 * fetches it from the server first, at most once per 5 seconds unless forced.
 */
public class ItemsPresenter extends BasePresenter<ButtonsView> {

    /**
     * Filled only by loadItems. The view always gets a new ArrayList copy, so clearing this list
     * later never changes a list the view holds.
     */
    private final List<Account> items = new ArrayList<>();
    private boolean loaded;
    /**
     * Boot-relative milliseconds of the last successful fetch. 0 means there has been none yet,
     * which turns the throttle off.
     */
    private long lastLoadTime;

    public ItemsPresenter(AppController appService) {
        service = appService;
    }

    /**
     * Shows the stored list at once, then refreshes it from the server.
     */
    @Override
    public void startObserving() {
        super.startObserving();
        if (!isViewAttached()) {
            return;
        }
        loadItems();
        refresh(true, false);
    }

    @Override
    protected void setAccount(UserData data) {
        super.setAccount(data);
        if (isViewAttached()) {
            getView().onStateChanged(data);
        }
    }

    /**
     * The list is shown again whenever AppController.fetchButtons stored new buttons (after a
     * delete or an edit in the screens opened from this list).
     */
    @Override
    protected void onAttached() {
        addSubscription(service.getStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    if ("ACTION_REFRESH_BUTTONS".equals(action) && isViewAttached()) {
                        loadItems();
                    }
                }, error -> { }));
    }

    public void loadItems() {
        List<Account> buttons = service.getButtons();
        // A null store empties the list instead of keeping the old items, and still counts as
        // loaded.
        items.clear();
        if (buttons != null) {
            items.addAll(buttons);
        }
        loaded = true;
        getView().onButtonsLoaded(new ArrayList<>(items));
    }

    public void refresh(boolean loading, boolean force) {
        if (!isViewAttached()) {
            return;
        }
        // Example: a fetch stamped at 20000 ms and a call at 23000 ms gives 3000 < 5000, so no
        // request is sent and only the progress is hidden.
        if (!force && lastLoadTime != 0 && SystemClock.elapsedRealtime() - lastLoadTime < 5000L) {
            getView().setProgressVisible(false);
            return;
        }
        getView().setProgressVisible(loading);
        addSubscription(service.fetchButtons()
                .subscribe(response -> onItemsFetched(), this::handleError));
    }

    private void onItemsFetched() {
        if (!isViewAttached()) {
            return;
        }
        lastLoadTime = SystemClock.elapsedRealtime();
        getView().setProgressVisible(false);
        loadItems();
    }

    /**
     * True once the list has been read at least once.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }
}
