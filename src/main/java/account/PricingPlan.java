/*
 * Holds the tariff settings as one Realm row: per tier an alarm limit, a device limit and three
 * prices. They are written through setters whose names differ from the fields they set.
 */
package account;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row of the tariff settings (Realm table "PaymentSettings"): per tier (free, lite, full) the
 * alarm and device limits and the UAH prices of a month's account, a device and an alarm. One row, id 1.
 */
public class PricingPlan extends RealmObject {

    @PrimaryKey
    public int id;
    public int alarmCountFree;
    public int alarmCountLite;
    public int alarmCountFull;

    public int deviceCountFree;
    public int deviceCountLite;
    public int deviceCountFull;

    /**
     * The month price of an account; getSettingsInfo reads these as each tier's price.
     */
    public int costFree;
    public int costLite;
    public int costFull;

    /**
     * These are device prices, not counts: getSettingsInfo reads them as each tier's second limit,
     * and the alarm prices below as its third.
     */
    public int deviceFree;
    public int deviceLite;
    public int deviceFull;

    public int alarmFree;
    public int alarmLite;
    public int alarmFull;

    public void setId(int id) {
        this.id = id;
    }

    public void setFreeAlarmsCount(int value) {
        this.alarmCountFree = value;
    }

    public void setLiteAlarmsCount(int value) {
        this.alarmCountLite = value;
    }

    public void setFullAlarmsCount(int value) {
        this.alarmCountFull = value;
    }

    public void setFreeDevicesCount(int value) {
        this.deviceCountFree = value;
    }

    public void setLiteDevicesCount(int value) {
        this.deviceCountLite = value;
    }

    public void setFullDevicesCount(int value) {
        this.deviceCountFull = value;
    }

    public void setFreeAccountMonthUah(int value) {
        this.costFree = value;
    }

    public void setLiteAccountMonthUah(int value) {
        this.costLite = value;
    }

    public void setFullAccountMonthUah(int value) {
        this.costFull = value;
    }

    /**
     * The price setters write the deviceFree and alarmFree groups, while the count setters write
     * deviceCount and alarmCount; mixing up the two groups would swap limits and prices.
     */
    public void setFreeDevicePriceUah(int value) {
        this.deviceFree = value;
    }

    public void setLiteDevicePriceUah(int value) {
        this.deviceLite = value;
    }

    public void setFullDevicePriceUah(int value) {
        this.deviceFull = value;
    }

    public void setFreeAlarmPriceUah(int value) {
        this.alarmFree = value;
    }

    public void setLiteAlarmPriceUah(int value) {
        this.alarmLite = value;
    }

    public void setFullAlarmPriceUah(int value) {
        this.alarmFull = value;
    }
}
