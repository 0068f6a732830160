/*
 * Plain copy of a RecommendationSum in which every nullable amount and count becomes 0 through
 * orZero. Readers such as UserData therefore get primitive values without unboxing a null.
 */
package app.model;

public class RecommendationData {

    public int id;
    public double sum;
    public double cashBalance;
    public String paidTo;
    public double account;
    public double devices;
    public int devicesCount;
    public double securityDepartures;
    public int securityDeparturesCount;

    /**
     * Returns null for null input; paidTo is copied as is and may be null. Example: a stored sum
     * of null and devicesCount of 3 give sum 0.0 and devicesCount 3.
     */
    public static RecommendationData fromRecommendation(RecommendationSum recommendationSum){
        if (recommendationSum == null){ return null; }
        RecommendationData recommendationData = new RecommendationData();
        recommendationData.id = recommendationSum.realmGet$id();
        recommendationData.sum = orZero(recommendationSum.realmGet$sum());
        recommendationData.cashBalance = orZero(recommendationSum.realmGet$cashBalance());
        recommendationData.paidTo = recommendationSum.realmGet$paidTo();
        recommendationData.account = orZero(recommendationSum.realmGet$account());
        recommendationData.devices = orZero(recommendationSum.realmGet$devices());
        recommendationData.devicesCount = orZero(recommendationSum.realmGet$devicesCount());
        recommendationData.securityDepartures = orZero(recommendationSum.realmGet$securityDepartures());
        recommendationData.securityDeparturesCount = orZero(recommendationSum.realmGet$securityDeparturesCount());
        return recommendationData;

    }

    /** A null amount or count reads as 0; UserData reads its own with these too. */
    static double orZero(Double value) {
        return value != null ? value : 0;
    }

    /**
     * Integer overload, used for the counts: a stored 7 stays 7 and a null becomes 0.
     */
    static int orZero(Integer value) {
        return value != null ? value : 0;
    }
}
