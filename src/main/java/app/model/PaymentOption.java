/*
 * A plain holder with no behaviour. Every field starts at 0, false or null, so a row shows only
 * what its fragment filled in.
 */
package app.model;

/**
 * One tariff row of the payment screens: filled by the fragments, shown by PaymentAdapter, and
 * passed back to PaymentModePresenter.changeTarget, which sends `mode`.
 */
public class PaymentOption {

    public int iconRes;
    /** "free", "lite" or "full". */
    public String mode;
    public CharSequence title;
    public String summary;
    public String details;
    public String priceNote;
    public String extras;

    public int price;
    public int discount;
    public int limit1;
    public int limit2;
    public int limit3;
    public int deviceCost;
    public int alarmCost;
    public int alarmCount;

    /**
     * These are CharSequence rather than String, so styled text can be shown as set.
     */
    public CharSequence paidTo;
    public int cashBalance;
    public int departuresCount;
    public int recommendationSum;

    /**
     * All flags start false, so a new row is disabled, unselected and not current until a fragment
     * sets them.
     */
    public boolean setTariff;
    public boolean current;
    public boolean enabled;
    public boolean inDebt;
    public boolean pinned;
    public boolean selected;
    public boolean showSummary;
    public boolean isActive;
    public boolean isFeatured;
    public boolean showAlarmText;
}
