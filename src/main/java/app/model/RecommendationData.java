package app.model;

/**
 * Snapshot of a RecommendationSum. Values are copied, so later changes to the source do not show
 * here.
 */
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

    public static RecommendationData fromRecommendation(RecommendationSum recommendationSum){
        // Null input gives null, and UserData then has no recommendation.
        if (recommendationSum == null){ return null; }
        RecommendationData recommendationData = new RecommendationData();
        recommendationData.id = recommendationSum.realmGet$id();
        recommendationData.sum = recommendationSum.realmGet$sum();
        recommendationData.cashBalance = recommendationSum.realmGet$cashBalance();
        recommendationData.paidTo = recommendationSum.realmGet$paidTo();
        recommendationData.account = recommendationSum.realmGet$account();
        recommendationData.devices = recommendationSum.realmGet$devices();
        recommendationData.devicesCount = recommendationSum.realmGet$devicesCount();
        recommendationData.securityDepartures = recommendationSum.realmGet$securityDepartures();
        recommendationData.securityDeparturesCount = recommendationSum.realmGet$securityDeparturesCount();
        return recommendationData;

    }
}
