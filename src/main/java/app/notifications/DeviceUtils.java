/*
 * Stateless static helpers: classifying failed requests, registering internal receivers on any API
 * level, opening the store listing, and cropping bitmaps to circles. The private constructor
 * prevents instances.
 */
package app.notifications;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;

/**
 * Small device helpers shared by the screens and presenters.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the request never reached the server (no network, timeout, refused connection).
     * An HTTP error answer is not one.
     */
    public static boolean isConnectionError(Throwable t) {
        // Timeouts, refused connections and unknown hosts all extend IOException, so one
        // instanceof check covers them. A null argument gives false.
        return t instanceof IOException;
    }

    /**
     * Registers a receiver for the app's own broadcasts: not exported from API 33, where the flag
     * exists.
     */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The overload that takes RECEIVER_NOT_EXPORTED exists only from API 33, so older versions
        // use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    public static void openAppStore(Context context) {
        String pkg = context.getPackageName();
        try {
            // NEW_TASK lets a non-Activity context, such as the application, start the activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // This runs only when no app handles the market scheme. If the web intent also has no
            // handler, its ActivityNotFoundException propagates to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The bitmap cut to the largest centred circle (for avatars and markers).
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        // The output side is the shorter edge, so a 200x300 source gives a 200x200 result.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        // The shift centres the source in the square. For 200x300 it moves the image up by 50,
        // cutting 50 pixels from the top and 50 from the bottom.
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
