/*
 * Realm-persisted device contact keyed by id; the raw JSON text is kept in dataString, while json
 * is left out of storage by @Ignore.
 */
package devices;

import com.google.gson.JsonElement;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row of a contact of a device (Realm table "Contact"); the raw JSON is stored as text.
 */
public class Contact extends RealmObject {

    @PrimaryKey
    public String id;
    public String name;
    public String phone;
    public String deviceId;
    public String userAppId;
    public String dataString;

    /**
     * Not persisted, so it is not filled in when the row is read back from Realm.
     */
    @Ignore
    public JsonElement json;

    public void setRawJsonText(String text) {
        this.dataString = text;
    }
}
