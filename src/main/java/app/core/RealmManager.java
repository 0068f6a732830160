package app.core;

import app.realm.RealmSchemaMigration;

import android.content.Context;

import io.realm.C_2;
import io.realm.J_2;

import java.util.Timer;
import java.util.TimerTask;

public class RealmManager {
    Context context;

    private static volatile RealmManager instance;
    private Timer timer;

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
        if (timer != null) {
            return;
        }

        stopTimer();

        timer = new Timer();

        TimerTask maintenanceTask =
                new MaintenanceTask();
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
            J_2 config = buildConfiguration();

            this.currentVersion = C_2.w1(config);
            this.targetVersion = C_2.x1(config);

            try (C_2 realm = C_2.u1()) {
                this.dataSize = realm.B0();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetRealm() {
        try {
            J_2 realmConfig = buildConfiguration();
            C_2.Y(realmConfig);

            initRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public J_2 buildConfiguration() {
        RealmSchemaMigration customMigration =
                new RealmSchemaMigration(context);

        return new J_2.a_2()
                .g("default.realm")
                .h(24L)
                .f(customMigration)
                .b(true)
                .a(true)
                .d(
                        (totalBytes, bytesUsed) -> {
                            return shouldCompact(totalBytes, bytesUsed);
                        })
                .c();
    }

    public void initRealm() {
        try {
            C_2.A1(context);

            J_2 realmConfig = buildConfiguration();
            C_2.F1(realmConfig);

            try (C_2 realm = C_2.u1()) {
                for (Class modelClass : realmConfig.n()) {
                    realm.G1(modelClass).h();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try (C_2 realm = C_2.u1()) {
                realm.Y0();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }

        startTimer();
    }
}
