/*
 * Gson model of the location upload reply; success stays false when its key is missing, and
 * address stays null.
 */
package location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * user-app/location: whether the position was stored, and its address.
 */
public class LocationResponse {

    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("address")
    @Expose
    public String address;
}
