/*
 * Keeps the application context instead of the one passed in, so an Activity handed to this module
 * is not held alive by the service graph.
 */
package modules;

import android.content.Context;

/**
 * App-level module: holds the application Context the service graph is built from.
 */
public class ServiceModule {
    private final Context context;

    public ServiceModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context provideContext() {
        return context;
    }
}
