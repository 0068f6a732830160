/*
 * Gson model of the contacts list returned for a device; @SerializedName maps the snake_case keys
 * device_id and user_app_id onto camelCase fields.
 */
package contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A device's trusted contacts (GET and POST /v2/devices/contacts/{deviceId}).
 */
public class DeviceContactsResponse {

    /**
     * Null when the key is absent from the JSON, since no default list is set.
     */
    @SerializedName("contacts")
    @Expose
    public List<Contact> contacts;

    public static class Contact {

        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("phone")
        @Expose
        public String phone;

        @SerializedName("device_id")
        @Expose
        public String deviceId;

        @SerializedName("user_app_id")
        @Expose
        public String userAppId;
    }
}
