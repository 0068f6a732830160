/*
 * Realm entity for a queued outgoing message, keyed by id. Here createDate is a number, while
 * server rows keep dates as strings.
 */
package cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row of a chat message not yet delivered (Realm table "UnsentChatMessage").
 */
public class UnsentChatMessage extends RealmObject {

    @PrimaryKey
    public String id;
    public String message;
    public String alarmId;
    public long createDate;
    public boolean isSending;
    public boolean isError;

    /**
     * Marks the message as taken up for sending.
     */
    public void setSending(boolean sending) {
        // Writes only isSending; isError is left as it is.
        this.isSending = sending;
    }
}
