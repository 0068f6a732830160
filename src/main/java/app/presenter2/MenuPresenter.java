/*
 * Presenter of the menu tab. Account changes go straight to the view, and the badge values are
 * read from the service's preferences on every call, so showBadges can run on start, after
 * refreshAll's data load and after the server info fetch.
 */
package app.presenter2;

import app.core.AppController;
import app.model.UserData;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;

import views.MenuView;

/**
 * Presenter of the menu tab. It passes account changes to the view and shows the unread
 * notification count and the newest app version the server reports.
 */
public class MenuPresenter extends BasePresenter<MenuView> {

    public MenuPresenter(AppController service) {
        this.service = service;
    }

    @Override
    protected void setAccount(final UserData account) {
        super.setAccount(account);
        getView().onUserStatusChanged(account);
    }

    public UserData getUserData() {
        return getAccount();
    }

    /**
     * Shows the stored counts at once, then refreshes the unread count (refreshAll ends in
     * onDataLoaded) and the server's newest version.
     */
    @Override
    public void startObserving() {
        super.startObserving();
        if (!isViewAttached()) return;
        showBadges();
        refreshAll();
        // A failed server info fetch is ignored, so the badges stay as first shown.
        addSubscription(service.fetchServerInfo().subscribe(info -> showBadges(), MenuPresenter::ignoreError));
    }

    @Override
    protected void onDataLoaded() {
        showBadges();
    }

    private void showBadges() {
        if (!isViewAttached()) return;
        // The view gets whatever the preferences hold at call time, because nothing is cached in
        // this presenter.
        ParentalControlPreferences prefs = service.getPreferences();
        getView().showBadges(prefs.getNotificationsCount(), prefs.getAndroidAppVersion());
    }

    /**
     * Called before the demo starts, so it begins with the demo alarm off.
     */
    public void resetNotificationFlags() {
        ParentalControlPreferences prefs = service.getPreferences();
        // Only these two demo flags are reset, and the notification count is left as it is.
        prefs.setDemoAlarm(false);
        prefs.setDemoClarifyLocation(false);
    }

    private static void ignoreError(Throwable error) throws Exception {
    }
}
