/*
 * Gson fills the annotated fields from a device's JSON. premium and alarm have no SerializedName,
 * so parsing leaves them false until the reading code sets them. Any boolean key missing from the
 * JSON also stays false.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One "button": a protected person's device as listed by GET v2/devices. AppController stores each
 * device's JSON as the payload of a Realm JsonRecord and reads it back through Gson (keys as in
 * app.model.Device); `premium` and `alarm` are derived there from "type" and "alarm_id".
 */
public class Account {

    @SerializedName("id")
    public int id;

    /** First name of the person. */
    @SerializedName("name")
    public String name;

    /** Second line shown under the name (last name or a comment). */
    @SerializedName("info")
    public String info;

    /** Name of the phone itself (none in the device JSON yet). */
    @SerializedName("device_name")
    public String deviceName;

    /**
     * EditButtonPresenter uses this as its default phone when no override is set, and then
     * validates and normalizes it.
     */
    @SerializedName("phone")
    public String phoneNumber;

    /**
     * A non-null value lets EditButtonPresenter save without a newly picked photo.
     */
    @SerializedName("photo_url")
    public String avatarUrl;

    /** A virtual button (device "type" is "virtual": a contact without the app). */
    public boolean premium;

    /**
     * Gson sets a boolean only when its key is present, so an absent "unlimited" reads as false.
     */
    @SerializedName("unlimited")
    public boolean unlimited;

    /** The device has a live session. */
    @SerializedName("access_token_status")
    public boolean connected;

    /** Invited but not yet joined. */
    @SerializedName("pending")
    public boolean pending;

    /** The account's main device. */
    @SerializedName("master")
    public boolean main;

    /** Has an alarm (an "alarm_id"). */
    public boolean alarm;

    public boolean isConnected() {
        return connected;
    }
}
