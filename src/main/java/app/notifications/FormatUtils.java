/*
 * Reformats date strings between SimpleDateFormat patterns and shows today's dates as a trimmed
 * time. It also turns a Retrofit HttpException into its URL path segments, maps edition keys to
 * localized labels, and picks a singular, few or plural coin string from the amount's last digits.
 */
package app.notifications;

import android.content.Context;
import android.text.format.DateUtils;

import com.belleto.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.HttpException;

public class FormatUtils {
    /**
     * Parses with inputFormat and re-emits with outputFormat; a null input returns null, and an
     * unparseable one is printed and yields an empty string.
     */
    public static String convertDateString(String dateString, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        if (dateString == null) {
            return dateString;
        }
        String outputText = "";
        try {
            Date d = inputFormat.parse(dateString);
            if (d == null) {
                return null;
            }
            outputText = outputFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputText;
    }

    public static String convertDateStringRelative(String dateString, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat, SimpleDateFormat todayOutputFormat) {
        if (dateString == null) {
            return dateString;
        }
        String outputText = "";
        try {
            Date d = inputFormat.parse(dateString);
            outputText = formatRelativeDate(d, outputFormat, todayOutputFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputText;
    }

    public static String formatRelativeDate(Date d, SimpleDateFormat outputFormat, SimpleDateFormat todayOutputFormat) {
        if (d == null) {
            return null;
        }
        String outputText = "";
        try {
            // DateUtils.isToday compares against the device's current day, so the same Date can
            // switch branches once midnight passes.
            boolean isToday = DateUtils.isToday(d.getTime());
            if (isToday) {
                String timeText = todayOutputFormat.format(d);
                // The last three characters are cut off, e.g. a today format giving "14:05:30"
                // becomes "14:05"; output shorter than three characters throws, is caught, and
                // leaves an empty string.
                timeText = timeText.substring(0, timeText.length() - 3);
                outputText = timeText;
            } else {
                outputText = outputFormat.format(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputText;
    }

    public static String getRequestPath(Throwable e) {
        String requestHint = null;
        try {
            if (e instanceof HttpException) {
                // The path is read from the raw OkHttp request behind the error response; any
                // failure along that chain is caught and leaves null.
                List<String> pathSegments = ((HttpException) e).response().raw().request().url().encodedPathSegments();
                if (pathSegments != null && pathSegments.size() > 0) {
                    // Rendered with List.toString, e.g. segments api and login give "[api,
                    // login]"; other throwables or an empty path return null.
                    requestHint = pathSegments.toString();
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return requestHint;
    }

    public static String getEditionName(Context context, String s) {
        // s must not be null, since a switch on a null String throws NullPointerException;
        // matching is case-sensitive, so "Full" takes the fallback.
        switch (s) {
            case "free":
                return context.getString(R.string.edition_free);
            case "lite":
                return context.getString(R.string.edition_lite);
            case "full":
                return context.getString(R.string.edition_full);
        }
        // If can't detect legit edition type, fall back to "Free"
        return context.getString(R.string.edition_free);
    }

    public static String getPluralForm(Context context, int amount) {
        String res;
        int absAmount = Math.abs(amount);

        // Examples: 1 and 21 give the singular, 2, 3 and 24 the "few" form, and 5, 11, 12, 20 and
        // 111 the plural.
        if (absAmount % 100 >= 10 && absAmount % 100 <= 20) {
            res = context.getResources().getString(R.string.document_coin_text_n_coins_plural);
        } else {
            switch ((absAmount % 10)) {
                case 1:
                    res = context.getResources().getString(R.string.document_coin_text_1_coin);
                    break;

                case 2:
                case 3:
                case 4:
                    res = context.getResources().getString(R.string.document_coin_text_n_coins_fewpl);
                    break;

                default:
                    res = context.getResources().getString(R.string.document_coin_text_n_coins_plural);
                    break;
            }
        }

        // The form is chosen from the absolute value but the placeholder gets the signed amount,
        // e.g. -21 picks the singular string and prints -21.
        return String.format(res, String.valueOf(amount));
    }
}
