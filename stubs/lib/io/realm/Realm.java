// Stand-in for Realm Java (its native library does not load on this JVM): a plain in-memory store.
// Objects live per configuration name for the life of the process; queries read fields by reflection;
// writes happen in place inside executeTransaction; the schema version and RealmMigration run as in
// Realm (an older stored version runs the migration on a DynamicRealm whose schema steps are kept).
// Only the members the project calls are here.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** One stored "file": schema version, schema and the objects of each class. */
    static final class Store {
        long version;
        boolean inTransaction;
        final RealmSchema schema = new RealmSchema();
        final Map<Class<?>, List<RealmModel>> objects = new LinkedHashMap<>();

        List<RealmModel> of(Class<?> clazz) {
            return objects.computeIfAbsent(clazz, c -> new ArrayList<>());
        }

        void remove(Object object) {
            checkInTransaction();
            List<RealmModel> rows = objects.get(object.getClass());
            if (rows != null) rows.removeIf(o -> o == object);
            if (object instanceof RealmObject) ((RealmObject) object).store = null;
        }

        void checkInTransaction() {
            if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final List<Realm> OPEN = new ArrayList<>();
    private static RealmConfiguration defaultConfiguration;

    final RealmConfiguration configuration;
    final Store store;
    private final Thread thread = Thread.currentThread();

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) { configuration = defaultConfiguration; }
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(configuration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null) {
            store = new Store();
            store.version = configuration.schemaVersion;
            STORES.put(configuration.name, store);
        } else if (store.version > configuration.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.schemaVersion
                    + " is less than last set version " + store.version + ".");
        } else if (store.version < configuration.schemaVersion) {
            if (configuration.migration == null) throw new IllegalStateException("Migration is required due to schema version change.");
            configuration.migration.migrate(new DynamicRealm(store.schema), store.version, configuration.schemaVersion);
            store.version = configuration.schemaVersion;
        }
        Realm realm = new Realm(configuration, store);
        OPEN.add(realm);
        return realm;
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        if (getGlobalInstanceCount(configuration) > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.name);
        }
        return STORES.remove(configuration.name) != null;
    }

    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        int n = 0;
        for (Realm r : OPEN) if (r.configuration.name.equals(configuration.name)) n++;
        return n;
    }

    public static synchronized int getLocalInstanceCount(RealmConfiguration configuration) {
        int n = 0;
        for (Realm r : OPEN) if (r.configuration.name.equals(configuration.name) && r.thread == Thread.currentThread()) n++;
        return n;
    }

    static synchronized Set<Class<? extends RealmModel>> storedClasses(String name) {
        Set<Class<? extends RealmModel>> classes = new LinkedHashSet<>();
        Store store = STORES.get(name);
        if (store != null) for (Class<?> c : store.objects.keySet()) classes.add(c.asSubclass(RealmModel.class));
        return classes;
    }

    @Override
    public void close() {
        // Any thread may close an instance here, unlike Realm, which throws IllegalStateException
        // when an instance is closed on a thread other than the one that opened it.
        synchronized (Realm.class) { OPEN.removeIf(r -> r == this); }
    }

    /** Schema version of the stored data. */
    public long getVersion() {
        return store.version;
    }

    /** Nothing to refresh: every instance reads the same in-memory data. */
    public void refresh() {
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            // Nested calls run inside the outer transaction here, where Realm throws
            // IllegalStateException if a write transaction is already open. An exception leaves
            // the changes made so far in place, where Realm cancels the transaction.
            boolean outer = !store.inTransaction;
            store.inTransaction = true;
            try {
                transaction.execute(this);
            } finally {
                if (outer) store.inTransaction = false;
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores the object; one with the same @PrimaryKey value is replaced in its place. */
    public void insertOrUpdate(RealmModel object) {
        store.checkInTransaction();
        List<RealmModel> rows = store.of(object.getClass());
        Field key = primaryKey(object.getClass());
        int at = -1;
        for (int i = 0; i < rows.size() && at < 0; i++) {
            RealmModel o = rows.get(i);
            if (o == object || key != null && Objects.equals(get(o, key), get(object, key))) at = i;
        }
        if (at < 0) rows.add(object); else rows.set(at, object);
        // The passed object itself becomes the stored row and is marked managed, so later edits to
        // it change stored data. Realm's insertOrUpdate instead copies the values and leaves the
        // object unmanaged.
        if (object instanceof RealmObject) ((RealmObject) object).store = store;
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) insertOrUpdate(o);
    }

    /** Unmanaged (shallow) copy of a stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        try {
            // Linked objects and lists are shared with the original, unlike Realm, which copies
            // the whole object graph. An unmanaged argument is copied too, where Realm throws
            // IllegalArgumentException.
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(copy, f.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
