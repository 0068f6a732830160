/*
 * Gson model of a login result: a Tokens pair plus the UserProfile it belongs to, nested as the
 * JSON nests them.
 */
package response;

import app.model.UserProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of v2/login/two, v2/login/code and token/refresh: the new token pair and the user.
 */
public class LoginData {

    @SerializedName("tokens")
    @Expose
    public Tokens tokens;

    @SerializedName("user")
    @Expose
    public UserProfile user;

    /**
     * Maps the nested tokens object. The access token's expiry is kept as the server's raw string
     * and is not parsed here.
     */
    public static class Tokens {

        @SerializedName("access_token")
        @Expose
        public String accessToken;

        @SerializedName("access_token_expires_at")
        @Expose
        public String accessTokenExpiresAt;

        @SerializedName("refresh_token")
        @Expose
        public String refreshToken;
    }
}
