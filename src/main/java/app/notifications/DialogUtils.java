/*
 * Shows alert dialogs and toasts from resource IDs or strings; every public method returns
 * silently on a null context. The error and info variants funnel into showDialog, and their String
 * overloads first pass the message through NotificationText.normalizeTitle. showDialog builds a
 * dialog with a single OK button.
 */
package app.notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.belleto.R;

import ui.base.BaseActivity;

public class DialogUtils {
    /**
     * Click listener for the OK button, bound by method reference; it ignores which button fired
     * and just dismisses.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void showErrorDialog(Context context, int resourceMessage) {
        if (context == null) {
            return;
        }
        showDialog(context, R.string.alert_error, context.getString(resourceMessage));
    }

    public static void showErrorDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        showDialog(context, R.string.alert_error, NotificationText.normalizeTitle(message));
    }

    public static void showInfoDialog(Context context, int resourceMessage) {
        if (context == null) {
            return;
        }
        showDialog(context, R.string.alert_info, context.getString(resourceMessage));
    }

    public static void showDialog(Context context, int resourceTitle, String message) {
        if (context == null) {
            return;
        }
        try {
            // A BaseActivity that reports itself inactive gets no dialog; other Context types skip
            // this check.
            if (context instanceof BaseActivity) {
                if (!((BaseActivity) context).isActive()) {
                    return;
                }
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(resourceTitle);
            dialog.setMessage(message);
            // The only button is OK, and tapping it simply dismisses the dialog.
            dialog.setPositiveButton(R.string.common_ok, DialogUtils::dismissDialog);
            dialog.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public static void showInfoDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        showDialog(context, R.string.alert_info, NotificationText.normalizeTitle(message));
    }

    public static void showToast(Context context, int resourceMessage) {
        if (context == null) {
            return;
        }
        try {
            // Same inactive-activity guard as showDialog, so toasts are suppressed for an inactive
            // BaseActivity.
            if (context instanceof BaseActivity) {
                if (!((BaseActivity) context).isActive()) {
                    return;
                }
            }
            Toast.makeText(context, context.getString(resourceMessage), Toast.LENGTH_SHORT).show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
