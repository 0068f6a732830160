/*
 * Gson model of the server's response envelope, generic in the payload type T that fills data.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common envelope of the server's answers: success flag, error code and value, payload in data.
 * Also used raw where the payload is not read.
 */
public class ApiResponse<T> {

    @SerializedName("success")
    @Expose
    public boolean success;

    @SerializedName("error_code")
    @Expose
    public int errorCode;

    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: a string, number, map
     * or list.
     */
    @SerializedName("error_value")
    @Expose
    public Object errorValue;

    @SerializedName("data")
    @Expose
    public T data;
}
