/*
 * Gson model of a failed request's JSON body, binding error_code and message.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed request ({error_code, message}); code 4 on token/refresh means the
 * session has expired.
 */
public class ErrorResponse {

    /**
     * Stays 0 when the body has no error_code, since Gson leaves the int default in place.
     */
    @SerializedName("error_code")
    @Expose
    public int code;

    @SerializedName("message")
    @Expose
    public String message;
}
