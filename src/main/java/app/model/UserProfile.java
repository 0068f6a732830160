/*
 * Stores a user profile as a Gson-mapped JSON object and as a Realm row, linking one Device, read
 * from the JSON key "app", and one RecommendationSum. The realmGet$/realmSet$ pairs implement the
 * proxy interface, and the public getters and setters forward to them so that a managed proxy's
 * overrides handle each read and write. UserData.fromUser reads the profile only through the
 * realmGet$ accessors and builds its own snapshot from them.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

import io.realm.RealmObject;
import io.realm.app_model_UserProfileRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class UserProfile extends RealmObject implements app_model_UserProfileRealmProxyInterface {

    /**
     * Primary key: Realm keeps at most one stored profile for each id value. getId and setId go
     * through the realm accessors.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    public int id;


    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("phone")
    @Expose
    public String phone;


    /**
     * UserData.isModeChanging compares this with nextMode.
     */
    @SerializedName("mode")
    @Expose
    public String mode;

    @SerializedName("next_mode")
    @Expose
    public String nextMode;

    /**
     * UserData matches this exactly against "active", "debt" and "new"; any other value matches
     * none of them.
     */
    @SerializedName("status")
    @Expose
    public String status;

    /**
     * Raw server text. UserData passes it through FormatUtils.convertDateString with the caller's
     * formatters.
     */
    @SerializedName("paid_to")
    @Expose
    public String paidTo;

    /**
     * Boxed so that a missing value stays null; UserData reads it as 0 through orZero. The two
     * Integer counts below work the same way.
     */
    @SerializedName("cash_balance")
    @Expose
    public Double cashBalance;

    @SerializedName("security_departures_count")
    @Expose
    public Integer securityDeparturesCount;

    @SerializedName("payed_devices_count")
    @Expose
    public Integer payedDevicesCount;

    @SerializedName("currency")
    @Expose
    public String currency;

    /**
     * Primitive, so a JSON object without "alarm_enabled" leaves it false; isSetTariff below
     * behaves the same way.
     */
    @SerializedName("alarm_enabled")
    @Expose
    public boolean alarmEnabled;

    @SerializedName("is_set_tariff")
    @Expose
    public boolean isSetTariff;

    /**
     * UserData copies this into its extraInfo, mapping null, empty and "null" to null.
     */
    @SerializedName("card_pan")
    @Expose
    public String cardPan;

    /**
     * Filled from the JSON key "app". UserData.fromUser converts it with DeviceData.fromDevice
     * only when it is non-null.
     */
    @SerializedName("app")
    @Expose
    public Device device;

    @SerializedName("recommendation_sum")
    @Expose
    public RecommendationSum recommendationSum;

    @Ignore
    @SerializedName("default_payment_subscription")
    @Expose
    public JsonElement defaultPaymentSubscription;

    /**
     * Text form of defaultPaymentSubscription; Realm stores this (column defaultPaymentSubscription).
     */
    public String defaultPaymentSubscriptionText;


    //Поля необходимые для работы мобильного приложения
    public String extraInfo;

    /**
     * Only a Realm proxy subclass takes this branch and receives its object context. A plain new
     * instance is unmanaged and keeps values in its own fields.
     */
    public UserProfile() {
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
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String value) {
        this.phone = value;
    }

    @Override
    public String realmGet$mode() {
        return mode;
    }

    @Override
    public void realmSet$mode(String value) {
        this.mode = value;
    }

    @Override
    public String realmGet$nextMode() {
        return nextMode;
    }

    @Override
    public void realmSet$nextMode(String value) {
        this.nextMode = value;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String value) {
        this.status = value;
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
    public Double realmGet$cashBalance() {
        return cashBalance;
    }

    @Override
    public void realmSet$cashBalance(Double value) {
        this.cashBalance = value;
    }

    @Override
    public Integer realmGet$securityDeparturesCount() {
        return securityDeparturesCount;
    }

    @Override
    public void realmSet$securityDeparturesCount(Integer value) {
        this.securityDeparturesCount = value;
    }

    @Override
    public Integer realmGet$payedDevicesCount() {
        return payedDevicesCount;
    }

    @Override
    public void realmSet$payedDevicesCount(Integer value) {
        this.payedDevicesCount = value;
    }

    @Override
    public String realmGet$currency() {
        return currency;
    }

    @Override
    public void realmSet$currency(String value) {
        this.currency = value;
    }

    @Override
    public boolean realmGet$alarmEnabled() {
        return alarmEnabled;
    }

    @Override
    public void realmSet$alarmEnabled(boolean value) {
        this.alarmEnabled = value;
    }

    /**
     * UserData.fromUser fills its own extraInfo from cardPan, not from this field.
     */
    @Override
    public String realmGet$extraInfo() {
        return extraInfo;
    }

    @Override
    public void realmSet$extraInfo(String value) {
        this.extraInfo = value;
    }

    @Override
    public boolean realmGet$isSetTariff() {
        return isSetTariff;
    }

    @Override
    public void realmSet$isSetTariff(boolean value) {
        this.isSetTariff = value;
    }

    @Override
    public String realmGet$cardPan() {
        return cardPan;
    }

    @Override
    public void realmSet$cardPan(String value) {
        this.cardPan = value;
    }

    @Override
    public Device realmGet$device() {
        return device;
    }

    @Override
    public void realmSet$device(Device value) {
        this.device = value;
    }

    @Override
    public RecommendationSum realmGet$recommendationSum() {
        return recommendationSum;
    }

    @Override
    public void realmSet$recommendationSum(RecommendationSum value) {
        this.recommendationSum = value;
    }

    /**
     * Reads through realmGet$id, so a managed proxy answers from the store.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public void setMode(String mode) {
        realmSet$mode(mode);
    }

    public void setNextMode(String nextMode) {
        realmSet$nextMode(nextMode);
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public void setPaidTo(String paidTo) {
        realmSet$paidTo(paidTo);
    }

    /**
     * Accepts null, which UserData later reads as 0.
     */
    public void setCashBalance(Double cashBalance) {
        realmSet$cashBalance(cashBalance);
    }

    public void setSecurityDeparturesCount(Integer count) {
        realmSet$securityDeparturesCount(count);
    }

    public void setPayedDevicesCount(Integer count) {
        realmSet$payedDevicesCount(count);
    }

    public void setCurrency(String currency) {
        realmSet$currency(currency);
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        realmSet$alarmEnabled(alarmEnabled);
    }

    /**
     * Writes isSetTariff through the accessor; UserData.isSetTariff returns the copied value.
     */
    public void setSetTariff(boolean isSetTariff) {
        realmSet$isSetTariff(isSetTariff);
    }

    /**
     * Returns the linked Device, or null when none is linked.
     */
    public Device getDevice() {
        return realmGet$device();
    }

    public void setDevice(Device device) {
        realmSet$device(device);
    }

    /**
     * Returns the linked RecommendationSum or null. No public setter exists for it; only
     * realmSet$recommendationSum writes it.
     */
    public RecommendationSum getRecommendationSum() {
        return realmGet$recommendationSum();
    }

    /**
     * Writes the text field directly; the JsonElement defaultPaymentSubscription is left as is.
     */
    public void setDefaultPaymentSubscriptionText(String text) {
        this.defaultPaymentSubscriptionText = text;
    }
}
