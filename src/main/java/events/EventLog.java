/*
 * Realm row with no primary key, so identical entries can be stored more than once.
 */
package events;

import io.realm.RealmObject;

/**
 * Realm row of a logged event: its time in milliseconds and its text line.
 */
public class EventLog extends RealmObject {

    public long time;
    public String text;
}
