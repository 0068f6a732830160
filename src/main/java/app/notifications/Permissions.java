/*
 * Each has method checks its set through allGranted, and each has method with a matching get
 * method checks exactly the array that get method returns for requesting. The API-level checks
 * choose between permission names that exist only on some versions.
 */
package app.notifications;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission sets the screens ask for, and checks whether they are granted.
 */
public final class Permissions {

    private Permissions() {
    }

    /** Camera plus reading pictures (API 33+: READ_MEDIA_IMAGES; before: external storage). */
    public static String[] getCameraPermissions() {
        // From API 33, image access is granted through READ_MEDIA_IMAGES rather than the storage
        // permissions used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasCameraImagePermissions(Context context) {
        return allGranted(context, getCameraPermissions());
    }

    public static String[] getContactsPermissions() {
        return new String[]{Manifest.permission.READ_CONTACTS};
    }

    public static boolean hasContactsPermission(Context context) {
        return allGranted(context, getContactsPermissions());
    }

    /** POST_NOTIFICATIONS exists from API 33; below it nothing is asked. */
    public static String[] getNotificationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.POST_NOTIFICATIONS};
        }
        // An empty array makes allGranted return true, so below API 33 the notification check
        // passes without asking for anything.
        return new String[0];
    }

    public static boolean hasNotificationPermission(Context context) {
        return allGranted(context, getNotificationPermissions());
    }

    public static boolean hasLocationPermission(Context context) {
        // Only fine location is checked, so an app holding coarse location alone reports false.
        return allGranted(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /** Background location is a separate grant from API 29; below it comes with location. */
    public static boolean hasBackgroundLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 only the background grant is checked here; foreground location is not
            // checked in this branch.
            return allGranted(context, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
        }
        return hasLocationPermission(context);
    }

    /**
     * One missing permission makes the whole set false. For example, camera granted but storage
     * denied gives false.
     */
    private static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
