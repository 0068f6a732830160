/*
 * Sets up the app's Realm database once per process and keeps a background timer that samples
 * Realm state. getInstance builds the single manager with double-checked locking, and the
 * constructor runs initRealm. initRealm registers the default configuration from
 * buildConfiguration, opens it, touches every model class and then starts the timer. Every 10
 * seconds the timer task calls compactRealm, which records instance counts and the Realm version
 * in public fields. resetRealm deletes the Realm file and runs initialization again.
 */
package app.core;

import app.realm.RealmSchemaMigration;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Timer;
import java.util.TimerTask;

public class RealmManager {
    Context context;

    /**
     * volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed manager.
     */
    private static volatile RealmManager instance;
    private Timer timer;

    /**
     * Last values seen by the compaction callback and the maintenance task; they are written from
     * the Realm open path and from the timer thread.
     */
    public long totalBytes;
    public long freeBytes;
    public long dataSize;

    public int currentVersion;
    public int targetVersion;

    private RealmManager(Context context) {
        this.context = context;
        initRealm();
    }

    public static RealmManager getInstance(Context context) {
        RealmManager localInstance = instance;
        if (localInstance == null) {
            synchronized (RealmManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new RealmManager(context);
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    /**
     * Only files over 50 * 1024 * 1024 = 52428800 bytes can be compacted, and then only when the
     * second value is under half the total. For example, 60 MiB total with 20 MiB gives 0.33, so
     * it compacts; a 40 MiB file never does. If either value is 0 the ratio stays 0, so a large
     * file is compacted.
     */
    private boolean shouldCompact(long totalBytes, long freeBytes) {
        try {
            this.totalBytes = totalBytes;
            this.freeBytes = freeBytes;

            long totalSize = totalBytes;

            if (totalSize > 50 * 1024 * 1024) {
                double percentage = 0;

                if (freeBytes > 0 && totalBytes > 0) {
                    percentage = (double) freeBytes / (double) totalBytes;
                }

                return percentage < 0.50;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void startTimer() {
        // The early return stops a second timer when resetRealm calls initRealm again, so at most
        // one maintenance timer runs.
        if (timer != null) {
            return;
        }

        stopTimer();

        timer = new Timer();

        TimerTask maintenanceTask =
                new MaintenanceTask();
        // The first run is immediate, then one every 10000 ms, on the Timer's own thread rather
        // than the main thread.
        timer.schedule(maintenanceTask, 0, 10000);
    }

    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MaintenanceTask extends TimerTask {
        @Override
        public void run() {
            RealmManager.runMaintenance(RealmManager.this);
        }
    }

    static void runMaintenance(RealmManager realmManager) {
        realmManager.compactRealm();
    }

    private void compactRealm() {
        try {
            RealmConfiguration config = buildConfiguration();

            this.currentVersion = Realm.getGlobalInstanceCount(config);
            this.targetVersion = Realm.getLocalInstanceCount(config);

            // Opens and closes a Realm on the timer thread on every run.
            try (Realm realm = Realm.getDefaultInstance()) {
                this.dataSize = realm.getVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetRealm() {
        try {
            RealmConfiguration realmConfig = buildConfiguration();
            // Realm.deleteRealm throws while any instance of the file is open. That failure is
            // caught and printed, and initRealm is then skipped.
            Realm.deleteRealm(realmConfig);

            initRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RealmConfiguration buildConfiguration() {
        RealmSchemaMigration customMigration =
                new RealmSchemaMigration(context);

        // A new migration object is made on each call. Schema version 24 with RealmSchemaMigration
        // handles older files, and the compaction callback sends Realm's file sizes to
        // shouldCompact when the file is first opened in the process.
        return new RealmConfiguration.Builder()
                .name("default.realm")
                .schemaVersion(24L)
                .migration(customMigration)
                .allowWritesOnUiThread(true)
                .allowQueryingOnUiThread(true)
                .compactOnLaunch(
                        (totalBytes, bytesUsed) -> {
                            return shouldCompact(totalBytes, bytesUsed);
                        })
                .build();
    }

    public void initRealm() {
        try {
            // Realm.init has to come before a configuration is built and set as the default.
            Realm.init(context);

            RealmConfiguration realmConfig = buildConfiguration();
            Realm.setDefaultConfiguration(realmConfig);

            try (Realm realm = Realm.getDefaultInstance()) {
                // Opening the default instance and querying each model class once makes schema and
                // migration errors show up here rather than on first later use; such errors are
                // caught and printed.
                for (Class modelClass : realmConfig.getRealmObjectClasses()) {
                    realm.where(modelClass).findAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try (Realm realm = Realm.getDefaultInstance()) {
                realm.refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }

        // Started last, after the default configuration is set, so the maintenance task's
        // getDefaultInstance calls use it.
        startTimer();
    }
}
