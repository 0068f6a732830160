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
        recommendationData.id = recommendationSum.a();
        recommendationData.sum = recommendationSum.v1();
        recommendationData.cashBalance = recommendationSum.s();
        recommendationData.paidTo = recommendationSum.v();
        recommendationData.account = recommendationSum.A0();
        recommendationData.devices = recommendationSum.f2();
        recommendationData.devicesCount = recommendationSum.r();
        recommendationData.securityDepartures = recommendationSum.u2();
        recommendationData.securityDeparturesCount = recommendationSum.n();
        return recommendationData;

    }
}
