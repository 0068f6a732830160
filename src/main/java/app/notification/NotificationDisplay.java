/*
 * Turns stored notification records into display entries that hold the raw fields, a read flag, a
 * formatted date and a localized message. fillList walks a Realm query result and calls fromRecord
 * for each record. fromRecord copies the record's values through its Realm accessors, then derives
 * the read flag, the date text and the message. buildMessage parses a JSON payload, picks a string
 * resource by notification type and sub-key, and fills its placeholders; any placeholder text left
 * over is then stripped. The caller supplies the Context and the three date formats, and the same
 * instances are reused for every record in a list.
 */
package app.notification;

import android.content.Context;

import app.notifications.FormatUtils;

import com.belleto.R;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationDisplay {
    public String id;
    public String type;
    public String createdAt;
    public String readAt;
    /**
     * Built once from createdAt by FormatUtils with the caller's formats; later changes to
     * createdAt do not update it.
     */
    public String formattedDate;
    /**
     * Localized text from buildMessage; empty when the type is unknown, a sub-key matches no case,
     * or the payload cannot be parsed.
     */
    public String message;
    public String deviceName;
    /**
     * Raw string copied from the record; fromRecord also passes it to buildMessage as the JSON
     * payload for the message.
     */
    public String sessionId;
    /**
     * True exactly when readAt is non-null, so even an empty readAt string counts as read.
     */
    public boolean isRead;

    /**
     * Leaves every field null or false; fromRecord is what fills them.
     */
    public NotificationDisplay(){
    }

    /**
     * Returns null for a null record and a new entry otherwise; the three formats are handed
     * unchanged to FormatUtils for the createdAt text.
     */
    public static NotificationDisplay fromRecord(NotificationRecord record, Context context,
                SimpleDateFormat toTodayFormat, SimpleDateFormat toTodayTotalFormat, SimpleDateFormat hoursFormat){
        if(record == null){
            return null;
        }

        NotificationDisplay nd = new NotificationDisplay();
        // Values are read through the realmGet$ accessors so that a Realm-managed record returns
        // its stored values and not its plain fields.
        nd.id = record.realmGet$id();
        nd.createdAt = record.realmGet$createdAt();
        nd.readAt = record.realmGet$readAt();
        nd.type = record.realmGet$type();
        nd.deviceName = record.realmGet$deviceName();
        nd.sessionId = record.realmGet$sessionId();
        nd.isRead = nd.readAt != null;
        nd.formattedDate = FormatUtils.convertDateStringRelative(nd.createdAt, toTodayFormat, toTodayTotalFormat, hoursFormat);
        // The message depends on both type and the sessionId JSON; buildMessage holds the mapping
        // from type to resource.
        nd.message = buildMessage(context, nd.type, nd.sessionId);

        return nd;
    }

    /**
     * Appends one entry per result, in the results' order, and does not clear the list first, so
     * existing entries stay at the front.
     */
    public static void fillList(ArrayList<NotificationDisplay> list, RealmResults<NotificationRecord> rds,
                            Context context,
                            SimpleDateFormat toTodayFormat, SimpleDateFormat toTodayTotalFormat,
                            SimpleDateFormat hoursFormat){
        // Reads managed Realm objects, so this must run on the thread that owns these results, as
        // Realm requires.
        for(NotificationRecord r : rds){
            NotificationDisplay nd = NotificationDisplay.fromRecord(r, context, toTodayFormat, toTodayTotalFormat, hoursFormat);
            list.add(nd);
        }
    }

    /**
     * Builds the localized message for one notification from its type and a JSON payload string
     * (_data). Each lookup has a default when the key is absent: text fields become an empty
     * string, sum becomes "0" and days becomes 0, so a missing key still gives a message. Any
     * exception is caught and produces an empty result, for example from malformed JSON, a days
     * value that cannot be read as a number, or a null type reaching the switch.
     */
    private static String buildMessage(Context context, String type, String _data){
        JSONObject data;
        JSONObject payment;
        String level, action, name, title, body, cardPan, payType, sum;
        int days;

        // Starts empty, so any path that sets nothing returns an empty string after the cleanup.
        String result = "";

        try {
            // A null payload leaves both data and payment null, so every field below takes its
            // default.
            data = (_data != null) ? new JSONObject(_data) : null;
            // payment must be a nested object; any other value under that key makes getJSONObject
            // throw, and the whole message becomes empty.
            payment = ((data != null) && data.has("payment")) ? data.getJSONObject("payment") : null;

            // loc_key chooses the sub-message for the RecurrentPaymentFail and
            // PaymentCardVerificationStatus types.
            action = ((data != null) && data.has("loc_key")) ? data.getString("loc_key") : "";
            level = ((data != null) && data.has("level")) ? data.getString("level") : "";
            name = ((data != null) && data.has("name")) ? data.getString("name") : "";
            title = ((data != null) && data.has("title")) ? data.getString("title") : "";
            body = ((data != null) && data.has("body")) ? data.getString("body") : "";

            cardPan = ((payment != null) && payment.has("card_pan")) ? payment.getString("card_pan") : "";
            payType = ((payment != null) && payment.has("type")) ? payment.getString("type") : "";
            // sum stays a string and defaults to "0", so a Pay message with no sum shows 0 and not
            // an empty slot.
            sum = ((payment != null) && payment.has("sum")) ? payment.getString("sum") : "0";
            // A days value that cannot be converted to an int makes getInt throw, and the catch
            // below turns the message into an empty string.
            days = ((payment != null) && payment.has("days")) ? payment.getInt("days") : 0;

            // Any type not listed here leaves result empty. The doubled backslashes in the case
            // strings are single backslashes at runtime, so the first case matches the text
            // App\Notifications\Alarm.
            switch (type){
                // String.format puts the device name into the resource's slot; when name is
                // missing the slot is filled with an empty string.
                case "App\\Notifications\\Alarm":{
                    result = String.format(context.getString(R.string.notification_msg_Alarm), name);
                    break;
                }
                case "App\\Notifications\\AlarmOff":{
                    result = String.format(context.getString(R.string.notification_msg_AlarmOff), name);
                    break;
                }
                case "App\\Notifications\\AlarmOffPhysical": {
                    result = String.format(context.getString(R.string.notification_msg_AlarmOffPhysical), name);
                    break;
                }
                case "App\\Notifications\\AlarmPhysical": {
                    result = String.format(context.getString(R.string.notification_msg_AlarmPhysical), name);
                    break;
                }
                // The level picks a severity variant; any other value, including the empty
                // default, uses the generic count text without formatting.
                case "App\\Notifications\\AlarmsCount": {
                    switch (level){
                        case "CRITICAL": {
                            result = context.getString(R.string.notification_msg_AlarmsCount_Critical);
                            break;
                        }
                        case "WARNING": {
                            result = context.getString(R.string.notification_msg_AlarmsCount_Warning);
                            break;
                        }
                        default: result = context.getString(R.string.notification_msg_AlarmsCount);
                            break;
                    }
                    break;
                }
                // Only CRITICAL has its own battery text; every other level, including a missing
                // one, uses the normal battery message.
                case "App\\Notifications\\Battery": {
                    switch (level){
                        case "CRITICAL":{
                            result = String.format(context.getString(R.string.notification_msg_Battery_Critical), name);
                            break;
                        }
                        default: {
                            result = String.format(context.getString(R.string.notification_msg_Battery), name);
                            break;
                        }
                    }
                    break;
                }
                case "App\\Notifications\\NewDevice": {
                    result = String.format(context.getString(R.string.notification_msg_NewDevice), name);
                    break;
                }
                case "App\\Notifications\\NonActiveDevice": {
                    result = String.format(context.getString(R.string.notification_msg_NonActiveDevice), name);
                    break;
                }
                case "App\\Notifications\\MainDevice": {
                    result = context.getString(R.string.notification_msg_MainDevice);
                    break;
                }
                case "App\\Notifications\\PaymentCardDefaultChange": {
                    result = String.format(context.getString(R.string.notification_msg_PaymentCardDefaultChange), cardPan);
                    break;
                }
                case "App\\Notifications\\PaymentCardDeleted": {
                    result = String.format(context.getString(R.string.notification_msg_PaymentCardDeleted), cardPan);
                    break;
                }
                case "App\\Notifications\\PaymentSubscriptionCancel": {
                    result = context.getString(R.string.notification_msg_PaymentSubscriptionCancel);
                    break;
                }
                case "App\\Notifications\\RemoteLogout": {
                    result = String.format(context.getString(R.string.notification_msg_RemoteLogout), name);
                    break;
                }
                // loc_key chooses one of nine card-failure texts, each filled with the card
                // number; an unknown or missing key matches no case and leaves the message empty.
                case "App\\Notifications\\RecurrentPaymentFail": {
                    switch (action){
                        case "NOTIFICATION_RPF_EXP_CRD": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_EXP_CRD), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_INS_FNDS": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_INS_FNDS), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_INV_CRD": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_INV_CRD), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_EXC_WTH_FRQ": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_EXC_WTH_FRQ), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_DCL_CRD_ISS": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_DCL_CRD_ISS), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_THR_DS_FL": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_THR_DS_FL), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_RST_CRD": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_RST_CRD), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_TRNS_PROC": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_TRNS_PROC), cardPan);
                            break;
                        }
                        case "NOTIFICATION_RPF_OTHER": {
                            result = String.format(context.getString(R.string.notification_msg_RPF_OTHER), cardPan);
                            break;
                        }
                    }
                    break;
                }
                // payment.type chooses the text; an unlisted or missing type matches no case and
                // leaves the message empty.
                case "App\\Notifications\\Pay": {
                    switch (payType){
                        case "paid": {
                            result = String.format(context.getString(R.string.notification_msg_PayPaid), sum);
                            break;
                        }
                        case "charge": {
                            result = String.format(context.getString(R.string.notification_msg_PayCharge), sum);
                            break;
                        }
                        case "expired_warning": {
                            // Fills two slots: the day count as text and the plural word that
                            // Android picks for that count, so days = 1 and days = 5 can get
                            // different forms from R.plurals.days, depending on the device locale.
                            result = String.format(context.getString(R.string.notification_msg_PayExpired_Warning),
                                        String.valueOf(days),
                                        context.getResources().getQuantityString(R.plurals.days, days));
                            break;
                        }
                        case "expired": {
                            result = context.getString(R.string.notification_msg_PayExpired);
                            break;
                        }
                        case "card": {
                            // The only Pay case with two values; sum fills the first slot and the
                            // card number the second.
                            result = String.format(context.getString(R.string.notification_msg_PayCard), sum, cardPan);
                            break;
                        }
                    }
                    break;
                }
                case "App\\Notifications\\PaymentCardVerificationStatus": {
                    // Only the OK outcome includes the card number; the failure outcomes use fixed
                    // strings.
                    switch (action){
                        case "NOTIFICATION_PCVS_OK": {
                            result = String.format(context.getString(R.string.notification_msg_PCVS_OK), cardPan);
                            break;
                        }
                        case "NOTIFICATION_PCVS_DCL_CRD_ISS": {
                            result = context.getString(R.string.notification_msg_PCVS_DCL_CRD_ISS);
                            break;
                        }
                        case "NOTIFICATION_PCVS_EXP_CRD": {
                            result = context.getString(R.string.notification_msg_PCVS_EXP_CRD);
                            break;
                        }
                        case "NOTIFICATION_PCVS_INS_FNDS": {
                            result = context.getString(R.string.notification_msg_PCVS_INS_FNDS);
                            break;
                        }
                        case "NOTIFICATION_PCVS_INV_CRD": {
                            result = context.getString(R.string.notification_msg_PCVS_INV_CRD);
                            break;
                        }
                        case "NOTIFICATION_PCVS_EXC_WTH_FRQ": {
                            result = context.getString(R.string.notification_msg_PCVS_EXC_WTH_FRQ);
                            break;
                        }
                        case "NOTIFICATION_PCVS_THR_DS_FL": {
                            result = context.getString(R.string.notification_msg_PCVS_THR_DS_FL);
                            break;
                        }
                        case "NOTIFICATION_PCVS_RST_CRD": {
                            result = context.getString(R.string.notification_msg_PCVS_RST_CRD);
                            break;
                        }
                        case "NOTIFICATION_PCVS_TRNS_PROC": {
                            result = context.getString(R.string.notification_msg_PCVS_TRNS_PROC);
                            break;
                        }
                        case "NOTIFICATION_PCVS_OTHER": {
                            result = context.getString(R.string.notification_msg_PCVS_OTHER);
                            break;
                        }
                        // An unknown or missing loc_key falls back to the success text with the
                        // card number, whereas in RecurrentPaymentFail it gives an empty message.
                        default: result = String.format(context.getString(R.string.notification_msg_PCVS_OK), cardPan);
                    }
                    break;
                }
                case "App\\Notifications\\Promo": {
                    // Uses the server's title and body as they are, joined by a newline; a missing
                    // title gives text that starts with a newline.
                    result = title + '\n' + body;
                    break;
                }
            }

        } catch (Exception e) {
            // The stack trace is only printed; the caller just gets the empty message.
            e.printStackTrace();
            // The cleanup that follows runs its replacements in order over the whole text,
            // substituted values included. "Card "%1$s" removed ." becomes "Card "" removed ."
            // once %1$s is removed, then "Card  removed ." when the empty quotes go, and finally
            // "Card  removed." Because the bare placeholders are removed first, the quoted forms
            // never match.
            result = "";
        }

        // strip format placeholders that were left unfilled
        return result.replace("%s", "")
                .replace("\"%s\"","")
                .replace("%1$s", "")
                .replace("\"%1$s\"", "")
                .replace("%2$s","")
                .replace("\"%2$s\"", "")
                .replace("%3$s","")
                .replace("\"%3$s\"", "")
                .replace("\"\"", "")
                .replace(" .", ".");
    }


}
