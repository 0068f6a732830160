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

    /**
     * Null input gives null. timezoneDateFormatter must match the createdAt text for the parse to
     * succeed.
     */
    public static AlarmData fromActiveAlarm(ActiveAlarm activeAlarm, SimpleDateFormat timezoneDateFormatter, SimpleDateFormat timezoneTimeFormatter){
        if (activeAlarm == null){ return null; }
        AlarmData alarmData = new AlarmData();

        alarmData.id = activeAlarm.a();
        alarmData.alarmableId = activeAlarm.e2();
        alarmData.createdAt = activeAlarm.e();
        alarmData.deviceId = activeAlarm.y();
        alarmData.gmrEstimatedArrivalAt = activeAlarm.x0();
        try {
            // If the parse fails, including on a null createdAt, createdAtDate stays null and
            // createdAt keeps the raw string.
            alarmData.createdAtDate = timezoneDateFormatter.parse(alarmData.createdAt);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return alarmData;
    }
}
