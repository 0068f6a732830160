/*
 * Flat holder of per-edition numbers and texts. defaults() fills only the prices and limits, so
 * the discounts, texts and value stay 0 or null.
 */
package app.model;

/**
 * Tariff settings of the three editions (free, lite, full), read from the stored payment settings
 * (AppController.getSettingsInfo). limit1 = alarms included, limit2 = price of one more device,
 * limit3 = price of one more alarm. The texts stay null unless a caller sets them.
 */
public class TariffSettings {

    public int freePrice;
    public int litePrice;
    public int fullPrice;

    /**
     * defaults() never sets these, so they stay 0 in the default settings.
     */
    public int freeDiscount;
    public int liteDiscount;
    public int fullDiscount;

    public int freeLimit1;
    public int freeLimit2;
    public int freeLimit3;
    public int liteLimit1;
    public int liteLimit2;
    public int liteLimit3;
    public int fullLimit1;
    public int fullLimit2;
    public int fullLimit3;

    public String freeSummary;
    public String freeDetails;
    public String freePriceNote;
    public String freeExtras;
    public String liteSummary;
    public String liteDetails;
    public String litePriceNote;
    public String liteExtras;
    public String fullSummary;
    public String fullDetails;
    public String fullPriceNote;
    public String fullExtras;

    /** Reward for one shared code. */
    public int value;

    /**
     * The values used while no payment settings are stored: the defaults of
     * RealmSyncService.saveSettingsPricing (alarms 1/3/10, every price 199/299/799).
     */
    public static TariffSettings defaults() {
        // For example, free gets price 199, one included alarm, and 199 for each extra device or
        // alarm. Full gets 799 and ten alarms.
        TariffSettings l = new TariffSettings();
        l.freePrice = 199;
        l.litePrice = 299;
        l.fullPrice = 799;
        l.freeLimit1 = 1;
        l.liteLimit1 = 3;
        l.fullLimit1 = 10;
        // The chained assignment gives limit2 and limit3 the same number as that edition's price.
        l.freeLimit2 = l.freeLimit3 = 199;
        l.liteLimit2 = l.liteLimit3 = 299;
        l.fullLimit2 = l.fullLimit3 = 799;
        return l;
    }
}
