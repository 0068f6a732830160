// Stand-in for the interface Realm's annotation processor generates for app.model.Device (see Realm.java).
package io.realm;

import app.location.AlarmRecord;
import app.model.ActiveAlarm;

public interface app_model_DeviceRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$userId();

    void realmSet$userId(int value);

    String realmGet$deviceIdentifier();

    void realmSet$deviceIdentifier(String value);

    String realmGet$osType();

    void realmSet$osType(String value);

    String realmGet$mainDeviceId();

    void realmSet$mainDeviceId(String value);

    String realmGet$demoAlarmAt();

    void realmSet$demoAlarmAt(String value);

    String realmGet$tag();

    void realmSet$tag(String value);

    boolean realmGet$master();

    void realmSet$master(boolean value);

    String realmGet$alarmId();

    void realmSet$alarmId(String value);

    String realmGet$alarmLastComment();

    void realmSet$alarmLastComment(String value);

    ActiveAlarm realmGet$activeAlarm();

    void realmSet$activeAlarm(ActiveAlarm value);

    String realmGet$alarmLastAddress();

    void realmSet$alarmLastAddress(String value);

    AlarmRecord realmGet$alarmLastLocation();

    void realmSet$alarmLastLocation(AlarmRecord value);

    AlarmRecord realmGet$lastLocation();

    void realmSet$lastLocation(AlarmRecord value);

    String realmGet$reviewSettings();

    void realmSet$reviewSettings(String value);
}
