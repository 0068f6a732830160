/*
 * Creates a Realm file at schema version 21 under the default name and runs RealmManager.initRealm
 * on it. The default instance must then report version 24, with the primary key, fields and
 * required flags that the migration steps introduce.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {

    @Test
    public void storeFromSchema21IsMigratedStepByStepTo24() {
        RealmManager manager = RealmManager.getInstance(RuntimeEnvironment.getApplication()); // MainApplication opened it at 24
        RealmConfiguration v21 = new RealmConfiguration.Builder().name("default.realm").schemaVersion(21).build();
        // Deleting first makes the file start new at version 21, rather than reusing the one
        // already at 24.
        Realm.deleteRealm(v21);
        // Opening and closing once writes the version-21 file to disk; the instance itself is not
        // needed afterwards.
        Realm.getInstance(v21).close();

        // initRealm must migrate the old file when it is reopened as the default configuration,
        // which the next line opens.
        manager.initRealm();

        // try-with-resources closes the Realm even when an assertion fails.
        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(24, realm.getVersion());
            RealmSchema schema = realm.getSchema();
            assertEquals("id", schema.get("Account").getPrimaryKey());
            assertTrue(schema.get("AccountApp").hasField("alarmLastLocation"));
            assertTrue(schema.get("LocationModel").hasField("course"));
            assertTrue(schema.get("AccountApp").hasField("alarm"));
            // ChatMessage.id must be required while UnsentChatMessage.id stays nullable, so the
            // migration treats the two classes differently.
            assertTrue(schema.get("ChatMessage").isRequired("id"));
            assertFalse(schema.get("UnsentChatMessage").isRequired("id"));
            assertTrue(schema.get("AccountApp").hasField("additionalSettings"));
        }
    }
}
