/*
 * Thin wrapper the disclaimer screen calls around the permission flow. setBusy goes before and
 * after the system dialogs, and markDisclaimerShown lets DemoSosModePresenter.canTrack skip the
 * disclaimer later. onLocationPermissionsResult reloads the account once the answers arrive.
 * isEmergencyActive and hasLocationPermission only read state.
 */
package app.screen;

import app.core.AppController;
import app.model.UserData;
import app.notifications.Permissions;
import app.presenter.BasePresenter;
import app.presenter.PresenterView;

/**
 * Location-permission disclaimer: marks the app busy while the system permission dialogs are in
 * front, and records that the disclaimer was accepted.
 */
public class LocationDisclaimerPresenter extends BasePresenter<PresenterView> {

    public LocationDisclaimerPresenter(AppController appController) {
        service = appController;
    }

    public void setBusy(boolean busy) {
        service.setBusy(busy);
    }

    /**
     * An SOS alarm of this account is running.
     */
    public boolean isEmergencyActive() {
        UserData user = getAccount();
        // False when there is no account.
        return user != null && user.hasAlarmId();
    }

    /**
     * The user went on from the disclaimer to the permission requests.
     */
    public void markDisclaimerShown() {
        service.getPreferences().setLocationDisclaimerShown(true);
    }

    public boolean hasLocationPermission() {
        return Permissions.hasLocationPermission(service.getContext());
    }

    /**
     * The permission answers are in: open screens re-read the account and the permission state.
     */
    public void onLocationPermissionsResult() {
        reloadAccount();
    }
}
