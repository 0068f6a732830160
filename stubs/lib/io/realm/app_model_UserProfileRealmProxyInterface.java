// Stand-in for the interface Realm's annotation processor generates for app.model.UserProfile (see Realm.java).
package io.realm;

import app.model.Device;
import app.model.RecommendationSum;

public interface app_model_UserProfileRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$phone();

    void realmSet$phone(String value);

    String realmGet$mode();

    void realmSet$mode(String value);

    String realmGet$nextMode();

    void realmSet$nextMode(String value);

    String realmGet$status();

    void realmSet$status(String value);

    String realmGet$paidTo();

    void realmSet$paidTo(String value);

    Double realmGet$cashBalance();

    void realmSet$cashBalance(Double value);

    Integer realmGet$securityDeparturesCount();

    void realmSet$securityDeparturesCount(Integer value);

    Integer realmGet$payedDevicesCount();

    void realmSet$payedDevicesCount(Integer value);

    String realmGet$currency();

    void realmSet$currency(String value);

    boolean realmGet$alarmEnabled();

    void realmSet$alarmEnabled(boolean value);

    String realmGet$extraInfo();

    void realmSet$extraInfo(String value);

    boolean realmGet$isSetTariff();

    void realmSet$isSetTariff(boolean value);

    String realmGet$cardPan();

    void realmSet$cardPan(String value);

    Device realmGet$device();

    void realmSet$device(Device value);

    RecommendationSum realmGet$recommendationSum();

    void realmSet$recommendationSum(RecommendationSum value);
}
