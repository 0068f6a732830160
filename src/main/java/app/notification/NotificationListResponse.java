/*
 * Gson response model that parses the notifications JSON array into a list of NotificationRecord
 * objects.
 */
package app.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListResponse {

    @SerializedName("notifications")
    @Expose
    public List<NotificationRecord> notifications;

    public NotificationListResponse(){
    }
}
