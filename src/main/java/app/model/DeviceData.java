package app.model;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

import app.location.GeoPoint;

/**
 * Plain copy of a Device. GeoPoint and AlarmData replace the Realm types, and review counters are
 * added from reviewSettings.
 */
public class DeviceData {

    public int id;
    public int userId;
    public String deviceIdentifier;
    public String osType;
    public String mainDeviceId;
    public String demoAlarmAt;
    public String tag;
    public String reviewSettings;
    public boolean master;
    public String alarmId;
    public String alarmLastComment;
    public GeoPoint alarmLastLocation;
    public GeoPoint lastLocation;
    public String alarmLastAddress;
    public AlarmData activeAlarm;


    /**
     * These defaults stay 0 when reviewSettings is null, starts with "null", fails to parse or
     * lacks the key.
     */
    public int requestReviewType = 0;
    public int responseReviewType = 0;
    public long responseReviewTime = 0;
    public int reviewRequestAttempts = 0;
    public int reviewRequestFirstDialogAttempts = 0;

    /**
     * A null device gives null. Each nested conversion has its own catch, so a failure leaves only
     * that field null.
     */
    public static DeviceData fromDevice(Device device, SimpleDateFormat timezoneDateFormatter, SimpleDateFormat timezoneTimeFormatter){
        if (device == null){ return null; }
        DeviceData deviceData = new DeviceData();
        deviceData.id = device.a();
        deviceData.deviceIdentifier = device.C2();
        deviceData.osType = device.L1();
        deviceData.mainDeviceId = device.H2();
        deviceData.demoAlarmAt = device.r2();
        deviceData.tag = device.q();
        deviceData.reviewSettings = device.C0();
        deviceData.master = device.G0();
        deviceData.alarmId = device.j();
        deviceData.alarmLastComment = device.K1();
        deviceData.alarmLastAddress = device.Z();
        try {
            if (device.F0() != null) {
                deviceData.alarmLastLocation = GeoPoint.fromAlarmRecord(device.F0());
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        try  {
            if (device.c1() != null) {
                deviceData.lastLocation = GeoPoint.fromAlarmRecord(device.c1());
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        try  {
            if (device.g2() != null) {
                deviceData.activeAlarm = AlarmData.fromActiveAlarm(device.g2(), timezoneDateFormatter, timezoneTimeFormatter);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Null and any text beginning with "null", such as "null" itself, are skipped. All other
        // text goes to JSONObject.
        if( device.C0() != null && device.C0() instanceof Object && !device.C0().startsWith("null") )
        {
            // A failure stops at that key. For example, a non-numeric response_review_type keeps
            // requestReviewType but leaves the other three at 0.
            try {
                JSONObject reviewSettings = new JSONObject(device.C0());
                if (reviewSettings.has("request_review_type")) {
                    deviceData.requestReviewType = reviewSettings.getInt("request_review_type");
                }
                if (reviewSettings.has("response_review_type")) {
                    deviceData.responseReviewType = reviewSettings.getInt("response_review_type");
                }
                if (reviewSettings.has("response_review_time")) {
                    deviceData.responseReviewTime = reviewSettings.getInt("response_review_time");
                }
                // Keys are matched literally, including the spelling "attemps". A different
                // spelling reads nothing and leaves 0.
                if (reviewSettings.has("review_request_attemps")) {
                    deviceData.reviewRequestAttempts = reviewSettings.getInt("review_request_attemps");
                }
                if (reviewSettings.has("review_request_first_dialog_attemps")) {
                    deviceData.reviewRequestFirstDialogAttempts = reviewSettings.getInt("review_request_first_dialog_attemps");
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }

        }

        return deviceData;

    }

}
