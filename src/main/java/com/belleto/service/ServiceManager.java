/*
 * Runs two independent loops on the main thread: a self-rescheduling refresh posted through the
 * handler, and the location listener callbacks. onCreate injects the controller before it posts
 * the first refresh. onStartCommand runs on every start and adds location updates only once,
 * guarded by locationUpdates. All network work goes into one CompositeDisposable, which onDestroy
 * disposes together with the pending refresh and the location registration.
 */
package com.belleto.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.belleto.MainApplication;

import app.core.AppController;
import app.model.UserData;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Background helper of the signed-in screens (started by NightModeActivity.onResume):
 * - every location fix from the GPS and network providers is broadcast to this app as
 *   "com.belleto.LocationReceived" with the double extras "lat", "lon" and "course" (bearing),
 *   and, with a signed-in account, sent to the server (user-app/location);
 * - every REFRESH_INTERVAL_MS the user is read again from the server and, when it changed, the screens are told
 *   (ACTION_REFRESH_ACCOUNT, posted by fetchAccountDetails; during an alarm also
 *   ACTION_REFRESH_CHAT_MESSAGES).
 * Without the location permission only the refreshes run; a later start after the grant adds the
 * location updates.
 */
public class ServiceManager extends Service implements LocationListener {

    /**
     * The broadcast stays inside the app because onLocationChanged sets the package on every
     * intent with this action.
     */
    public static final String ACTION_LOCATION_RECEIVED = "com.belleto.LocationReceived";
    private static final long REFRESH_INTERVAL_MS = 30_000L;
    /**
     * Minimum time between fixes asked of each provider; the minimum distance is 0, so after 5 s
     * any fix is delivered, even without movement.
     */
    private static final long MIN_FIX_INTERVAL_MS = 5_000L;

    private AppController controller;
    private LocationManager locationManager;
    /**
     * Set once any provider is registered; it stops repeat starts from registering the listener
     * twice and tells onDestroy whether removeUpdates is needed.
     */
    private boolean locationUpdates;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * A single Runnable instance, so removeCallbacks in onDestroy finds the same object that
     * postDelayed queued.
     */
    private final Runnable refresh = this::refreshFromServer;

    /** Starts (or re-arms) the service; a start refused while the app is in the background is ignored. */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, ServiceManager.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Set by ServiceInjector.injectServiceManager. */
    public void setController(AppController controller) {
        this.controller = controller;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens before the first refresh is posted; if controller were still null,
        // refreshFromServer would skip the fetch but still reschedule.
        MainApplication.from(this).getAppComponent().injectServiceManager(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        handler.post(refresh);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestLocationUpdates();
        return START_STICKY;
    }

    private void requestLocationUpdates() {
        if (locationUpdates || locationManager == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Only providers present on the device are requested; if neither exists,
            // locationUpdates stays false and every later start tries again.
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_FIX_INTERVAL_MS, 0f, this, Looper.getMainLooper());
                locationUpdates = true;
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent intent = new Intent(ACTION_LOCATION_RECEIVED)
                .setPackage(getPackageName())
                .putExtra("lat", location.getLatitude())
                .putExtra("lon", location.getLongitude())
                .putExtra("course", (double) location.getBearing());
        // The broadcast goes out for every fix, signed in or not; only the server upload below
        // needs an account.
        sendBroadcast(intent);
        if (controller != null && controller.getAccount() != null) {
            // The upload runs on the io scheduler; its completion is ignored and errors are only
            // printed.
            subscriptions.add(controller.sendUserLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy())
                    .subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void refreshFromServer() {
        if (controller != null && controller.getAccount() != null) {
            subscriptions.add(controller.fetchAccountDetails().subscribe(r -> {
                UserData account = controller.getAccount();
                // Reads the account as it stands after the fetch, not the one checked before
                // starting it.
                if (account != null && account.getAlarmId() != null) {
                    controller.postStatus("ACTION_REFRESH_CHAT_MESSAGES");
                }
            }, Throwable::printStackTrace));
        }
        // Reschedules unconditionally, so the loop keeps running while signed out and picks up an
        // account once one appears. The next run is 30 s after this call, not after the fetch
        // completes.
        handler.postDelayed(refresh, REFRESH_INTERVAL_MS);
    }

    @Override
    public void onDestroy() {
        // The refresh is removed before the subscriptions are disposed, so no new request can be
        // queued after disposal.
        handler.removeCallbacks(refresh);
        subscriptions.dispose();
        if (locationManager != null && locationUpdates) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
