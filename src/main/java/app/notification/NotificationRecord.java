/*
 * Holds one notification both as an object parsed by Gson from server JSON and as a Realm row
 * keyed by id. Gson fills the fields from the JSON keys. Realm reads and writes through the
 * realmGet$/realmSet$ accessors, which Realm-generated proxy subclasses override for managed
 * objects, so stored values have to be read through those accessors.
 */
package app.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

import io.realm.RealmObject;
import io.realm.app_notification_NotificationRecordRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class NotificationRecord extends RealmObject implements app_notification_NotificationRecordRealmProxyInterface {

    /**
     * Realm primary key, so ids are unique among stored records.
     */
    @PrimaryKey
    @SerializedName("id")
    public String id;

    @SerializedName("type")
    @Expose
    public String type;

    @Ignore
    @SerializedName("data")
    @Expose
    public JsonElement data;

    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("read_at")
    @Expose
    public String readAt;

    @SerializedName("device_name")
    @Expose
    public String deviceName;

    /**
     * Has no Gson annotations; it is set through setSessionId, and NotificationDisplay parses it
     * as the JSON message payload.
     */
    public String sessionId;

    public NotificationRecord(){
        // A generated Realm proxy needs its object context injected when constructed; a plain
        // instance skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$sessionId() {
        return sessionId;
    }

    @Override
    public void realmSet$sessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String realmGet$deviceName() {
        return deviceName;
    }

    @Override
    public String realmGet$readAt() {
        return readAt;
    }

    @Override
    public void realmSet$readAt(String readAt) {
        this.readAt = readAt;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public void realmSet$deviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Goes through realmSet$ so that on a managed object the Realm-generated setter stores the
     * value, which Realm allows only inside a write transaction.
     */
    public void setSessionId(String sessionId) {
        realmSet$sessionId(sessionId);
    }
}
