/*
 * Gson model of server-side settings: app version fields and numeric limits for review prompts and
 * chat.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server-side app settings: newest app versions and the review-request and chat counters kept in
 * ParentalControlPreferences.
 */
public class ServerInfo {

    /**
     * An int version, unlike appVersion, which keeps the server's string form.
     */
    @SerializedName("android_app_version")
    @Expose
    public int androidAppVersion;

    @SerializedName("app_version")
    @Expose
    public String appVersion;

    /**
     * A key absent from the JSON leaves its int field at 0, so callers cannot tell an absent value
     * from a zero.
     */
    @SerializedName("chat_messages_count")
    @Expose
    public int chatMessagesCount;

    @SerializedName("review_request_dialog_timeout")
    @Expose
    public int reviewRequestDialogTimeout;

    @SerializedName("review_request_first_dialog_max_attempts")
    @Expose
    public int reviewRequestFirstDialogMaxAttempts;

    @SerializedName("review_request_max_attempts")
    @Expose
    public int reviewRequestMaxAttempts;

    @SerializedName("review_request_repeat_first_dialog_timeout")
    @Expose
    public int reviewRequestRepeatFirstDialogTimeout;

    @SerializedName("review_request_repeat_timeout")
    @Expose
    public int reviewRequestRepeatTimeout;
}
