// Stand-in for Realm Java (see Realm.java).
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store this object was saved in; null while unmanaged. */
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        store.remove(this);
    }
}
