/*
 * Executor that runs each task on a given Looper's thread by posting it to a Handler bound to that
 * Looper.
 */
package app.core.concurrent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;


import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {
    private final Handler handler;

    public HandlerExecutor(@NonNull Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public final void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }

}
