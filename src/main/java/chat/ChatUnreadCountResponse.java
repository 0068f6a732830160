/*
 * Gson model of the unread-count reply; a missing count key leaves the int at 0.
 */
package chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Number of the alarm chat's operator messages not yet marked read.
 */
public class ChatUnreadCountResponse {

    @SerializedName("count")
    @Expose
    public int count;
}
