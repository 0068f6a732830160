package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.parental.prefs.ParentalControlPreferences;
import support.AppTest;

/** Issue 11.1: a former install's stored state (RKStorage) comes into the app once. */
public class LocalStateRestorerTest extends AppTest {

    @Test
    public void formerInstallStateIsRestoredOnce() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = LocalStorageHelper.getInstance(context).getDatabase();
        put(db, "tokens", "{\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");
        put(db, "user", "{\"id\":7,\"phone\":\"380501112233\",\"cash_balance\":0,\"security_departures_count\":0,"
                + "\"payed_devices_count\":1,\"app\":{\"id\":9,\"device_identifier\":\"legacy-9\"}}");
        put(db, "paymentSettings", "{\"modes\":{},\"prices\":{\"lite\":{\"account\":{\"1_month\":{\"UAH\":350}}}}}");
        put(db, "isOnboardingShown", "true");
        put(db, "isLocationDisclaimerShown", "true");

        AppController app = controller(); // its start restores
        ParentalControlPreferences prefs = app.getPreferences();
        assertEquals(7, app.getAccount().id);
        assertEquals(9, app.getAccount().device.id);
        assertEquals("Bearer a1", prefs.getBearerToken());
        assertEquals("r1", prefs.getRefreshToken());
        assertEquals("legacy-9", prefs.getTokenDeviceId());
        assertEquals(350, app.getSettingsInfo().litePrice, 0);
        assertTrue(prefs.isOnboardingShown());
        assertFalse(prefs.isDemoTutorialShown());
        assertTrue(prefs.isLocationDisclaimerShown());

        await(app.logout().toSingleDefault(0)); // signed out: a later start restores nothing
        new LocalStateRestorer(context, app, prefs).start();
        assertNull(app.getAccount());
    }

    private static void put(SQLiteDatabase db, String key, String value) {
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        db.insert("catalystLocalStorage", null, row);
    }
}
