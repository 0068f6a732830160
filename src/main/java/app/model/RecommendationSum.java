/*
 * Holds a set of money amounts and counts (sum, cash balance, account, devices, security
 * departures) plus a paidTo string, as a Gson-mapped JSON object and as a Realm row. Amounts and
 * counts are boxed, so a missing value stays null rather than 0. The realmGet$/realmSet$ pairs
 * implement the proxy interface. RecommendationData.fromRecommendation reads through them and
 * replaces nulls with 0, and UserProfile links here through recommendationSum.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.app_model_RecommendationSumRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

@SuppressWarnings("ALL")
public class RecommendationSum extends RealmObject implements app_model_RecommendationSumRealmProxyInterface {

    /**
     * Primary key: at most one stored row per id value. setRecommendationId is the only setter for
     * it outside the proxy interface.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    public int id;

    /**
     * Boxed Double: a JSON item that omits "sum" or sends null leaves this null, which
     * RecommendationData reads as 0.0.
     */
    @SerializedName("sum")
    @Expose
    public Double sum;

    @SerializedName("cash_balance")
    @Expose
    public Double cashBalance;

    /**
     * Copied unchanged by RecommendationData. Unlike UserProfile.paidTo in UserData, no date
     * conversion is applied to it.
     */
    @SerializedName("paid_to")
    @Expose
    public String paidTo;

    @SerializedName("account")
    @Expose
    public Double account;

    @SerializedName("devices")
    @Expose
    public Double devices;

    /**
     * Boxed Integer for the same reason as the amounts; RecommendationData's int orZero turns null
     * into 0.
     */
    @SerializedName("devices_count")
    @Expose
    public Integer devicesCount;

    @SerializedName("security_departures")
    @Expose
    public Double securityDepartures;

    @SerializedName("security_departures_count")
    @Expose
    public Integer securityDeparturesCount;

    /**
     * Only a Realm proxy subclass takes this branch and receives its object context. A plain new
     * instance is unmanaged and keeps values in its own fields.
     */
    public RecommendationSum() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
    }

    @Override
    public Double realmGet$sum() {
        return sum;
    }

    @Override
    public void realmSet$sum(Double value) {
        this.sum = value;
    }

    @Override
    public Double realmGet$cashBalance() {
        return cashBalance;
    }

    @Override
    public void realmSet$cashBalance(Double value) {
        this.cashBalance = value;
    }

    @Override
    public String realmGet$paidTo() {
        return paidTo;
    }

    @Override
    public void realmSet$paidTo(String value) {
        this.paidTo = value;
    }

    @Override
    public Double realmGet$account() {
        return account;
    }

    @Override
    public void realmSet$account(Double value) {
        this.account = value;
    }

    @Override
    public Double realmGet$devices() {
        return devices;
    }

    @Override
    public void realmSet$devices(Double value) {
        this.devices = value;
    }

    @Override
    public Integer realmGet$devicesCount() {
        return devicesCount;
    }

    @Override
    public void realmSet$devicesCount(Integer value) {
        this.devicesCount = value;
    }

    @Override
    public Double realmGet$securityDepartures() {
        return securityDepartures;
    }

    @Override
    public void realmSet$securityDepartures(Double value) {
        this.securityDepartures = value;
    }

    @Override
    public Integer realmGet$securityDeparturesCount() {
        return securityDeparturesCount;
    }

    @Override
    public void realmSet$securityDeparturesCount(Integer value) {
        this.securityDeparturesCount = value;
    }

    /**
     * The row key; RealmSyncService gives it the profile's id.
     */
    public void setRecommendationId(int id) {
        realmSet$id(id);
    }
}
