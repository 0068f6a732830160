/*
 * Gson model of the alarm chat reply. SerializedName maps the snake_case keys alarm_id, created_at
 * and read_at onto the camelCase fields. Expose matters only when the Gson instance excludes
 * fields that lack it.
 */
package chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The chat of one alarm, oldest first. type is "user" for the app's messages, "operator" for the
 * control room's.
 */
public class ChatMessagesResponse {

    @SerializedName("messages")
    @Expose
    public List<Message> messages;

    public static class Message {

        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("type")
        @Expose
        public String type;

        @SerializedName("message")
        @Expose
        public String message;

        @SerializedName("alarm_id")
        @Expose
        public String alarmId;

        @SerializedName("created_at")
        @Expose
        public String createdAt;

        @SerializedName("read_at")
        @Expose
        public String readAt;
    }
}
