/*
 * Holds the Activity it was built with and exposes no method that reads it.
 */
package app.di.module;

import android.app.Activity;

/**
 * Activity-level module passed to AuthComponent's builder; it provides nothing of its own.
 */
public class AppModule {
    private final Activity activity;

    public AppModule(Activity activity) {
        this.activity = activity;
    }
}
