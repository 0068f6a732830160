// Stand-in for the interface Realm's annotation processor generates for app.model.RecommendationSum (see Realm.java).
package io.realm;

public interface app_model_RecommendationSumRealmProxyInterface {
    int realmGet$id();

    void realmSet$id(int value);

    Double realmGet$sum();

    void realmSet$sum(Double value);

    Double realmGet$cashBalance();

    void realmSet$cashBalance(Double value);

    String realmGet$paidTo();

    void realmSet$paidTo(String value);

    Double realmGet$account();

    void realmSet$account(Double value);

    Double realmGet$devices();

    void realmSet$devices(Double value);

    Integer realmGet$devicesCount();

    void realmSet$devicesCount(Integer value);

    Double realmGet$securityDepartures();

    void realmSet$securityDepartures(Double value);

    Integer realmGet$securityDeparturesCount();

    void realmSet$securityDeparturesCount(Integer value);
}
