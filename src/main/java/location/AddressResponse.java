/*
 * Gson model with a single field mapped from the JSON key address; it stays null when the key is
 * absent.
 */
package location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * devices/address-from-coordinates: the address at a point.
 */
public class AddressResponse {

    @SerializedName("address")
    @Expose
    public String address;
}
