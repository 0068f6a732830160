/*
 * Holds coordinates and an address outside Realm. fromAlarmRecord copies lat, lon and address, and
 * leaves out accuracy and course.
 */
package app.location;

/**
 * Plain copy of a location, detached from Realm.
 */
public class GeoPoint {

    public double latitude;
    public double longitude;
    public String address;

    public GeoPoint() {
    }

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the record's fields directly, so record must be non-null.
     */
    public static GeoPoint fromAlarmRecord(AlarmRecord record) {
        GeoPoint point = new GeoPoint(record.lat, record.lon);
        point.address = record.address;
        return point;
    }
}
