/*
 * Follows one location fix from Robolectric's simulated LocationManager through ServiceManager.
 * The service is started the way the app starts it, then created and given a start command by
 * Robolectric so that it registers for updates. The fix it receives must come out both as a
 * package-scoped broadcast carrying lat, lon and course, and as the device's last location on the
 * server account.
 */
package com.belleto.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.AppTest;

/** A fix from Android's LocationManager reaches the app's screens as com.belleto.LocationReceived, and the server. */
public class ServiceManagerTest extends AppTest {

    @Test
    public void locationFixIsBroadcastToTheAppAndSentToTheServer() {
        signIn("380671234567");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceManager.start(app); // as NightModeActivity.onResume does
        // Under Robolectric start only records the intent, so the test takes it from the queue and
        // builds the service with that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ServiceManager.class, started).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.45);
        fix.setLongitude(30.52);
        fix.setBearing(90);
        // simulateLocation delivers to the listeners already registered, so the service must have
        // been started first.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling the main looper runs the posted callbacks that send the broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one checked, because others may have been sent earlier in the
        // run.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(ServiceManager.ACTION_LOCATION_RECEIVED, last.getAction());
        // The broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), last.getPackage());
        assertEquals(50.45, last.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(30.52, last.getDoubleExtra("lon", 0), 1e-9);
        // The fix's bearing travels as the course extra.
        assertEquals(90, last.getDoubleExtra("course", 0), 1e-9);
        // The server is reached asynchronously, so the account is refetched up to 100 times until
        // lastLocation is set; if it never is, the assertion below throws a NullPointerException.
        for (int i = 0; i < 100 && controller().getAccount().device.lastLocation == null; i++) {
            await(controller().fetchAccountDetails());
        }
        assertEquals(50.45, controller().getAccount().device.lastLocation.latitude, 1e-9);
    }
}
