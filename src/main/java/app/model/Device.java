/*
 * Describes one app device as a Gson-mapped JSON item and as a Realm row. It has plain columns,
 * links to ActiveAlarm and AlarmRecord rows, and @Ignore fields that Gson fills but Realm neither
 * stores nor restores. The two JsonElement fields are kept by Realm only through their text
 * fields, which setPhoneTechnicalData, setPhoneTechnicalDataText and setAdditionalSettingsText
 * assign directly. The other public setters forward to realmSet$, so a managed proxy's overrides
 * receive the write. DeviceData.fromDevice reads the stored values back through realmGet$.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

import app.location.AlarmRecord;
import io.realm.RealmObject;
import io.realm.app_model_DeviceRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("ALL")
public class Device extends RealmObject implements app_model_DeviceRealmProxyInterface {

    /**
     * Primary key: Realm keeps at most one stored Device for each id value.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("user_id")
    @Expose
    public int userId;

    @SerializedName("device_identifier")
    @Expose
    public String deviceIdentifier;

    @SerializedName("os_type")
    @Expose
    public String osType;

    /**
     * Kept as plain text. UserData.hasMainDeviceId counts any non-null value as present, even an
     * empty string.
     */
    @SerializedName("main_device_id")
    @Expose
    public String mainDeviceId;

    /**
     * UserData.hasDemoAlarmAt tests only whether this is non-null; the text itself is not parsed
     * anywhere here.
     */
    @SerializedName("demo_alarm_at")
    @Expose
    public String demoAlarmAt;

    /**
     * Primitive, so a JSON item without "master" leaves it false. UserData.isMaster reports this
     * flag, and reports false when there is no device at all.
     */
    @SerializedName("master")
    @Expose
    public boolean master;


    /**
     * UserData.hasAlarmId tests only whether this is non-null. An empty string still counts as an
     * alarm id.
     */
    @SerializedName("alarm_id")
    @Expose
    public String alarmId;

    @SerializedName("alarm_last_comment")
    @Expose
    public String alarmLastComment;

    /**
     * Linked AlarmRecord row. DeviceData.fromDevice turns it into a GeoPoint only when it is
     * non-null; lastLocation below is handled the same way.
     */
    @SerializedName("alarm_last_location")
    @Expose
    public AlarmRecord alarmLastLocation;

    @SerializedName("alarm_last_address")
    @Expose
    public String alarmLastAddress;

    @SerializedName("last_location")
    @Expose
    public AlarmRecord lastLocation;


    /**
     * The nested JSON object is stored as its own linked row. DeviceData.fromDevice converts it
     * into AlarmData with the caller's formatters.
     */
    @SerializedName("active_alarm")
    @Expose
    public ActiveAlarm activeAlarm;

    @Ignore
    @SerializedName("phone_technical_data")
    @Expose
    public JsonElement phoneTechnicalData;

    @Ignore
    @SerializedName("additional_settings")
    @Expose
    public JsonElement additionalSettings;

    /**
     * Text forms of the two JSON fields above; Realm stores these (columns phoneTechnicalData and
     * additionalSettings).
     */
    public String phoneTechnicalDataText;
    public String additionalSettingsText;

    /**
     * Button fields that v2/devices items carry. Realm does not store them here (AccountApp has no
     * such columns); the whole item is kept as JSON text in records.JsonRecord.
     */
    @Ignore
    @SerializedName("name")
    @Expose
    public String name;

    @Ignore
    @SerializedName("phone")
    @Expose
    public String phone;

    @Ignore
    @SerializedName("info")
    @Expose
    public String info;

    @Ignore
    @SerializedName("type")
    @Expose
    public String type;

    @Ignore
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;

    /**
     * Boxed Boolean: it stays null when the item omits the key, which is distinct from false.
     * unlimited and pending below behave the same way.
     */
    @Ignore
    @SerializedName("access_token_status")
    @Expose
    public Boolean accessTokenStatus;

    /** A virtual button the master edits (see app.model.Account.unlimited). */
    @Ignore
    @SerializedName("unlimited")
    @Expose
    public Boolean unlimited;

    /** Joined, but its button is not set up yet. */
    @Ignore
    @SerializedName("pending")
    @Expose
    public Boolean pending;

    //Поля необходимые для работы мобильного приложения
    public String tag;
    /**
     * Holds JSON text. DeviceData.fromDevice reads five review counters from it and skips it when
     * it is null or starts with "null".
     */
    public String reviewSettings;

    /**
     * Only a Realm proxy subclass takes this branch and receives its object context. A plain new
     * instance is unmanaged and keeps values in its own fields.
     */
    public Device() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public int realmGet$userId() {
        return this.userId;
    }

    @Override
    public void realmSet$userId(int value) {
        this.userId = value;
    }

    @Override
    public String realmGet$deviceIdentifier() {
        return this.deviceIdentifier;
    }

    @Override
    public void realmSet$deviceIdentifier(String value) {
        this.deviceIdentifier = value;
    }

    @Override
    public String realmGet$osType() {
        return this.osType;
    }

    @Override
    public void realmSet$osType(String value) {
        this.osType = value;
    }

    @Override
    public String realmGet$mainDeviceId() {
        return mainDeviceId;
    }

    @Override
    public void realmSet$mainDeviceId(String value) {
        this.mainDeviceId = value;
    }

    @Override
    public String realmGet$demoAlarmAt() {
        return demoAlarmAt;
    }

    @Override
    public void realmSet$demoAlarmAt(String value) {
        this.demoAlarmAt = value;
    }

    @Override
    public String realmGet$tag() {
        return tag;
    }

    @Override
    public void realmSet$tag(String value) {
        this.tag = value;
    }

    @Override
    public boolean realmGet$master() {
        return master;
    }

    @Override
    public void realmSet$master(boolean value) {
        this.master = value;
    }

    @Override
    public String realmGet$alarmId() {
        return alarmId;
    }

    @Override
    public void realmSet$alarmId(String value) {
        this.alarmId = value;
    }

    @Override
    public String realmGet$alarmLastComment() {
        return alarmLastComment;
    }

    @Override
    public void realmSet$alarmLastComment(String value) {
        this.alarmLastComment = value;
    }

    @Override
    public ActiveAlarm realmGet$activeAlarm() {
        return activeAlarm;
    }

    @Override
    public void realmSet$activeAlarm(ActiveAlarm value) {
        this.activeAlarm = value;
    }

    @Override
    public String realmGet$alarmLastAddress() {
        return alarmLastAddress;
    }

    @Override
    public void realmSet$alarmLastAddress(String value) {
        this.alarmLastAddress = value;
    }

    @Override
    public AlarmRecord realmGet$alarmLastLocation() {
        return alarmLastLocation;
    }

    @Override
    public void realmSet$alarmLastLocation(AlarmRecord value) {
        this.alarmLastLocation = value;
    }

    @Override
    public AlarmRecord realmGet$lastLocation() {
        return lastLocation;
    }

    @Override
    public void realmSet$lastLocation(AlarmRecord value) {
        this.lastLocation = value;
    }

    @Override
    public String realmGet$reviewSettings() {
        return reviewSettings;
    }

    @Override
    public void realmSet$reviewSettings(String value) {
        this.reviewSettings = value;
    }

    /**
     * Forwards to realmSet$ rather than assigning the field. On a managed proxy the override then
     * writes the store; on an unmanaged instance the effect is the same field assignment.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        realmSet$deviceIdentifier(deviceIdentifier);
    }

    public String getDeviceIdentifier() {
        return realmGet$deviceIdentifier();
    }

    public void setOsType(String osType) {
        realmSet$osType(osType);
    }

    public void setMainDeviceId(String mainDeviceId) {
        realmSet$mainDeviceId(mainDeviceId);
    }

    public void setDemoAlarmAt(String demoAlarmAt) {
        realmSet$demoAlarmAt(demoAlarmAt);
    }

    public void setMaster(boolean master) {
        realmSet$master(master);
    }

    public void setAlarmId(String alarmId) {
        realmSet$alarmId(alarmId);
    }

    public void setAlarmLastComment(String alarmLastComment) {
        realmSet$alarmLastComment(alarmLastComment);
    }

    /**
     * Returns alarmLastLocation, the linked AlarmRecord, or null when none is linked.
     */
    public AlarmRecord getAlarmLocation() {
        return realmGet$alarmLastLocation();
    }

    public void setAlarmLastLocation(AlarmRecord location) {
        realmSet$alarmLastLocation(location);
    }

    /**
     * Returns the linked lastLocation record or null. It reads through the accessor, so a managed
     * proxy answers from the store.
     */
    public AlarmRecord getLastLocation() {
        return realmGet$lastLocation();
    }

    /**
     * The legacy store holds phone_technical_data as JSON text, so it goes to the text column.
     */
    public void setPhoneTechnicalData(String text) {
        this.phoneTechnicalDataText = text;
    }

    /**
     * Same assignment as setPhoneTechnicalData above; the JsonElement phoneTechnicalData is left
     * unchanged.
     */
    public void setPhoneTechnicalDataText(String text) {
        this.phoneTechnicalDataText = text;
    }

    /**
     * Stores only the text form; the JsonElement additionalSettings is left unchanged.
     */
    public void setAdditionalSettingsText(String text) {
        this.additionalSettingsText = text;
    }
}
