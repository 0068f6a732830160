// Stand-in for Realm Java's RealmConfiguration (see Realm.java): names an in-memory store.
package io.realm;

import java.util.Set;

public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
    }

    /** The model classes this store holds objects of. */
    public Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        // Only classes that have had objects stored in this store are listed, and the set is empty
        // before the first write. Realm lists every model class in the configuration's schema.
        return Realm.storedClasses(name);
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueryingOnUiThread(boolean allow) {
            return this;
        }

        /** Kept for the API; an in-memory store is never compacted. */
        public Builder compactOnLaunch(CompactOnLaunchCallback callback) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
