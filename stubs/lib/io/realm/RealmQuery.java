// Stand-in for Realm Java (see Realm.java): filters, sorts and limits a store's objects in call order.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<UnaryOperator<List<E>>> steps = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, v -> value == null ? v == null : v instanceof Number && ((Number) v).longValue() == value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A field of another type matches nothing here, where Realm throws
        // IllegalArgumentException for the type mismatch.
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return filter(fieldName, v -> v instanceof Number && ((Number) v).longValue() < value);
    }

    public RealmQuery<E> limit(long limit) {
        steps.add(rows -> rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows);
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        steps.add(rows -> sorted(rows, field, sortOrder));
        return this;
    }

    public RealmResults<E> findAll() {
        // The results are a copy taken at this call and do not follow later writes, unlike Realm's
        // live, auto-updating RealmResults.
        return new RealmResults<>(realm, clazz, run());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        Field field = Realm.field(clazz, fieldName);
        steps.add(rows -> {
            List<E> out = new ArrayList<>();
            for (E row : rows) if (test.test(Realm.get(row, field))) out.add(row);
            return out;
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        List<E> rows;
        synchronized (realm.store) {
            rows = new ArrayList<>((List<E>) realm.store.of(clazz));
        }
        for (UnaryOperator<List<E>> step : steps) rows = step.apply(rows);
        return rows;
    }

    /** Stable sort on one field; nulls first in ascending order, as Realm does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> List<T> sorted(List<T> rows, Field field, Sort sortOrder) {
        Comparator<T> byField = Comparator.comparing(row -> (Comparable) Realm.get(row, field), Comparator.nullsFirst(Comparator.naturalOrder()));
        List<T> out = new ArrayList<>(rows);
        out.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return out;
    }
}
