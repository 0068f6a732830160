/*
 * Stores the app's settings, session credentials and counters in one private SharedPreferences
 * file, opened once in the constructor and held in a final field that every accessor shares. Each
 * getter reads one key and returns a fixed default when the key is absent. Each setter opens an
 * editor, puts one value and calls apply, so later reads see the new value at once while the disk
 * write happens in the background. clear removes a fixed list of keys in one batch, covering
 * tokens, authorization, versions, counters and verification state, and leaves the rest in place,
 * such as the onboarding, demo and attribution entries.
 */
package app.parental.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ParentalControlPreferences {
    /**
     * Each string is the key a value is saved under, so changing any of them makes values already
     * saved under the old string unreadable through these accessors.
     */
    private static final String ANDROID_APP_VERSION_KEY = "ANDROID_APP_VERSION";
    private static final String APPSFLYER_CAMPAIN_ATTRIBUTE_KEY = "APPSFLYER_CAMPAIN_ATTRIBUTE";
    private static final String APPSFLYER_MEDIA_SOURCE_ATTRIBUTE_KEY = "APPSFLYER_MEDIA_SOURCE_ATTRIBUTE";
    private static final String APPSFLYER_ORGANIC_ATTRIBUTE_KEY = "APPSFLYER_ORGANIC_ATTRIBUTE";
    private static final String APP_VERSION_KEY = "APP_VERSION";
    private static final String HINTS_KEY = "HINTS";
    private static final String IS_FIRST_APP_LAUNCH_KEY = "is_first_app_launch";
    private static final String MAP_STYLE_KEY = "MAP_STYLE";
    private static final String NOTIFICATIONS_COUNT_KEY = "NOTIFICATIONS_COUNT";
    private static final String SET_DEMO_ALARM_KEY = "SET_DEMO_ALARM";
    private static final String SET_DEMO_TUTORIAL_SHOWN_KEY = "SET_DEMO_TUTORIAL_SHOWN";
    private static final String SET_LOCATION_DISCLAIMER_SHOWN_KEY = "SET_LOCATION_DISCLAIMER_SHOWN";
    private static final String SET_USER_SET_PAYMENT_MODE_KEY = "SET_USER_SET_PAYMENT_MODE";
    private static final String DIAGNOSTIC_UPLOAD_TIME_KEY = "DIAGNOSTIC_UPLOAD_TIME";
    private static final String IS_VERIFYING_CODE_KEY = "IS_VERIFYING_CODE";
    private static final String IS_VERIFYING_CODE_DATA_KEY = "IS_VERIFYING_CODE_DATA";
    private static final String AUTHORIZED_KEY = "AUTHORIZED";
    private static final String IS_ONBOARDING_SHOWN_KEY = "IS_ONBOARDING_SHOWN";
    private static final String IS_VERIFYING_BUTTON_PHONE_CODE_KEY = "IS_VERIFYING_BUTTON_PHONE_CODE";
    private static final String MIXPANEL_DISTINCT_ID_NAME_KEY = "MIXPANEL_DISTINCT_ID_NAME";
    /**
     * This constant is visible to the whole package, not only this class, and it names the file
     * rather than a key.
     */
    static final String PREFS_NAME = "parental_control_pref";
    private static final String PUSH_TOKEN_KEY = "push_token";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    /**
     * The value under this key already carries the prefix that setBearerToken adds.
     */
    private static final String TOKEN_KEY = "parental_control_field_4";
    private static final String TOKEN_DEVICE_ID_KEY = "token_device_id";
    private static final String CHAT_MESSAGES_COUNT_KEY = "CHAT_MESSAGES_COUNT";
    private static final String KEY_APP_REFERRER_APP_INSTALL_TIME = "APP_REFERRER_APP_INSTALL_TIME";
    private static final String KEY_APP_REFERRER_CLICK_TIME = "APP_REFERRER_CLICK_TIME";
    private static final String KEY_APP_REFERRER_URL = "APP_REFERRER_URL";
    private static final String REVIEW_REQUEST_DIALOG_TIMEOUT_KEY = "REVIEW_REQUEST_DIALOG_TIMEOUT";
    private static final String REVIEW_REQUEST_FIRST_DIALOG_MAX_ATTEMPS_KEY = "REVIEW_REQUEST_FIRST_DIALOG_MAX_ATTEMPS";
    private static final String REVIEW_REQUEST_MAX_ATTEMPS_KEY = "REVIEW_REQUEST_MAX_ATTEMPS";
    private static final String REVIEW_REQUEST_REPEAT_FIRST_DIALOG_TIMEOUT_KEY = "REVIEW_REQUEST_REPEAT_FIRST_DIALOG_TIMEOUT";
    private static final String REVIEW_REQUEST_REPEAT_TIMEOUT_KEY = "REVIEW_REQUEST_REPEAT_TIMEOUT";
    /**
     * Every accessor reads from and writes to this one object, so all of them share the same file.
     */
    private final SharedPreferences prefs;

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. Within one process the
     * platform returns the same SharedPreferences object for the same name, so separate instances
     * of this class see each other's writes.
     */
    public ParentalControlPreferences(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * Returns 0 when nothing has been stored, which a caller can't tell apart from a stored 0.
     */
    public int getAndroidAppVersion() {
        return this.prefs.getInt(ANDROID_APP_VERSION_KEY, 0);
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public String getMixpanelDistinctIdName() {
        return this.prefs.getString(MIXPANEL_DISTINCT_ID_NAME_KEY, null);
    }

    /**
     * Like the other token getters, this defaults to an empty string, so a caller gets "" rather
     * than null when nothing was saved.
     */
    public String getPushToken() {
        return this.prefs.getString(PUSH_TOKEN_KEY, "");
    }

    /**
     * Putting null removes the key, after which getPushToken returns the empty default again.
     */
    public void setPushToken(String pushToken) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(PUSH_TOKEN_KEY, pushToken);
        // apply updates memory at once and writes to disk in the background without reporting
        // failure, which is the same pattern every setter here follows.
        editor.apply();
    }

    /**
     * Defaults to false when no value has been stored.
     */
    public boolean isUserSetPaymentMode() {
        return this.prefs.getBoolean(SET_USER_SET_PAYMENT_MODE_KEY, false);
    }

    public void setUserSetPaymentMode(boolean isSet) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(SET_USER_SET_PAYMENT_MODE_KEY, isSet);
        editor.apply();
    }

    /**
     * This string form defaults to null, unlike the int version, which defaults to 0.
     */
    public String getAppVersion() {
        return this.prefs.getString(APP_VERSION_KEY, null);
    }

    /**
     * Each of the three attribution values has its own key, and clear removes none of them.
     */
    public void setAppsflyerCampaignAttribute(String appsflyerCampaignAttribute) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(APPSFLYER_CAMPAIN_ATTRIBUTE_KEY, appsflyerCampaignAttribute);
        editor.apply();
    }

    public String getAppsflyerCampaignAttribute() {
        return this.prefs.getString(APPSFLYER_CAMPAIN_ATTRIBUTE_KEY, null);
    }

    public void setAppsflyerMediaSourceAttribute(String appsflyerMediaSourceAttribute) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(APPSFLYER_MEDIA_SOURCE_ATTRIBUTE_KEY, appsflyerMediaSourceAttribute);
        editor.apply();
    }

    public String getAppsflyerMediaSourceAttribute() {
        return this.prefs.getString(APPSFLYER_MEDIA_SOURCE_ATTRIBUTE_KEY, null);
    }

    public void setAppsflyerOrganicAttribute(String appsflyerOrganicAttribute) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(APPSFLYER_ORGANIC_ATTRIBUTE_KEY, appsflyerOrganicAttribute);
        editor.apply();
    }

    public String getAppsflyerOrganicAttribute() {
        return this.prefs.getString(APPSFLYER_ORGANIC_ATTRIBUTE_KEY, null);
    }

    public void setAppReferrerUrl(String appReferrerUrl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(KEY_APP_REFERRER_URL, appReferrerUrl);
        editor.apply();
    }

    public String getAppReferrerUrl() {
        return this.prefs.getString(KEY_APP_REFERRER_URL, null);
    }

    /**
     * Stored as a long under its own key; this class has no getter for it, and clear leaves it in
     * place.
     */
    public void setAppReferrerClickTime(long clickTime) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(KEY_APP_REFERRER_CLICK_TIME, clickTime);
        editor.apply();
    }

    public void setAppReferrerAppInstallTime(long appInstallTime) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(KEY_APP_REFERRER_APP_INSTALL_TIME, appInstallTime);
        editor.apply();
    }

    /**
     * Returns the whole stored value: after setBearerToken("abc") this gives "Bearer abc", and
     * with no stored value it gives an empty string.
     */
    public String getBearerToken() {
        return this.prefs.getString(TOKEN_KEY, "");
    }

    /**
     * The prefix is added here, so the caller passes the raw token: passing "Bearer abc" would
     * store "Bearer Bearer abc". String.format turns a null token into "Bearer null" instead of
     * removing the key.
     */
    public void setBearerToken(String token) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(TOKEN_KEY, String.format("Bearer %s", token));
        editor.apply();
    }

    /**
     * Defaults to an empty string when absent.
     */
    public String getTokenDeviceId() {
        return this.prefs.getString(TOKEN_DEVICE_ID_KEY, "");
    }

    public void setTokenDeviceId(String tokenDeviceId) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(TOKEN_DEVICE_ID_KEY, tokenDeviceId);
        editor.apply();
    }

    public String getRefreshToken() {
        return this.prefs.getString(REFRESH_TOKEN_KEY, "");
    }

    public void setRefreshToken(String refreshToken) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(REFRESH_TOKEN_KEY, refreshToken);
        editor.apply();
    }

    /**
     * Each review-request value defaults to 0 when absent. This class stores the number as given
     * and does no unit conversion.
     */
    public int getReviewRequestDialogTimeout() {
        return this.prefs.getInt(REVIEW_REQUEST_DIALOG_TIMEOUT_KEY, 0);
    }

    public void setReviewRequestDialogTimeout(int dialogTimeout) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(REVIEW_REQUEST_DIALOG_TIMEOUT_KEY, dialogTimeout);
        editor.apply();
    }

    /**
     * Defaults to 0, and clear resets it by removing the key.
     */
    public int getChatMessagesCount() {
        return this.prefs.getInt(CHAT_MESSAGES_COUNT_KEY, 0);
    }

    public void setChatMessagesCount(int messagesCount) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(CHAT_MESSAGES_COUNT_KEY, messagesCount);
        editor.apply();
    }

    /**
     * clear removes the other review-request maximum but leaves this key in place.
     */
    public int getReviewRequestFirstDialogMaxAttempts() {
        return this.prefs.getInt(REVIEW_REQUEST_FIRST_DIALOG_MAX_ATTEMPS_KEY, 0);
    }

    public void setReviewRequestFirstDialogMaxAttempts(int maxAttempts) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(REVIEW_REQUEST_FIRST_DIALOG_MAX_ATTEMPS_KEY, maxAttempts);
        editor.apply();
    }

    public int getReviewRequestMaxAttempts() {
        return this.prefs.getInt(REVIEW_REQUEST_MAX_ATTEMPS_KEY, 0);
    }

    public void setReviewRequestMaxAttempts(int maxAttempts) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(REVIEW_REQUEST_MAX_ATTEMPS_KEY, maxAttempts);
        editor.apply();
    }

    public int getReviewRequestRepeatFirstDialogTimeout() {
        return this.prefs.getInt(REVIEW_REQUEST_REPEAT_FIRST_DIALOG_TIMEOUT_KEY, 0);
    }

    public void setReviewRequestRepeatFirstDialogTimeout(int timeout) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(REVIEW_REQUEST_REPEAT_FIRST_DIALOG_TIMEOUT_KEY, timeout);
        editor.apply();
    }

    public int getReviewRequestRepeatTimeout() {
        return this.prefs.getInt(REVIEW_REQUEST_REPEAT_TIMEOUT_KEY, 0);
    }

    public void setReviewRequestRepeatTimeout(int timeout) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(REVIEW_REQUEST_REPEAT_TIMEOUT_KEY, timeout);
        editor.apply();
    }

    /**
     * The demo, tutorial and disclaimer flags default to false, and clear does not remove them.
     */
    public boolean isDemoAlarm() {
        return this.prefs.getBoolean(SET_DEMO_ALARM_KEY, false);
    }

    public void setDemoAlarm(boolean isDemo) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(SET_DEMO_ALARM_KEY, isDemo);
        editor.apply();
    }

    /**
     * The key is an inline literal rather than a constant, and no getter in this class reads it.
     */
    public void setDemoClarifyLocation(boolean isDemoClarifyLocation) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("SET_DEMO_CLARIFY_LOCATION", isDemoClarifyLocation);
        editor.apply();
    }

    public boolean isDemoTutorialShown() {
        return this.prefs.getBoolean(SET_DEMO_TUTORIAL_SHOWN_KEY, false);
    }

    public void setDemoTutorialShown(boolean isDemoTutorialShown) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(SET_DEMO_TUTORIAL_SHOWN_KEY, isDemoTutorialShown);
        editor.apply();
    }

    public boolean isLocationDisclaimerShown() {
        return this.prefs.getBoolean(SET_LOCATION_DISCLAIMER_SHOWN_KEY, false);
    }

    public void setLocationDisclaimerShown(boolean isShown) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(SET_LOCATION_DISCLAIMER_SHOWN_KEY, isShown);
        editor.apply();
    }

    /**
     * This class has no setter for this key, so this returns whatever string is stored, or null
     * when the key is absent.
     */
    public String getHints() {
        return this.prefs.getString(HINTS_KEY, null);
    }

    public void setAndroidAppVersion(int versionCode) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(ANDROID_APP_VERSION_KEY, versionCode);
        editor.apply();
    }

    public void setAppVersion(String version) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(APP_VERSION_KEY, version);
        editor.apply();
    }

    /**
     * clear removes this key, so isAuthorized reads false afterwards.
     */
    public void setAuthorized(boolean authorized) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(AUTHORIZED_KEY, authorized);
        editor.apply();
    }

    public boolean isAuthorized() {
        return this.prefs.getBoolean(AUTHORIZED_KEY, false);
    }

    /**
     * Stores a millisecond timestamp. When none has been set, getDiagnosticUploadTime returns 0L,
     * which is earlier than any real time.
     */
    public void setDiagnosticUploadTime(long timeMillis) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putLong(DIAGNOSTIC_UPLOAD_TIME_KEY, timeMillis);
        editor.apply();
    }

    public long getDiagnosticUploadTime() {
        return this.prefs.getLong(DIAGNOSTIC_UPLOAD_TIME_KEY, 0L);
    }

    /**
     * The two verification flags and the code data are separate keys set by separate calls, so a
     * reader can see one of them updated without the others; clear removes all three.
     */
    public void setVerifyingCode(boolean verifyingCode) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(IS_VERIFYING_CODE_KEY, verifyingCode);
        editor.apply();
    }

    public boolean isVerifyingCode() {
        return this.prefs.getBoolean(IS_VERIFYING_CODE_KEY, false);
    }

    public void setVerifyingButtonPhoneCode(boolean verifyingButtonPhoneCode) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(IS_VERIFYING_BUTTON_PHONE_CODE_KEY, verifyingButtonPhoneCode);
        editor.apply();
    }

    public boolean isVerifyingButtonPhoneCode() {
        return this.prefs.getBoolean(IS_VERIFYING_BUTTON_PHONE_CODE_KEY, false);
    }

    public void setVerifyingCodeData(String verifyingCodeData) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(IS_VERIFYING_CODE_DATA_KEY, verifyingCodeData);
        editor.apply();
    }

    /**
     * Returns null when absent.
     */
    public String getVerifyingCodeData() {
        return this.prefs.getString(IS_VERIFYING_CODE_DATA_KEY, null);
    }

    /**
     * Writes to a literal key that has no getter here; clear removes the same literal.
     */
    public void setParentalControlField5(String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("parental_control_field_5", value);
        editor.apply();
    }

    public void setNotificationsCount(int notificationsCount) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(NOTIFICATIONS_COUNT_KEY, notificationsCount);
        editor.apply();
    }

    public int getNotificationsCount() {
        return this.prefs.getInt(NOTIFICATIONS_COUNT_KEY, 0);
    }

    /**
     * An unset style reads as 0, the same as a stored 0.
     */
    public void setMapStyle(int mapType) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(MAP_STYLE_KEY, mapType);
        editor.apply();
    }

    public int getMapStyle() {
        return this.prefs.getInt(MAP_STYLE_KEY, 0);
    }

    /**
     * Defaults to false, so an install that never wrote this key reads as not a first launch; the
     * key must be set to true before it reads true.
     */
    public boolean isFirstAppLaunch() {
        return this.prefs.getBoolean(IS_FIRST_APP_LAUNCH_KEY, false);
    }

    public void setFirstAppLaunch(boolean firstAppLaunch) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(IS_FIRST_APP_LAUNCH_KEY, firstAppLaunch);
        editor.apply();
    }

    /**
     * clear does not remove this flag, so a value set here survives a clear.
     */
    public boolean isOnboardingShown() {
        return this.prefs.getBoolean(IS_ONBOARDING_SHOWN_KEY, false);
    }

    public void setOnboardingShown(boolean onboardingShown) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(IS_ONBOARDING_SHOWN_KEY, onboardingShown);
        editor.apply();
    }

    /**
     * Every removal goes through one editor and one apply, so they take effect together. Some
     * entries are literals equal to constants, such as "push_token" and the review-request timeout
     * names, so those entries are removed whichever spelling is used. The keys not listed keep
     * their values: attribution, referrer, hints, demo, onboarding, first-launch and payment-mode.
     */
    public void clear() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove(PREFS_NAME);
        editor.remove("parental_control_field_1");
        editor.remove("parental_control_field_2");
        editor.remove(TOKEN_KEY);
        editor.remove("parental_control_field_5");
        editor.remove(AUTHORIZED_KEY);
        editor.remove("Authentification");
        editor.remove(REFRESH_TOKEN_KEY);
        editor.remove("push_token");
        editor.remove("first_uploaded");
        editor.remove(APP_VERSION_KEY);
        editor.remove(ANDROID_APP_VERSION_KEY);
        editor.remove("REVIEW_REQUEST_REPEAT_TIMEOUT");
        editor.remove("REVIEW_REQUEST_REPEAT_FIRST_DIALOG_TIMEOUT");
        editor.remove("REVIEW_REQUEST_DIALOG_TIMEOUT");
        editor.remove("REVIEW_REQUEST_MAX_ATTEMPS");
        editor.remove("IS_ALARM_TRANSFERED");
        editor.remove("IS_MAP_SATELLITE");
        editor.remove(DIAGNOSTIC_UPLOAD_TIME_KEY);
        editor.remove("DIRECTION_TOTAL_REQUEST");
        editor.remove("DIRECTION_SUCCESS_REQUEST");
        editor.remove("DIRECTION_FAILED_REQUEST");
        editor.remove(IS_VERIFYING_BUTTON_PHONE_CODE_KEY);
        editor.remove(IS_VERIFYING_CODE_KEY);
        editor.remove(IS_VERIFYING_CODE_DATA_KEY);
        editor.remove(NOTIFICATIONS_COUNT_KEY);
        editor.remove(CHAT_MESSAGES_COUNT_KEY);
        editor.remove(MAP_STYLE_KEY);
        // Readers see none of the removals until this apply runs.
        editor.apply();
    }
}
