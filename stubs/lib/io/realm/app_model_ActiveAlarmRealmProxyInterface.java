// Stand-in for the interface Realm's annotation processor generates for app.model.ActiveAlarm (see Realm.java).
package io.realm;

public interface app_model_ActiveAlarmRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    int realmGet$alarmableId();

    void realmSet$alarmableId(int value);

    String realmGet$createdAt();

    void realmSet$createdAt(String value);

    String realmGet$deviceId();

    void realmSet$deviceId(String value);

    String realmGet$gmrEstimatedArrivalAt();

    void realmSet$gmrEstimatedArrivalAt(String value);
}
