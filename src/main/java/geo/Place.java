/*
 * Plain holder of a suggestion's name with its latitude and longitude.
 */
package geo;

/**
 * One address suggestion of GET devices/places-autocomplete.
 */
public class Place {

    public String name;
    public double latitude;
    public double longitude;
}
