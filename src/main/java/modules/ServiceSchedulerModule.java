package modules;

import app.realm.RealmSyncService;
import dagger.internal.Factory;

/**
 * Provides the Realm store helper (it keeps no state, so each get() may make a new one).
 */
public final class ServiceSchedulerModule implements Factory<RealmSyncService> {

    public static ServiceSchedulerModule create(ServiceModule module) {
        return new ServiceSchedulerModule();
    }

    @Override
    public RealmSyncService get() {
        return new RealmSyncService();
    }
}
