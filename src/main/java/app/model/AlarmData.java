/*
 * Flat copy of an ActiveAlarm that does not depend on Realm. It is filled field by field through
 * the realmGet$ accessors, and createdAt is also parsed into a Date.
 */
package app.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmData {

    public int id;
    public int alarmableId;
    public String createdAt;
    public String deviceId;
    public String gmrEstimatedArrivalAt;
    public Date createdAtDate;

    public static AlarmData fromActiveAlarm(ActiveAlarm activeAlarm, SimpleDateFormat timezoneDateFormatter, SimpleDateFormat timezoneTimeFormatter){
        if (activeAlarm == null){ return null; }
        AlarmData alarmData = new AlarmData();

        alarmData.id = activeAlarm.realmGet$id();
        alarmData.alarmableId = activeAlarm.realmGet$alarmableId();
        alarmData.createdAt = activeAlarm.realmGet$createdAt();
        alarmData.deviceId = activeAlarm.realmGet$deviceId();
        alarmData.gmrEstimatedArrivalAt = activeAlarm.realmGet$gmrEstimatedArrivalAt();
        // A parse failure is printed and leaves createdAtDate null while the other fields stay
        // filled. Examples are a string that does not match the formatter's pattern, or a null
        // formatter.
        try {
            alarmData.createdAtDate = timezoneDateFormatter.parse(alarmData.createdAt);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return alarmData;
    }
}
