/*
 * Application subclass that callers reach through from(context). onCreate initialises the Realm
 * manager, and getAppComponent builds the dependency graph lazily from a ServiceModule that is
 * given this application. The cast in from() works only when this class is the process's
 * application class.
 */
package com.belleto;

import android.app.Application;
import android.content.Context;

import app.core.RealmManager;
import app.di.ServiceComponent;
import app.di.ServiceInjector;
import modules.ServiceModule;

/**
 * The application: opens the local Realm store first, then holds the one service graph that the
 * activities', fragments' and dialogs' injectors are built on.
 */
public class MainApplication extends Application {

    private ServiceInjector appComponent;

    public static MainApplication from(Context context) {
        return (MainApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RealmManager.getInstance(this);
    }

    /** Built on first use, once per process. */
    public synchronized ServiceInjector getAppComponent() {
        // The method is synchronized, so two threads asking at once cannot build two graphs.
        if (appComponent == null) {
            appComponent = ServiceComponent.builder().setModule(new ServiceModule(this)).build();
        }
        return appComponent;
    }
}
