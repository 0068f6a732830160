/*
 * Tests LocalStateRestorer by rebuilding a former install's key-value store. A live session is
 * created, its tokens and ids are saved, all local state is wiped, and the values are written back
 * as JSON rows into catalystLocalStorage. The restorer must then bring back the account, tokens,
 * device identifier, lite price and flags, and pick DemoSosActivity as the launch screen. After
 * logout, a second run must restore no account.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belleto.ui.auth.DemoSosActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.parental.prefs.ParentalControlPreferences;
import host.AppHost;
import support.AppTest;

/** A former install's stored state (RKStorage) comes into the app once. */
public class LocalStateRestorerTest extends AppTest {

    @Test
    public void formerInstallStateIsRestoredOnce() {
        signIn("380501112233"); // a former install's session, then a new install's empty state
        AppController app = controller();
        ParentalControlPreferences prefs = app.getPreferences();
        // The stored bearer header starts with "Bearer ", so the prefix is cut to get the raw
        // access token the old store held; the assertion further down adds it back.
        String access = prefs.getBearerToken().substring("Bearer ".length()), refresh = prefs.getRefreshToken();
        int user = app.getAccount().id, device = app.getAccount().device.id;
        String identifier = prefs.getTokenDeviceId();
        // Both the preferences and the Realm are cleared, so every restored value must come from
        // the rows written below.
        prefs.clear();
        RealmManager.getInstance(RuntimeEnvironment.getApplication()).resetRealm();

        Context context = RuntimeEnvironment.getApplication();
        // The rows go into the database that LocalStorageHelper hands out, which is where the
        // restorer reads them.
        SQLiteDatabase db = LocalStorageHelper.getInstance(context).getDatabase();
        // Each row holds a raw JSON string under a key name, the form the restorer parses.
        put(db, "tokens", "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh + "\"}");
        // The user row carries this session's user id, device id and device identifier, so the
        // restored account matches the live server session.
        put(db, "user", "{\"id\":" + user + ",\"phone\":\"380501112233\",\"cash_balance\":0,\"security_departures_count\":0,"
                + "\"payed_devices_count\":1,\"app\":{\"id\":" + device + ",\"device_identifier\":\"" + identifier + "\"}}");
        // A one-month lite price of 350 in UAH, expected back as litePrice.
        put(db, "paymentSettings", "{\"modes\":{},\"prices\":{\"lite\":{\"account\":{\"1_month\":{\"UAH\":350}}}}}");
        // No row is written for the demo tutorial, so isDemoTutorialShown must come back false.
        put(db, "isOnboardingShown", "true");
        put(db, "isLocationDisclaimerShown", "true");

        new LocalStateRestorer(context, app, prefs).start(); // what AppController's start runs
        assertEquals(user, app.getAccount().id);
        assertEquals(device, app.getAccount().device.id);
        assertEquals("Bearer " + access, prefs.getBearerToken());
        assertEquals(refresh, prefs.getRefreshToken());
        assertEquals(identifier, prefs.getTokenDeviceId());
        // A delta of 0 demands exactly 350.
        assertEquals(350, app.getSettingsInfo().litePrice, 0);
        assertTrue(prefs.isOnboardingShown());
        assertFalse(prefs.isDemoTutorialShown());
        assertTrue(prefs.isLocationDisclaimerShown());
        // a signed-in session: the launch goes on where the account stands (the demo not run yet)
        assertEquals(DemoSosActivity.class, AppHost.launch().getClass());

        await(app.logout().toSingleDefault(0)); // signed out: a later start restores nothing
        new LocalStateRestorer(context, app, prefs).start();
        assertNull(app.getAccount());
    }

    /**
     * Inserts one key/value row; the table and column names must match what the restorer queries.
     */
    private static void put(SQLiteDatabase db, String key, String value) {
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        db.insert("catalystLocalStorage", null, row);
    }
}
