/*
 * Stateless static helper that hands the Application to Facebook's AppEventsLogger.activateApp.
 */
package startup;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

/**
 * Starts Facebook app-event logging (app activations) once the Facebook SDK is initialised.
 */
public final class ApplicationInitializer {

    private ApplicationInitializer() {
    }

    public static void initialize(Application application) {
        AppEventsLogger.activateApp(application);
    }
}
