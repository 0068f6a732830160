/*
 * Pure decision over the account and two preference flags; callers compare the result with the
 * constants.
 */
package app.screen;

import app.model.UserData;
import app.parental.prefs.ParentalControlPreferences;

/**
 * The screen a signed-in account goes on to: the SOS demo until it has run once, then the button
 * set-up while this device has no button, then the tariff choice until one is set, then the main
 * screen. Splash, phone login, code login and the demo's end all follow this order.
 */
public final class StartRoute {
    public static final int DEMO = 0;
    public static final int CREATE_BUTTON = 1;
    public static final int PAYMENT_MODE = 2;
    public static final int MAIN = 3;

    private StartRoute() {
    }

    public static int next(UserData user, ParentalControlPreferences prefs) {
        if (user == null) {
            // Without an account none of the later steps can be judged, so the answer is the main
            // screen.
            return MAIN;
        }
        // Either the server's demo mark or the local flag counts, so setting the preference alone
        // skips the demo.
        if (!user.hasDemoAlarmAt() && !prefs.isDemoAlarm()) {
            return DEMO;
        }
        if (!user.hasMainDeviceId()) {
            return CREATE_BUTTON;
        }
        // Same either-or rule: a tariff on the server, or the local flag that TariffPresenter
        // writes.
        if (!user.isSetTariff() && !prefs.isUserSetPaymentMode()) {
            return PAYMENT_MODE;
        }
        return MAIN;
    }
}
