/*
 * Realm object with an int primary key whose JSON content is kept in the database only as text.
 */
package records;

import com.google.gson.JsonElement;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row of a button (Realm table "Buttons"): its id and its raw JSON payload, stored as text.
 */
public class JsonRecord extends RealmObject {

    @PrimaryKey
    public int id;

    @Ignore
    public JsonElement payload;

    public String payloadText;

    public void setPayloadText(String payloadText) {
        this.payloadText = payloadText;
    }
}
