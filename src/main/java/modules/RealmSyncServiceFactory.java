/*
 * Dagger factory that constructs a new RealmSyncService on every get(), with no dependencies to
 * resolve.
 */
package modules;

import app.realm.RealmSyncService;
import dagger.internal.Factory;

/**
 * Provides the Realm store helper (it keeps no state, so each get() may make a new one).
 */
public final class RealmSyncServiceFactory implements Factory<RealmSyncService> {

    /**
     * Each call returns a separate factory instance.
     */
    public static RealmSyncServiceFactory create(ServiceModule module) {
        return new RealmSyncServiceFactory();
    }

    @Override
    public RealmSyncService get() {
        return new RealmSyncService();
    }
}
