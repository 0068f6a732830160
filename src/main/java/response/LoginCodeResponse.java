/*
 * Gson model of a share code and its link; AppControllerTest passes shareCode to loginWithCode on
 * a second install.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One-time code (and its link) with which another phone logs in to this account (v2/login/code).
 */
public class LoginCodeResponse {

    @SerializedName("share_code")
    @Expose
    public String shareCode;

    @SerializedName("share_link")
    @Expose
    public String shareLink;
}
