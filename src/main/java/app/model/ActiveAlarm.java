/*
 * Holds one active alarm as a Gson-mapped JSON object and as a Realm row. The realmGet$/realmSet$
 * pairs implement the proxy interface, and a managed Realm proxy subclass overrides them so that
 * reads and writes go to the store instead of these plain fields. AlarmData.fromActiveAlarm reads
 * the values only through these getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.app_model_ActiveAlarmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("ALL")
public class ActiveAlarm extends RealmObject implements app_model_ActiveAlarmRealmProxyInterface {

    /**
     * Primary key: Realm keeps at most one stored ActiveAlarm for each id value.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("alarmable_id")
    @Expose
    public int alarmableId;

    /**
     * Kept as the raw server string; AlarmData parses it into a Date with the caller's date
     * formatter.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("device_id")
    @Expose
    public String deviceId;

    @SerializedName("gmr_estimated_arrival_at")
    @Expose
    public String gmrEstimatedArrivalAt;

    /**
     * Only a Realm proxy subclass takes this branch and receives its object context. A plain new
     * instance is unmanaged and keeps its values in its own fields.
     */
    public ActiveAlarm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;

    }

    @Override
    public int realmGet$alarmableId() {
        return alarmableId;
    }

    @Override
    public void realmSet$alarmableId(int value) {
        this.alarmableId = value;

    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(String value) {
        this.createdAt = value;

    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public void realmSet$deviceId(String value) {
        this.deviceId = value;

    }

    @Override
    public String realmGet$gmrEstimatedArrivalAt() {
        return gmrEstimatedArrivalAt;
    }

    @Override
    public void realmSet$gmrEstimatedArrivalAt(String value) {
        this.gmrEstimatedArrivalAt = value;

    }
}
