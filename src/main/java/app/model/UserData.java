/*
 * Builds a plain snapshot of a UserProfile, nesting DeviceData and RecommendationData built from
 * the profile's linked rows. fromUser must run first. The getters and the is/has methods only read
 * the copied fields, and return null, 0 or false when device or recommendation is missing. Boxed
 * amounts and counts become 0 through RecommendationData.orZero, and cardPan is normalized into
 * extraInfo.
 */
package app.model;

import java.text.SimpleDateFormat;

import app.location.GeoPoint;
import app.notifications.FormatUtils;

public class UserData {

    public int id;
    public String name;
    public String phone;
    public String mode;
    public String nextMode;
    public String status;
    public String paidTo;
    /**
     * Unboxed through orZero, so a null stored balance reads as 0.0.
     */
    public double cashBalance;
    public int securityDeparturesCount;
    public int payedDevicesCount;
    public String currency;
    public boolean alarmEnabled;
    public boolean isSetTariff;
    public String extraInfo;
    public DeviceData device;
    public RecommendationData recommendation;

    /**
     * Returns null for a null profile. The two formatters go to FormatUtils.convertDateString for
     * paidTo and are passed down to DeviceData and AlarmData.
     */
    public static UserData fromUser(UserProfile userProfile, SimpleDateFormat timezoneDateFormatter, SimpleDateFormat timezoneTimeFormatter){
        if (userProfile == null){ return null; }
        UserData userData = new UserData();
        userData.id = userProfile.realmGet$id();
        userData.name = userProfile.realmGet$name();
        userData.phone = userProfile.realmGet$phone();
        userData.mode = userProfile.realmGet$mode();
        userData.nextMode = userProfile.realmGet$nextMode();
        userData.status = userProfile.realmGet$status();
        userData.cashBalance = RecommendationData.orZero(userProfile.realmGet$cashBalance());
        userData.securityDeparturesCount = RecommendationData.orZero(userProfile.realmGet$securityDeparturesCount());
        userData.payedDevicesCount = RecommendationData.orZero(userProfile.realmGet$payedDevicesCount());
        userData.currency = userProfile.realmGet$currency();
        userData.alarmEnabled = userProfile.realmGet$alarmEnabled();
        userData.isSetTariff = userProfile.realmGet$isSetTariff();
        userData.paidTo = FormatUtils.convertDateString(userProfile.realmGet$paidTo(), timezoneDateFormatter, timezoneTimeFormatter);

        // The linked card's pan (card_pan) is what the balance screens test through hasExtraInfo.
        String extraInfo = userProfile.realmGet$cardPan();
        // Examples: null, "" and "null" all give null, so hasExtraInfo is false; any other text is
        // kept unchanged.
        userData.extraInfo = extraInfo != null ? extraInfo.isEmpty() || extraInfo.equals("null") ? null : extraInfo : null;
        // Separate try blocks let a failing device conversion still leave recommendation filled,
        // and the reverse.
        try {
            if (userProfile.realmGet$device() != null) {
                userData.device = DeviceData.fromDevice(userProfile.realmGet$device(), timezoneDateFormatter, timezoneTimeFormatter);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        try {
            if (userProfile.realmGet$recommendationSum() != null) {
                userData.recommendation = RecommendationData.fromRecommendation(userProfile.realmGet$recommendationSum());
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return userData;
    }

    /**
     * The cast drops the fraction toward zero: 150.75 gives 150 and -2.5 gives -2.
     * getRecommendationSum below truncates the same way.
     */
    public int getRecommendationCashBalance(){
        if (recommendation != null){ return (int)recommendation.cashBalance;}
        return 0;
    }

    public int getRecommendationSum(){
        if (recommendation != null){ return (int)recommendation.sum;}
        return 0;
    }

    /**
     * Null when there is no device or when the device has no active alarm.
     */
    public AlarmData getAlarm(){
        if (device != null){ return  device.activeAlarm; }
        return null;
    }

    public String getAlarmId(){
        if (device != null){ return  device.alarmId; }
        return  null;
    }

    public String getAlarmLastComment() {
        if (device != null){ return  device.alarmLastComment; }
        return  null;
    }

    public GeoPoint getAlarmLastLocation() {
        if (device != null){ return  device.alarmLastLocation; }
        return  null;
    }

    public String getMainDeviceId() {
        if (device != null){ return  device.mainDeviceId; }
        return  null;
    }

    public boolean hasExtraInfo() {
        return extraInfo != null;
    }

    /**
     * Any non-null mainDeviceId counts, including an empty string.
     */
    public boolean hasMainDeviceId() {
        if (device != null){ return  device.mainDeviceId != null; }
        return false;
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    /**
     * Exact, case-sensitive match, so "Active" gives false. isInDebt and isNew test "debt" and
     * "new" the same way; a null or any other status makes all three false.
     */
    public boolean isActive() {
        return status != null && status.equals("active");
    }

    public boolean hasAlarmId(){
        if (device != null){ return device.alarmId != null; }
        return false;
    }

    public boolean isInDebt(){
        return status != null && status.equals("debt");
    }

    public boolean hasDemoAlarmAt(){
        if (device != null){ return device.demoAlarmAt != null; }
        return false;
    }

    public boolean isMaster(){
        if (device != null){ return device.master; }
        return false;
    }

    public boolean isNew(){
        return status != null && status.equals("new");
    }

    public boolean isModeChanging(){
        // True when mode is set and a different nextMode is scheduled. A null nextMode (nothing
        // scheduled) or a null mode gives false.
        return mode != null && nextMode != null && !mode.equals(nextMode);
    }

    public boolean isSetTariff(){
        return isSetTariff;
    }
}
