/*
 * Turns a Throwable into a one-line description and reports whether any network is connected or
 * connecting.
 */
package app.notifications;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemUtils {
    public static String describeThrowable(Throwable e) {
        if (e == null) {
            return null;
        }
        String msgCls = e.getClass().toString();
        String msg = e.getLocalizedMessage();
        String cause = null;
        if (e.getCause() != null) {
            cause = e.getCause().toString();
        }
        String out = "";
        // Pieces join as message, class and cause, e.g. an IOException with message boom and no
        // cause gives "boom | class = class java.io.IOException"; a null message leaves the text
        // starting with the separator.
        if (msg != null) {
            out += msg;
        }
        if (msgCls != null) {
            out += " | class = " + msgCls;
        }
        if (cause != null) {
            out += " | cause = " + cause;
        }
        return out;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean hasConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as connected; a null context or missing
            // service throws inside the try and gives false.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                hasConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasConnected;
    }
}
