/*
 * Pushes account changes to the view as alarm updates and, once data loads, reads the badge counts
 * and the latest app version from preferences. Every view call is guarded by isViewAttached, so
 * callbacks that arrive after detach are dropped.
 */
package presenter;

import app.core.AppController;
import app.model.UserData;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;
import contract.MainView;

/**
 * Tab host: alarm state and badges (chat count, unread notifications, newest app version) and
 * logout.
 */
public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(AppController appController) {
        // service is the field inherited from BasePresenter; every method here goes through it.
        service = appController;
    }

    @Override
    protected void setAccount(UserData userData) {
        super.setAccount(userData);
        if (isViewAttached()) {
            getView().updateAlarm(userData);
        }
    }

    @Override
    protected void onDataLoaded() {
        if (!isViewAttached()) {
            return;
        }
        ParentalControlPreferences prefs = service.getPreferences();
        getView().updateBadges(prefs.getChatMessagesCount(), prefs.getNotificationsCount(), prefs.getAndroidAppVersion());
    }

    public void loadInitialData() {
        if (!isViewAttached()) {
            return;
        }
        getView().showTabs();
        // Badges are drawn as soon as the tabs exist, without waiting for a refresh.
        onDataLoaded();
    }

    public void refreshSession() {
        refreshAll();
    }

    /**
     * True while the app has sent the user to another app or a system screen.
     */
    public boolean isActive() {
        return service.isBusy();
    }

    public void onSubmitResult() {
        // Clears the busy flag that isActive reports.
        service.setBusy(false);
    }

    /**
     * The server session ends, or has already ended; login follows either way.
     */
    public void logout() {
        // Success and error both lead to openLogin, so a failed logout request still takes the
        // user to login.
        addSubscription(service.logout().subscribe(this::openLogin, error -> openLogin()));
    }

    private void openLogin() {
        if (isViewAttached()) {
            getView().openLogin();
        }
    }
}
