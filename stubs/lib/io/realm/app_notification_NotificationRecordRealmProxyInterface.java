// Stand-in for the interface Realm's annotation processor generates for app.notification.NotificationRecord (see Realm.java).
package io.realm;

public interface app_notification_NotificationRecordRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$createdAt();

    void realmSet$createdAt(String value);

    String realmGet$readAt();

    void realmSet$readAt(String value);

    String realmGet$deviceName();

    void realmSet$deviceName(String value);

    String realmGet$sessionId();

    void realmSet$sessionId(String value);
}
