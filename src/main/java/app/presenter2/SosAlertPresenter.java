/*
 * Presenter of the SOS tab. On attach it copies the server's review-prompt limits into the
 * preferences, and the getters below read them back from there. Each account snapshot is passed to
 * the view, and the alarm state and positions are read from the current account. Raising the
 * alarm, sending an alarm position and saving a review answer each end in observeAccountUpdates
 * instead of using the reply.
 */
package app.presenter2;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.maps.model.LatLng;

import app.core.AppController;
import app.location.GeoPoint;
import app.model.Account;
import app.model.UserData;
import app.notifications.Permissions;
import app.parental.prefs.ParentalControlPreferences;
import app.presenter.BasePresenter;
import response.ServerInfo;
import views.SosView;

/**
 * SOS tab: raises the alarm, moves the alarm position, searches addresses and keeps the state of
 * the review prompt. While an alarm runs, the account's device carries the alarm id and the
 * position the security team goes to; every account reload is pushed to the screen.
 */
public class SosAlertPresenter extends BasePresenter<SosView> {

    public SosAlertPresenter(AppController service) {
        this.service = service;
    }

    /**
     * Read from the service on every call; nothing is cached.
     */
    private ParentalControlPreferences prefs() {
        return service.getPreferences();
    }

    /**
     * The review-prompt limits come with the server settings; they are kept in the preferences.
     */
    @Override
    protected void onAttached() {
        addSubscription(service.fetchServerInfo()
                .subscribe(this::storeReviewLimits, SosAlertPresenter::ignoreError));
    }

    private void storeReviewLimits(ServerInfo info) {
        // Copied field by field. Of the getters below, only the dialog timeout is scaled, from
        // seconds to milliseconds.
        prefs().setReviewRequestDialogTimeout(info.reviewRequestDialogTimeout);
        prefs().setReviewRequestFirstDialogMaxAttempts(info.reviewRequestFirstDialogMaxAttempts);
        prefs().setReviewRequestMaxAttempts(info.reviewRequestMaxAttempts);
        prefs().setReviewRequestRepeatFirstDialogTimeout(info.reviewRequestRepeatFirstDialogTimeout);
        prefs().setReviewRequestRepeatTimeout(info.reviewRequestRepeatTimeout);
    }

    /**
     * Every account snapshot goes to the screen.
     */
    @Override
    protected void setAccount(UserData userData) {
        super.setAccount(userData);
        if (isViewAttached()) {
            // Skipped when no view is attached, so this method does not replay a snapshot that
            // arrived while detached.
            getView().onLocationDataChanged(userData);
        }
    }

    /**
     * An account without a main device has no button to look up.
     */
    @Override
    public Account findItemById(String id) {
        return id == null ? null : super.findItemById(id);
    }

    /**
     * True while an alarm of this account runs.
     */
    public boolean hasAccurateFix() {
        UserData user = getAccount();
        // When no account is loaded, there is no alarm.
        return user != null && user.hasAlarmId();
    }

    /**
     * The position the running alarm sends the security team to.
     */
    public GeoPoint getLastFix() {
        UserData user = getAccount();
        return user != null ? user.getAlarmLastLocation() : null;
    }

    /**
     * This device's last reported position.
     */
    public LatLng getLastLatLng() {
        UserData user = getAccount();
        // Any link in this chain may be null, and a missing one gives null, which
        // sendAlertLocation treats as a rejected position.
        if (user == null || user.device == null || user.device.lastLocation == null) {
            return null;
        }
        return new LatLng(user.device.lastLocation.latitude, user.device.lastLocation.longitude);
    }

    /**
     * Raises the alarm; the reloaded account then switches the screen to the alarm view.
     */
    public void enableSos() {
        // Errors go to the inherited handleError, and success does not read the reply.
        addSubscription(service.activateAlarm()
                .subscribe(response -> observeAccountUpdates(), this::handleError));
    }

    /**
     * The screen is in front again: whatever the app had the user do in another app or a system
     * screen (LocationDisclaimerPresenter.setBusy) is over.
     */
    public void stopSos() {
        service.setBusy(false);
    }

    /**
     * The location disclaimer is not needed once location is allowed or it was already accepted.
     */
    public boolean isSosActive() {
        // Example: with permission denied but the disclaimer shown once, this gives true. With
        // permission granted it gives true without reading the preference, because ||
        // short-circuits.
        return isSosAllowed() || prefs().isLocationDisclaimerShown();
    }

    public boolean isSosAllowed() {
        return Permissions.hasLocationPermission(service.getContext());
    }

    /**
     * The device's location service is on.
     */
    public boolean isLocationReady() {
        LocationManager manager = (LocationManager) service.getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location being off.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Sends a picked point as the alarm position; null sends this device's own last position
     * instead, which undoes an earlier pick.
     */
    public void sendAlertLocation(LatLng latLng) {
        LatLng point = latLng != null ? latLng : getLastLatLng();
        if (point == null) {
            if (isViewAttached()) {
                getView().onLocationRejected();
            }
            return;
        }
        // Only latitude and longitude are sent. Success resets the view's pick and reloads the
        // account, and failure is reported to the view.
        addSubscription(service.sendAlarmLocation(point.latitude, point.longitude)
                .subscribe(response -> onAlertLocationSent(), error -> onAlertLocationFailed()));
    }

    private void onAlertLocationSent() {
        if (isViewAttached()) {
            // The view resets its pick before the account is reloaded.
            getView().onResetRequested();
        }
        observeAccountUpdates();
    }

    private void onAlertLocationFailed() {
        // The view gets the same call for both failures: no position to send, and a failed send.
        if (isViewAttached()) {
            getView().onLocationRejected();
        }
    }

    /**
     * Address suggestions for the search text; may be called from a timer thread.
     */
    public void requestVerification(String query) {
        // No scheduler is set here, so the result callback runs on whatever thread searchPlaces
        // emits on, and the attached check guards the view.
        addSubscription(service.searchPlaces(query).subscribe(places -> {
            if (isViewAttached()) {
                getView().onPlacesLoaded(places);
            }
        }, SosAlertPresenter::ignoreError));
    }

    /**
     * The address at a picked point.
     */
    public void requestAddress(LatLng latLng) {
        addSubscription(service.fetchAddress(latLng.latitude, latLng.longitude).subscribe(response -> {
            if (isViewAttached()) {
                // The reply is paired with the point it was requested for.
                getView().onAddressResolved(latLng, response.address);
            }
        }, SosAlertPresenter::ignoreError));
    }

    /**
     * Map style: 0 dark, 1 the default look.
     */
    public int getSosInterval() {
        return prefs().getMapStyle();
    }

    public void setAlertType(int mapStyle) {
        // Stored as given, with no check against the 0 and 1 values.
        prefs().setMapStyle(mapStyle);
    }

    /**
     * Milliseconds after the screen starts before the review prompt is considered.
     */
    public int getRetryCount() {
        // Example: a stored timeout of 30 gives 30000.
        return prefs().getReviewRequestDialogTimeout() * 1000;
    }

    /**
     * Review requests shown at most.
     */
    public int getAlertDelay() {
        return prefs().getReviewRequestMaxAttempts();
    }

    /**
     * Refusals of the first review dialog after which it is not shown again.
     */
    public int getRetryLimit() {
        return prefs().getReviewRequestFirstDialogMaxAttempts();
    }

    /**
     * Seconds before the review prompt comes back after an answer.
     */
    public int getCooldown() {
        return prefs().getReviewRequestRepeatTimeout();
    }

    /**
     * Seconds before the review prompt comes back after a "yes" to the first dialog.
     */
    public int getMaxAttempts() {
        return prefs().getReviewRequestRepeatFirstDialogTimeout();
    }

    /**
     * Stores an answer to the review prompt (type 1-6, see SosFragment) with the counters; the
     * reloaded account then carries them.
     */
    public void submitReviewRequest(int type, int requestAttempts, int firstDialogAttempts) {
        UserData user = getAccount();
        // Without an account or a device, no answer is saved and nothing is reported.
        if (user == null || user.device == null) {
            return;
        }
        // The stored requestReviewType is sent with the new type, and the time is in whole
        // seconds, so 1700000000123 ms becomes 1700000000.
        addSubscription(service.saveReviewSettings(user.device.requestReviewType, type,
                        System.currentTimeMillis() / 1000L, requestAttempts, firstDialogAttempts)
                .subscribe(response -> observeAccountUpdates(), SosAlertPresenter::ignoreError));
    }

    private static void ignoreError(Throwable error) {
        // Searches, addresses, settings and review answers fail silently; the screen keeps what it shows.
    }
}
