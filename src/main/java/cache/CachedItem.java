/*
 * Realm entity keyed by the message id, with the same fields as ChatMessagesResponse.Message;
 * dates stay as the server's strings.
 */
package cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row of a chat message received from the server (Realm table "ChatMessage").
 */
public class CachedItem extends RealmObject {

    @PrimaryKey
    public String id;
    public String type;
    public String message;
    public String alarmId;
    public String createdAt;
    public String readAt;
}
