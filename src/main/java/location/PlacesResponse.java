/*
 * Gson model of autocomplete results: a list of items, each with a name and the lat and lon keys
 * read as doubles.
 */
package location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * devices/places-autocomplete: places whose name matches the query.
 */
public class PlacesResponse {

    @SerializedName("places")
    @Expose
    public List<Item> places;

    public static class Item {

        @SerializedName("name")
        @Expose
        public String name;

        /**
         * Primitive doubles, so a missing lat or lon key leaves 0.0.
         */
        @SerializedName("lat")
        @Expose
        public double lat;

        @SerializedName("lon")
        @Expose
        public double lon;
    }
}
