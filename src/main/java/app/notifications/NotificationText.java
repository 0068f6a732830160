/*
 * Turns a notification key and its JSON parameter list into display text taken from Android string
 * resources, filling up to two parameters into the chosen template. getNotificationText reads the
 * first two array entries as strings, then picks the template by exact key match; an unmatched key
 * or a failure during lookup or formatting yields null. nextCounter hands out increasing ints from
 * one static field that starts at 100. normalizeTitle removes quoted "%@" placeholders from a
 * title and recases it.
 */
package app.notifications;

import android.content.Context;

import org.json.JSONArray;

import com.belleto.R;

public class NotificationText {
    /**
     * Missing parameters default to "", so a null or short array never fails here. For example,
     * ["Car 1"] gives param1 "Car 1" and param2 "". If reading an entry throws, the exception is
     * printed and that parameter and any later one keep "".
     */
    public static String getNotificationText(Context context, String key, JSONArray params) {
        String param1 = "";
        String param2 = "";
        
        try {
            // Each index is checked against the length separately, so a one-element array fills
            // param1 and leaves param2 empty.
            if(params != null && params.length() > 0) {
                param1 = params.get(0).toString();
            }
            if(params != null && params.length() > 1) {
                param2 = params.get(1).toString();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // desc is "" when param1 is null or empty, and param1 otherwise. The device and logout
        // keys format with desc, while the payment, license and card keys pass param1 directly.
        String desc = param1 == null || param1.length() <= 0 ? "" : param1;
        try {
            // Switching on a null key throws NullPointerException. That exception is caught below,
            // and the method then returns null.
            switch (key) {
                case "NOTIFICATION_MAIN_DEVICE":
                    // Keys without parameters return the resource text as it is, without passing
                    // it through String.format.
                    return context.getString(R.string.NOTIFICATION_MAIN_DEVICE);
                case "NOTIFICATION_DEVICE_ALARM":
                    // Each formatted key passes one argument. If a template expects more arguments
                    // than are given, String.format throws, and the catch below turns that into a
                    // null result.
                    return String.format(context.getString(R.string.NOTIFICATION_DEVICE_ALARM), desc);
                case "NOTIFICATION_DEVICE_ALARM_OFF":
                    return String.format(context.getString(R.string.NOTIFICATION_DEVICE_ALARM_OFF), desc);
                case "NOTIFICATION_DEVICE_ALARM_OFF_PHYSICAL":
                    return String.format(context.getString(R.string.NOTIFICATION_DEVICE_ALARM_OFF_PHYSICAL), desc);
                case "NOTIFICATION_DEVICE_ALARM_PHYSICAL":
                    return String.format(context.getString(R.string.NOTIFICATION_DEVICE_ALARM_PHYSICAL), desc);
                case "NOTIFICATION_REMOTE_LOGOUT":
                    return String.format(context.getString(R.string.NOTIFICATION_REMOTE_LOGOUT), desc);
                case "NOTIFICATION_DEVICE_BATTERY_CRITICAL":
                    return String.format(context.getString(R.string.NOTIFICATION_DEVICE_BATTERY_CRITICAL), desc);
                case "NOTIFICATION_DEVICE_BATTERY_WARNING":
                    return String.format(context.getString(R.string.NOTIFICATION_DEVICE_BATTERY_WARNING), desc);
                case "NOTIFICATION_NEW_DEVICE":
                    return String.format(context.getString(R.string.NOTIFICATION_NEW_DEVICE), desc);
                case "NOTIFICATION_NON_ACTIVE_DEVICE":
                    return String.format(context.getString(R.string.NOTIFICATION_NON_ACTIVE_DEVICE), desc);
                case "NOTIFICATION_ALARM_COUNT_ERROR":
                    return context.getString(R.string.NOTIFICATION_ALARM_COUNT_ERROR);
                case "NOTIFICATION_ALARM_COUNT_CRITICAL":
                    return context.getString(R.string.NOTIFICATION_ALARM_COUNT_CRITICAL);
                case "NOTIFICATION_ALARM_COUNT_WARNING":
                    return context.getString(R.string.NOTIFICATION_ALARM_COUNT_WARNING);
                case "NOTIFICATION_ACCOUNT_LICENSE_WAS_PAID":
                    return String.format(context.getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_WAS_PAID), param1);
                case "NOTIFICATION_ACCOUNT_LICENSE_EXPIRED":
                    return context.getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_EXPIRED);
                case "NOTIFICATION_ACCOUNT_LICENSE_WAS_CHARGE":
                    return String.format(context.getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_WAS_CHARGE), param1);
                case "NOTIFICATION_PAYMENT_CARD_DELETED":
                    return String.format(context.getString(R.string.NOTIFICATION_PAYMENT_CARD_DELETED), param1);
                case "NOTIFICATION_PAYMENT_CARD_DEFAULT_CHANGE":
                    return String.format(context.getString(R.string.NOTIFICATION_PAYMENT_CARD_DEFAULT_CHANGE), param1);
                case "NOTIFICATION_PAYMENT_SUBSCRIPTION_CANCEL":
                    return context.getString(R.string.NOTIFICATION_PAYMENT_SUBSCRIPTION_CANCEL);
                case "NOTIFICATION_RPF_OTHER":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_OTHER), param1);
                case "NOTIFICATION_RPF_INS_FNDS":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_INS_FNDS), param1);
                case "NOTIFICATION_RPF_RST_CRD":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_RST_CRD), param1);
                case "NOTIFICATION_RPF_THR_DS_FL":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_THR_DS_FL), param1);
                case "NOTIFICATION_RPF_EXC_WTH_FRQ":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_EXC_WTH_FRQ), param1);
                case "NOTIFICATION_RPF_EXP_CRD":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_EXP_CRD), param1);
                case "NOTIFICATION_RPF_TRNS_PROC":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_TRNS_PROC), param1);
                case "NOTIFICATION_RPF_INV_CRD":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_INV_CRD), param1);
                case "NOTIFICATION_RPF_DCL_CRD_ISS":
                    return String.format(context.getString(R.string.NOTIFICATION_RPF_DCL_CRD_ISS), param1);
                case "NOTIFICATION_PCVS_OK":
                    return String.format(context.getString(R.string.NOTIFICATION_PCVS_OK), param1);
                case "NOTIFICATION_PCVS_OTHER":
                    return context.getString(R.string.NOTIFICATION_PCVS_OTHER);
                case "NOTIFICATION_PCVS_INS_FNDS":
                    return context.getString(R.string.NOTIFICATION_PCVS_INS_FNDS);
                case "NOTIFICATION_PCVS_RST_CRD":
                    return context.getString(R.string.NOTIFICATION_PCVS_RST_CRD);
                case "NOTIFICATION_PCVS_THR_DS_FL":
                    return context.getString(R.string.NOTIFICATION_PCVS_THR_DS_FL);
                case "NOTIFICATION_PCVS_EXC_WTH_FRQ":
                    return context.getString(R.string.NOTIFICATION_PCVS_EXC_WTH_FRQ);
                case "NOTIFICATION_PCVS_EXP_CRD":
                    return context.getString(R.string.NOTIFICATION_PCVS_EXP_CRD);
                case "NOTIFICATION_PCVS_TRNS_PROC":
                    return context.getString(R.string.NOTIFICATION_PCVS_TRNS_PROC);
                case "NOTIFICATION_PCVS_INV_CRD":
                    return context.getString(R.string.NOTIFICATION_PCVS_INV_CRD);
                case "NOTIFICATION_PCVS_DCL_CRD_ISS":
                    return context.getString(R.string.NOTIFICATION_PCVS_DCL_CRD_ISS);
                case "NOTIFICATION_DEVICE_ALARM_ESTIMATED_ARRIVAL_TIME_GMR":
                    return String.format(context.getString(R.string.NOTIFICATION_DEVICE_ALARM_ESTIMATED_ARRIVAL_TIME_GMR), param1);
                case "NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING":
                    // This key and NOTIFICATION_ACCOUNT_PAY_CARD are the only ones that use
                    // param2. For example, ["Car", "3"] formats as (template, "Car", "3"); with
                    // one entry, param2 is filled in as "".
                    return String.format(context.getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING), param1, param2);
                case "NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING_1":
                    return String.format(context.getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING_1), param1);
                case "NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING_2":
                    return String.format(context.getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING_2), param1);
                case "NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING_3":
                    return String.format(context.getString(R.string.NOTIFICATION_ACCOUNT_LICENSE_EXPIRED_WARNING_3), param1);
                case "NOTIFICATION_ACCOUNT_PAY_CARD":
                    return String.format(context.getString(R.string.NOTIFICATION_ACCOUNT_PAY_CARD), param1, param2);
            }
        }catch (Exception ex) {
            // A failure in getString or String.format is only printed, and control falls through
            // to the null return.
            ex.printStackTrace();
        }
            
        // Reached for any key the switch does not list and after any caught exception, so callers
        // must handle null.
        return null;
    }

    /**
     * The field is static, so every caller in the process shares one sequence, and it starts again
     * at 100 when the class is loaded again.
     */
    private static int counter = 100;
    public static int nextCounter() {
        // The method returns the value from before the increment, so the first call gives 100 and
        // the next gives 101. Past Integer.MAX_VALUE the int wraps to a negative number.
        int value = counter;
        counter += 1;
        return value;
    }

    // Strips the quoted "%@" placeholder in its various localized quote styles and capitalizes only the first letter.
    public static String normalizeTitle(String title) {
        // A null title is returned unchanged rather than throwing.
        if(title == null) {
            return title;
        } 
        // The space-prefixed variants are removed first so that the space in front of the
        // placeholder goes with it. The bare variants then catch placeholders at the start of the
        // title or with no space before them. For example, `Alarm on "%@"` becomes `Alarm on`, and
        // trim drops any leftover outer whitespace.
        title = title.replace(" \"%@\"", "").replace(" \"@%\"", "").replace(" “％@”", "").replace(" 「%@」", "").replace(" „%@”", "").replace("\"%@\"", "").replace("\"@%\"", "").replace("“％@”", "").replace("「%@」", "").replace("„%@”", "").trim();
        // A title that was only a placeholder is empty at this point. Returning early avoids
        // substring(0, 1) throwing on an empty string.
        if(title.isEmpty()) {
            return title;
        }
        // Case conversion uses the default locale. "DEVICE Alarm" becomes "Device alarm", because
        // every letter after the first is lowercased.
        return title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
    }
}
