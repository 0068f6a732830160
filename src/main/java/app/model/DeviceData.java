/*
 * Flattens a Device into plain fields. Its linked locations become GeoPoint, its active alarm
 * becomes AlarmData, and the reviewSettings JSON text is decoded into five review counters. Each
 * nested conversion runs in its own try block, so a failure prints its exception and leaves only
 * that one field null. UserData.fromUser calls fromDevice and passes its formatters through.
 */
package app.model;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

import app.location.GeoPoint;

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
     * These defaults stay when reviewSettings is null, starts with "null", fails to parse, or
     * lacks the key.
     */
    public int requestReviewType = 0;
    public int responseReviewType = 0;
    public long responseReviewTime = 0;
    public int reviewRequestAttempts = 0;
    public int reviewRequestFirstDialogAttempts = 0;

    /**
     * Returns null for a null device. The two formatters are passed unchanged to
     * AlarmData.fromActiveAlarm.
     */
    public static DeviceData fromDevice(Device device, SimpleDateFormat timezoneDateFormatter, SimpleDateFormat timezoneTimeFormatter){
        if (device == null){ return null; }
        DeviceData deviceData = new DeviceData();
        deviceData.id = device.realmGet$id();
        deviceData.userId = device.realmGet$userId();
        deviceData.deviceIdentifier = device.realmGet$deviceIdentifier();
        deviceData.osType = device.realmGet$osType();
        deviceData.mainDeviceId = device.realmGet$mainDeviceId();
        deviceData.demoAlarmAt = device.realmGet$demoAlarmAt();
        deviceData.tag = device.realmGet$tag();
        deviceData.reviewSettings = device.realmGet$reviewSettings();
        deviceData.master = device.realmGet$master();
        deviceData.alarmId = device.realmGet$alarmId();
        deviceData.alarmLastComment = device.realmGet$alarmLastComment();
        deviceData.alarmLastAddress = device.realmGet$alarmLastAddress();
        // The null check avoids calling GeoPoint.fromAlarmRecord with no record, so the field
        // simply stays null.
        try {
            if (device.realmGet$alarmLastLocation() != null) {
                deviceData.alarmLastLocation = GeoPoint.fromAlarmRecord(device.realmGet$alarmLastLocation());
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        try  {
            if (device.realmGet$lastLocation() != null) {
                deviceData.lastLocation = GeoPoint.fromAlarmRecord(device.realmGet$lastLocation());
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        try  {
            if (device.realmGet$activeAlarm() != null) {
                deviceData.activeAlarm = AlarmData.fromActiveAlarm(device.realmGet$activeAlarm(), timezoneDateFormatter, timezoneTimeFormatter);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Text that begins with the four letters null is skipped, and every review counter keeps
        // its default 0.
        if( device.realmGet$reviewSettings() != null && device.realmGet$reviewSettings() instanceof Object && !device.realmGet$reviewSettings().startsWith("null") )
        {
            // One catch covers all five reads. If a key holds a non-numeric value, getInt throws;
            // counters read before it keep their values and those after it stay 0. Example:
            // {"request_review_type":2,"response_review_type":"x","review_request_attemps":3}
            // gives requestReviewType 2, responseReviewType 0 and reviewRequestAttempts 0.
            try {
                JSONObject reviewSettings = new JSONObject(device.realmGet$reviewSettings());
                if (reviewSettings.has("request_review_type")) {
                    deviceData.requestReviewType = reviewSettings.getInt("request_review_type");
                }
                if (reviewSettings.has("response_review_type")) {
                    deviceData.responseReviewType = reviewSettings.getInt("response_review_type");
                }
                if (reviewSettings.has("response_review_time")) {
                    // Read as a long, so values beyond the int range, such as 5000000000, fit.
                    deviceData.responseReviewTime = reviewSettings.getLong("response_review_time");
                }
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
