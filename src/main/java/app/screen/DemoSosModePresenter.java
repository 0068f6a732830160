/*
 * Backs the SOS demo map. Every account snapshot is forwarded to the view, and the getters read
 * the alarm position and this device's last position from the current account. The location checks
 * combine the system location switch, the runtime permission and a stored disclaimer flag.
 * enableSos sets the demo-alarm flag before the server call. openSosScreen sets it again before
 * asking StartRoute, so the route never returns DEMO from there and the user goes on to button
 * set-up, the tariff choice or the main screen.
 */
package app.screen;

import app.core.AppController;
import app.location.GeoPoint;
import app.model.Account;
import app.model.UserData;
import app.notifications.Permissions;
import app.presenter.BasePresenter;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.maps.model.LatLng;

import listener.DemoSosView;

/**
 * SOS demo over the account's own positions. The demo alarm is one server call; its state lives
 * in the preferences (the menu's demo entry resets it before the demo starts again).
 */
public class DemoSosModePresenter extends BasePresenter<DemoSosView> {

    public DemoSosModePresenter(AppController appController) {
        service = appController;
    }

    /**
     * Pushes every account snapshot to the map.
     */
    @Override
    protected void setAccount(UserData userData) {
        super.setAccount(userData);
        if (isViewAttached()) {
            getView().onUserUpdated(userData);
        }
    }

    /**
     * No disclaimer is needed once location is allowed or the disclaimer was already accepted.
     */
    public boolean canTrack() {
        // Either condition is enough: an accepted disclaimer skips it even when the permission is
        // not granted.
        return hasPermission() || service.getPreferences().isLocationDisclaimerShown();
    }

    /**
     * The device's location is switched on.
     */
    public boolean isTracking() {
        LocationManager manager = (LocationManager) service.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A null manager counts as location off.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * The app may read the location.
     */
    public boolean hasPermission() {
        return Permissions.hasLocationPermission(service.getContext());
    }

    public boolean isSosEnabled() {
        return service.getPreferences().isDemoAlarm();
    }

    /**
     * Where the demo alarm was raised, as the server reports it.
     */
    public GeoPoint getRoute() {
        UserData user = getAccount();
        // Returns null when there is no account.
        return user != null ? user.getAlarmLastLocation() : null;
    }

    /**
     * This device's last reported position.
     */
    public LatLng getLocation() {
        UserData user = getAccount();
        // A missing account, device or last location gives null, so callers must handle having no
        // position.
        if (user == null || user.device == null || user.device.lastLocation == null) {
            return null;
        }
        return new LatLng(user.device.lastLocation.latitude, user.device.lastLocation.longitude);
    }

    public UserData getState() {
        return getAccount();
    }

    /**
     * An account without a main device has no button to look up.
     */
    @Override
    public Account findItemById(String id) {
        // A null id returns null without calling the base lookup.
        return id == null ? null : super.findItemById(id);
    }

    /**
     * Starts the demo alarm; the refreshed account then moves the map to the alarm position.
     */
    public void enableSos() {
        // Set before the request, and nothing in this class clears it if the call fails.
        service.getPreferences().setDemoAlarm(true);
        addSubscription(service.startDemoAlarm()
                .subscribe(response -> startObserving(), this::handleError));
    }

    /**
     * The demo is over: goes on to what the account still lacks.
     */
    public void openSosScreen() {
        if (!isViewAttached()) {
            return;
        }
        service.getPreferences().setDemoAlarm(true);
        switch (StartRoute.next(getAccount(), service.getPreferences())) {
            case StartRoute.CREATE_BUTTON:
                getView().openCreateButton();
                break;
            case StartRoute.PAYMENT_MODE:
                getView().openPaymentMode();
                break;
            default:
                getView().openMainScreen();
                break;
        }
    }

    /**
     * The demo is in front again: what the permission screen marked busy is over.
     */
    public void stopTracking() {
        // Clears the busy mark that LocationDisclaimerPresenter.setBusy sets while the permission
        // dialogs are up.
        service.setBusy(false);
    }
}
