/*
 * Copies a one-time key/value snapshot from the catalystLocalStorage table into AppController and
 * then empties the table. restoreFromStorage reads every row through LocalStorageHelper and
 * handles each by key. The "tokens" row becomes saved credentials, the "user" row becomes a
 * UserProfile with its Device and an optional AlarmRecord, "paymentSettings" becomes tariff maps,
 * and three flag rows become booleans. The flags reach the controller only after all rows are
 * read, and the table is cleared last, so a later call finds no rows and changes nothing.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.location.AlarmRecord;
import app.model.Device;
import app.model.UserProfile;
import app.parental.prefs.ParentalControlPreferences;

public class LocalStateRestorer {
    private Context context;
    private AppController controller;
    private ParentalControlPreferences prefs;

    LocalStateRestorer(
            Context context, AppController controller, ParentalControlPreferences prefs) {
        this.controller = controller;
        this.prefs = prefs;
        this.context = context;
    }

    /**
     * Runs the whole restore at once on the calling thread, including the database query, the
     * controller calls and the row deletion.
     */
    public void start() {
        restoreFromStorage();
    }

    /**
     * Returns at once when an account already exists, so live state is never overwritten and
     * repeated calls do nothing. Any exception, such as a malformed JSON value in any row, is
     * caught at the bottom. Rows after the failing one are then not applied and the delete is
     * never reached, so the table keeps its rows.
     */
    public void restoreFromStorage() {
        if (controller.getAccount() != null) {
            return;
        }
        try {
            LocalStorageHelper helper = LocalStorageHelper.getInstance(context);
            // Only the key and value columns are read. With no selection every row comes back, and
            // with no ORDER BY the rows come in no set order.
            String[] selectedColumns = new String[] {"key", "value"};
            Cursor cursor =
                    helper.getDatabase()
                            .query("catalystLocalStorage", selectedColumns, null, null, null, null, null);
            // A null or empty cursor skips the loop, the flag setters and the delete alike, so the
            // controller's flags are left untouched when there is nothing to restore.
            if ((cursor != null) && cursor.moveToFirst()) {
                // Each flag starts false and is raised only by its own row, so a missing row means
                // the step counts as not shown.
                boolean isLocationDisclaimerShown = false;
                boolean isDemoSosTutorialShown = false;
                boolean isOnboardingShown = false;
                do {
                    JSONObject data;
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    // Keys that match no case are ignored here, yet the delete after the loop
                    // still removes them.
                    switch (key) {
                        case "tokens":
                            // A null value skips the row. Each token field falls back to null when
                            // its key is absent, so saveAccount can receive any mix of nulls.
                            data = value != null ? new JSONObject(value) : null;
                            if (data != null) {
                                String tokenCode =
                                        data.has("access_token") ? data.getString("access_token") : null;
                                String tokenExpires =
                                        data.has("access_token_expires_at")
                                                ? data.getString("access_token_expires_at")
                                                : null;
                                String refreshToken =
                                        data.has("refresh_token") ? data.getString("refresh_token") : null;
                                controller.saveAccount(tokenCode, tokenExpires, refreshToken);
                            }
                            break;
                        case "user":
                            data = value != null ? new JSONObject(value) : null;
                            if (data != null) {
                                // A user row without an id is dropped entirely: the break leaves
                                // the switch, so nothing from this row reaches the controller or
                                // the preferences.
                                int id = data.has("id") ? data.getInt("id") : -1;
                                if (id == -1) {
                                    break;
                                }

                                // For the optional fields below, an absent key and a JSON null
                                // both map to null. That is why boxed Double and Integer are used:
                                // they carry "not set" through to the setters.
                                String userName =
                                        data.has("name") && !data.isNull("name") ? data.getString("name") : null;
                                String userPhone =
                                        data.has("phone") && !data.isNull("phone")
                                                ? data.getString("phone")
                                                : null;
                                String userMode =
                                        data.has("mode") && !data.isNull("mode") ? data.getString("mode") : null;
                                String userNextMode =
                                        data.has("next_mode") && !data.isNull("next_mode")
                                                ? data.getString("next_mode")
                                                : null;
                                String userStatus =
                                        data.has("status") && !data.isNull("status") ? data.getString("status") : null;
                                String userPaidTo =
                                        data.has("paid_to") && !data.isNull("paid_to")
                                                ? data.getString("paid_to")
                                                : null;
                                Double userCashBalance =
                                        data.has("cash_balance") && !data.isNull("cash_balance")
                                                ? data.getDouble("cash_balance")
                                                : null;
                                Integer userSecurityDeparturesCount =
                                        data.has("security_departures_count")
                                                        && !data.isNull("security_departures_count")
                                                ? data.getInt("security_departures_count")
                                                : null;
                                Integer userPayedDevicesCount =
                                        data.has("payed_devices_count") && !data.isNull("payed_devices_count")
                                                ? data.getInt("payed_devices_count")
                                                : null;
                                String userCurrency =
                                        data.has("currency") && !data.isNull("currency")
                                                ? data.getString("currency")
                                                : null;
                                // Defaults to true, and only a present, non-null false turns it
                                // off. For example, a missing key gives true, false gives false
                                // and true gives true.
                                boolean rawUserIsSetTariff =
                                        !(data.has("is_set_tariff")
                                                        && !data.isNull("is_set_tariff")
                                                        && !data.getBoolean("is_set_tariff"));
                                // The alarm flag accepts two shapes. It can be an object whose
                                // status field decides it, with true when status is absent, or a
                                // plain boolean. With no alarm_enabled key at all it stays true.
                                boolean rawUserAlarmEnabled = true;
                                if (data.has("alarm_enabled")) {
                                    if (data.get("alarm_enabled") instanceof JSONObject) {
                                        JSONObject rawUserAlarmEnabledCaunt = data.getJSONObject("alarm_enabled");
                                        rawUserAlarmEnabled =
                                                !rawUserAlarmEnabledCaunt.has("status")
                                                        || rawUserAlarmEnabledCaunt.getBoolean("status");
                                    } else {
                                        rawUserAlarmEnabled =
                                                !data.has("alarm_enabled") || data.getBoolean("alarm_enabled");
                                    }
                                }
                                // The profile is built only when the user row carries an app
                                // object. Without one the fields are read but nothing is applied.
                                JSONObject appData = data.has("app") ? data.getJSONObject("app") : null;
                                if (appData != null) {
                                    // A missing or null device id or user_id becomes -1, the same
                                    // marker used for a missing user id above.
                                    int deviceId =
                                            appData.has("id") && !appData.isNull("id") ? appData.getInt("id") : -1;
                                    int deviceUserId =
                                            appData.has("user_id") && !appData.isNull("user_id")
                                                    ? appData.getInt("user_id")
                                                    : -1;
                                    String deviceIdentifier =
                                            appData.has("device_identifier")
                                                            && !appData.isNull("device_identifier")
                                                    ? appData.getString("device_identifier")
                                                    : null;
                                    String deviceOsType =
                                            appData.has("os_type") && !appData.isNull("os_type")
                                                    ? appData.getString("os_type")
                                                    : null;
                                    String deviceMainDeviceId =
                                            appData.has("main_device_id") && !appData.isNull("main_device_id")
                                                    ? appData.getString("main_device_id")
                                                    : null;
                                    String deviceDemoAlarmAt =
                                            appData.has("demo_alarm_at") && !appData.isNull("demo_alarm_at")
                                                    ? appData.getString("demo_alarm_at")
                                                    : null;
                                    // Same rule as the tariff flag: true unless the value is a
                                    // present, non-null false.
                                    boolean deviceIsMaster =
                                            !(appData.has("master")
                                                            && !appData.isNull("master")
                                                            && !appData.getBoolean("master"));
                                    String deviceAlarmId =
                                            appData.has("alarm_id") && !appData.isNull("alarm_id")
                                                    ? appData.getString("alarm_id")
                                                    : null;
                                    String deviceAlarmLastComment =
                                            appData.has("alarm_last_comment")
                                                            && !appData.isNull("alarm_last_comment")
                                                    ? appData.getString("alarm_last_comment")
                                                    : null;
                                    String devicePhoneTechnicalData =
                                            appData.has("phone_technical_data")
                                                            && !appData.isNull("phone_technical_data")
                                                    ? appData.getString("phone_technical_data")
                                                    : null;
                                    UserProfile userProfile = new UserProfile();
                                    Device device = new Device();
                                    userProfile.setId(id);
                                    userProfile.setName(userName);
                                    userProfile.setPhone(userPhone);
                                    userProfile.setMode(userMode);
                                    userProfile.setNextMode(userNextMode);
                                    userProfile.setStatus(userStatus);
                                    userProfile.setPaidTo(userPaidTo);

                                    userProfile.setCashBalance(userCashBalance);
                                    userProfile.setSecurityDeparturesCount(userSecurityDeparturesCount);
                                    userProfile.setPayedDevicesCount(userPayedDevicesCount);
                                    userProfile.setCurrency(userCurrency);
                                    userProfile.setAlarmEnabled(rawUserAlarmEnabled);
                                    userProfile.setSetTariff(rawUserIsSetTariff);

                                    device.setId(deviceId);
                                    device.setUserId(deviceUserId);
                                    device.setDeviceIdentifier(deviceIdentifier);
                                    device.setOsType(deviceOsType);
                                    device.setMainDeviceId(deviceMainDeviceId);
                                    device.setDemoAlarmAt(deviceDemoAlarmAt);
                                    device.setMaster(deviceIsMaster);
                                    device.setAlarmId(deviceAlarmId);
                                    device.setAlarmLastComment(deviceAlarmLastComment);
                                    device.setPhoneTechnicalData(devicePhoneTechnicalData);
                                    // The last alarm location is optional. When it is present, a
                                    // missing id becomes null and a missing lat, lon or accuracy
                                    // becomes 0.
                                    JSONObject deviceAlaarmLastJsonLocation =
                                            appData.has("alarmLastLocation")
                                                            && !appData.isNull("alarmLastLocation")
                                                    ? appData.getJSONObject("alarmLastLocation")
                                                    : null;
                                    if (deviceAlaarmLastJsonLocation != null) {
                                        String deviceAlaarmLastLocationId =
                                                deviceAlaarmLastJsonLocation.has("id")
                                                        ? deviceAlaarmLastJsonLocation.getString("id")
                                                        : null;
                                        double deviceAlaarmLastLocationLat =
                                                deviceAlaarmLastJsonLocation.has("lat")
                                                        ? deviceAlaarmLastJsonLocation.getDouble("lat")
                                                        : 0F;
                                        double deviceAlaarmLastLocationLon =
                                                deviceAlaarmLastJsonLocation.has("lon")
                                                        ? deviceAlaarmLastJsonLocation.getDouble("lon")
                                                        : 0F;
                                        double deviceAlaarmLastLocationAcu =
                                                deviceAlaarmLastJsonLocation.has("accuracy")
                                                        ? deviceAlaarmLastJsonLocation.getDouble("accuracy")
                                                        : 0F;
                                        AlarmRecord deviceLocation = new AlarmRecord();
                                        deviceLocation.setId(deviceAlaarmLastLocationId);
                                        deviceLocation.setLat(deviceAlaarmLastLocationLat);
                                        deviceLocation.setLon(deviceAlaarmLastLocationLon);
                                        deviceLocation.setAccuracy(deviceAlaarmLastLocationAcu);
                                        device.setAlarmLastLocation(deviceLocation);
                                    }
                                    userProfile.setDevice(device);
                                    // The profile goes to the controller before the device
                                    // identifier is written to preferences. Both happen only for a
                                    // user row that has an id and an app object.
                                    controller.onAccountSet(userProfile);
                                    prefs.setTokenDeviceId(deviceIdentifier);
                                }
                            }
                            break;
                        case "paymentSettings":
                            // Gson parses the text into untyped maps in which JSON numbers become
                            // Double, which is why the nested maps are read as Double values. The
                            // casts themselves are unchecked.
                            HashMap json = new Gson().fromJson(value, HashMap.class);
                            Map<String, Map<String, Double>> modes = (Map<String, Map<String, Double>>) json.get("modes");
                            Map<String, Double> pricesList = (Map<String, Double>) json.get("prices");
                            // Tariffs are stored only when both modes and prices are present;
                            // either one alone is ignored.
                            if (modes != null && pricesList != null)
                                controller.storeTariffSettings(modes, pricesList);
                            break;

                        case "isOnboardingShown":
                            // parseBoolean gives true only for the text true in any letter case;
                            // null or any other text gives false.
                            isOnboardingShown = Boolean.parseBoolean(value);
                            break;
                        case "isDemoSosTutorialShown":
                            isDemoSosTutorialShown = Boolean.parseBoolean(value);
                            break;
                        case "isLocationDisclaimerShown":
                            isLocationDisclaimerShown = Boolean.parseBoolean(value);
                            break;
                    }
                } while (cursor.moveToNext());
                // Applied once after the loop, so each flag reflects the whole table whatever the
                // row order.
                controller.setOnboardingShown(isOnboardingShown);
                controller.setDemoTutorialShown(isDemoSosTutorialShown);
                controller.setLocationDisclaimerShown(isLocationDisclaimerShown);
                // Removes every row, recognised or not, which is what makes the restore happen
                // only once.
                helper.getDatabase().delete("catalystLocalStorage", null, null);
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
