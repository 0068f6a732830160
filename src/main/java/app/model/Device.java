package app.model;

import com.google.gson.j_2;

import app.location.AlarmRecord;
import io.realm.RealmObject;
import io.realm.b0_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model of a device. Each override reads or writes one field directly. tag and
 * reviewSettings have no name annotation.
 */
@SuppressWarnings("ALL")
public class Device extends RealmObject implements b0_2 {

    @X3.c_2("id")
    @X3.a_2
    public int id;

    @X3.c_2("user_id")
    @X3.a_2
    public int userId;

    @X3.c_2("device_identifier")
    @X3.a_2
    public String deviceIdentifier;

    @X3.c_2("os_type")
    @X3.a_2
    public String osType;

    @X3.c_2("main_device_id")
    @X3.a_2
    public String mainDeviceId;

    @X3.c_2("demo_alarm_at")
    @X3.a_2
    public String demoAlarmAt;

    /**
     * master is primitive, so an unset value reads as false. The String and object fields read as
     * null.
     */
    @X3.c_2("master")
    @X3.a_2
    public boolean master;


    @X3.c_2("alarm_id")
    @X3.a_2
    public String alarmId;

    @X3.c_2("alarm_last_comment")
    @X3.a_2
    public String alarmLastComment;

    /**
     * alarmLastLocation and lastLocation are separate records. DeviceData converts each in its own
     * try, so a failure on one leaves the other set.
     */
    @X3.c_2("alarm_last_location")
    @X3.a_2
    public AlarmRecord alarmLastLocation;

    @X3.c_2("alarm_last_address")
    @X3.a_2
    public String alarmLastAddress;

    @X3.c_2("last_location")
    @X3.a_2
    public AlarmRecord lastLocation;


    @X3.c_2("active_alarm")
    @X3.a_2
    public ActiveAlarm activeAlarm;

    @X3.c_2("phone_technical_data")
    @X3.a_2
    public j_2 phoneTechnicalData;

    @X3.c_2("additional_settings")
    @X3.a_2
    public j_2 additionalSettings;

    //Поля необходимые для работы мобильного приложения
    public String tag;
    /**
     * Holds JSON text that DeviceData.fromDevice parses into review counters. Text starting with
     * "null" is never parsed.
     */
    public String reviewSettings;

    /**
     * Context is injected only for RealmObjectProxy subclasses. A plain new Device() skips it.
     */
    public Device() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int a() {
        return this.id;
    }

    @Override
    public void b(int value) {
        this.id = value;
    }

    @Override
    public int T0() {
        return this.userId;
    }

    @Override
    public void i0(int value) {
        this.userId = value;
    }

    @Override
    public String C2() {
        return this.deviceIdentifier;
    }

    @Override
    public void W1(String value) {
        this.deviceIdentifier = value;
    }

    @Override
    public String L1() {
        return this.osType;
    }

    @Override
    public void p2(String value) {
        this.osType = value;
    }

    @Override
    public String H2() {
        return mainDeviceId;
    }

    @Override
    public void n0(String value) {
        this.mainDeviceId = value;
    }

    @Override
    public String r2() {
        return demoAlarmAt;
    }

    @Override
    public void j2(String value) {
        this.demoAlarmAt = value;
    }

    @Override
    public String q() {
        return tag;
    }

    @Override
    public void E(String value) {
        this.tag = value;
    }

    @Override
    public boolean G0() {
        return master;
    }

    @Override
    public void K2(boolean value) {
        this.master = value;
    }

    @Override
    public String j() {
        return alarmId;
    }

    @Override
    public void d(String value) {
        this.alarmId = value;
    }

    @Override
    public String K1() {
        return alarmLastComment;
    }

    @Override
    public void k1(String value) {
        this.alarmLastComment = value;
    }

    @Override
    public ActiveAlarm g2() {
        return activeAlarm;
    }

    @Override
    public void e0(ActiveAlarm value) {
        this.activeAlarm = value;
    }

    @Override
    public String Z() {
        return alarmLastAddress;
    }

    @Override
    public void Q(String value) {
        this.alarmLastAddress = value;
    }

    @Override
    public AlarmRecord F0() {
        return alarmLastLocation;
    }

    @Override
    public void c0(AlarmRecord value) {
        this.alarmLastLocation = value;
    }

    @Override
    public AlarmRecord c1() {
        return lastLocation;
    }

    @Override
    public void v2(AlarmRecord value) {
        this.lastLocation = value;
    }

    /**
     * The raw JSON text. DeviceData keeps this string as well as the counters parsed from it.
     */
    @Override
    public String C0() {
        return reviewSettings;
    }

    @Override
    public void x1(String value) {
        this.reviewSettings = value;
    }
}
