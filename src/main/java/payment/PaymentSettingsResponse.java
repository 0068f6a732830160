/*
 * Two Gson maps: modes is typed per tariff with Double limits, while prices is an untyped Object
 * tree that callers must cast.
 */
package payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * payment/settings: per tariff (free, lite, full) the limits in modes (alarms_count,
 * devices_count) and the prices in prices (account.1_month, device, alarm, each by currency),
 * the two maps RealmSyncService.saveSettingsPricing takes.
 */
public class PaymentSettingsResponse {

    @SerializedName("modes")
    @Expose
    public Map<String, Map<String, Double>> modes;

    /**
     * Gson reads JSON numbers placed in an Object field as Double.
     */
    @SerializedName("prices")
    @Expose
    public Map<String, Object> prices;
}
