/*
 * Builds a broadcast PendingIntent from the given intent's action alone, limited to this app's
 * package and always using request code 0.
 */
package utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Broadcast PendingIntents of this app (GenerateCodeFragment: the share chooser's callback, sent
 * back as a broadcast to this app when a target is picked).
 */
public final class PendingIntentFactory {

    private PendingIntentFactory() {
    }

    public static PendingIntent createPendingIntent(Context context, Intent intent) {
        // the action only: a MIME type (the shared text's) would not match the receiver's action filter
        Intent broadcast = new Intent(intent.getAction()).setPackage(context.getPackageName());
        // FLAG_IMMUTABLE exists only from API 23, hence the version check. FLAG_UPDATE_CURRENT
        // reuses a PendingIntent that already matches instead of failing or duplicating it.
        int flags = Build.VERSION.SDK_INT >= 23
                ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // The request code is 0 on every call and the intent carries only an action, so two calls
        // with the same action yield the same PendingIntent.
        return PendingIntent.getBroadcast(context, 0, broadcast, flags);
    }
}
