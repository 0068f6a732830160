/*
 * Gson model that reads the notifications JSON key as an integer count.
 */
package app.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsWrapper<T> {

    @SerializedName("notifications")
    @Expose
    public int notificationsCount;

    public NotificationsWrapper(){
    }
}
