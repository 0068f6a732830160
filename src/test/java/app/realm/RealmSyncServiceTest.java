/*
 * Exercises RealmSyncService's writes and queries against a throwaway Realm file. Before each test
 * the default configuration is pointed at a freshly deleted store, the service writes through the
 * default configuration, and the test reads back through an instance opened on the same
 * configuration. Afterwards the configuration built by RealmManager is put back so that later
 * tests see the app's store.
 */
package app.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.core.RealmManager;
import account.PaymentHistory;
import app.notification.NotificationRecord;
import records.JsonRecord;

import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmSyncServiceTest {

    /**
     * Builds an unmanaged NotificationRecord, setting id and date through the realmSet$ accessors
     * and the JSON payload through the data field.
     */
    private static NotificationRecord record(String id, String createdAt, String data) {
        NotificationRecord r = new NotificationRecord();
        r.realmSet$id(id);
        r.realmSet$createdAt(createdAt);
        r.data = JsonParser.parseString(data);
        return r;
    }

    private final RealmSyncService service = new RealmSyncService();

    /** Each test works in an empty store of its own, and the app's store comes back after it. */
    @Before
    public void useAnEmptyStore() {
        // A named file keeps the test's rows apart from the app's own store.
        RealmConfiguration store = new RealmConfiguration.Builder().name("sync-test.realm").schemaVersion(24).build();
        // Deleting first means rows from an earlier run never reach this test.
        Realm.deleteRealm(store);
        Realm.setDefaultConfiguration(store);
    }

    @After
    public void restoreTheAppStore() {
        // The default configuration is global, so without this step it would stay on the test file
        // for every later test.
        Realm.setDefaultConfiguration(RealmManager.getInstance(RuntimeEnvironment.getApplication()).buildConfiguration());
    }

    @Test
    public void reportsAreUpsertedWithDataTextAndReadNewestFirst() {
        try (Realm realm = Realm.getDefaultInstance()) {
            // The first version of record a carries an object payload, and b carries an array
            // payload.
            service.upsertAllReports(Arrays.asList(record("a", "2024-01-01 10:00:00", "{\"name\":\"Kid\"}"),
                    record("b", "2024-01-02 10:00:00", "[1]")));
            // Upserting a again with the same id replaces its row, so the count stays 2 and a now
            // holds the newer date and payload.
            service.upsertAllReports(Arrays.asList(record("a", "2024-01-03 10:00:00", "{\"name\":\"Mom\"}")));

            // Rows come newest createdAt first, so a with its newer date comes ahead of b.
            RealmResults<NotificationRecord> newest = service.queryNewestReports(realm);
            assertEquals(2, newest.size());
            assertEquals("a", newest.get(0).realmGet$id());
            // The object payload is stored as its JSON text in the sessionId column.
            assertEquals("{\"name\":\"Mom\"}", newest.get(0).realmGet$sessionId());
            // b's array payload leaves sessionId null, unlike the arrays that saveAllNormalized
            // keeps as text below.
            assertNull(newest.get(1).realmGet$sessionId());
        }
    }

    /** Array payloads and null columns are kept as text or null; the other rows of the list still land. */
    @Test
    public void arrayPayloadsAndNullColumnsAreStored() {
        try (Realm realm = Realm.getDefaultInstance()) {
            JsonRecord button = new JsonRecord();
            button.id = 1;
            button.payload = JsonParser.parseString("{\"id\":1}");
            JsonRecord list = new JsonRecord();
            list.id = 2;
            list.payload = JsonParser.parseString("[1,2]");
            service.saveAllNormalized(Arrays.asList(button, list));
            assertEquals(2, service.queryAllButtons(realm).size());
            // The array payload of record 2 is stored as its compact JSON text in payloadText.
            assertEquals("[1,2]", service.findButtonById(realm, 2).payloadText);

            PaymentHistory payment = new PaymentHistory();
            payment.id = 5;
            payment.json = JsonParser.parseString("{\"account\":null,\"devices_count\":3}");
            // A JSON null becomes a null column, and the number 3 is stored as the string "3".
            service.upsertAllPayments(Arrays.asList(payment));
            PaymentHistory stored = realm.where(PaymentHistory.class).findFirst();
            assertNull(stored.account);
            assertEquals("3", stored.devicesCount);
        }
    }
}
