/*
 * Realm-managed row for one location. Writes to a managed instance must happen inside a Realm
 * write transaction. course has no setter, so it is written through its public field.
 */
package app.location;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of a stored location (Realm table "LocationModel"). A device keeps two of these, the
 * alarm location and the last location; their ids ("alarm_<device>", "last_<device>") keep them apart.
 */
public class AlarmRecord extends RealmObject {

    /**
     * setId and setName both write this key. Two rows with the same id are the same row to Realm,
     * so the id alone tells the alarm and last locations apart.
     */
    @PrimaryKey
    public String id;
    public double lat;
    public double lon;
    public double accuracy;
    public String address;
    public double course;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name is the row key.
     */
    public void setName(String name) {
        this.id = name;
    }

    /**
     * The label is the location's address text.
     */
    public void setLabel(String label) {
        this.address = label;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}
