// Stand-in for Realm Java (see Realm.java): a snapshot of a query's objects.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    /**
     * Unlike Realm, this get checks neither the calling thread nor whether the Realm is closed.
     */
    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, clazz, RealmQuery.sorted(rows, Realm.field(clazz, fieldName), sortOrder));
    }

    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        if (rows.isEmpty()) return false;
        for (E row : rows) realm.store.remove(row);
        rows.clear();
        return true;
    }
}
