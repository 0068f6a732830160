/*
 * Realm's Rx observable factory, holding three per-thread counter maps (Realm objects, lists and
 * results), a fixed backpressure choice and an enabled flag set once by the constructor. Equality
 * and hash depend on the class alone. The counters live in ThreadLocals, so the counts a caller
 * sees depend only on its calling thread.
 */
package realm.cache;

import io.reactivex.BackpressureStrategy;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.rx.RxObservableFactory;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Every instance equals every other and all share hash 37, so any two keys are interchangeable in
 * a map whatever their enabled flag.
 */
public class RealmObservableFactory implements RxObservableFactory {
    /**
     * LATEST keeps only the newest pending item when a downstream consumer lags, dropping the
     * older ones.
     */
    private static final BackpressureStrategy BACK_PRESSURE_STRATEGY = BackpressureStrategy.LATEST;
    /**
     * Each thread gets its own counter on first access, so counts are never shared between
     * threads.
     */
    private ThreadLocal<IdentityCounter<RealmModel>> objectCounts = new ThreadLocal<IdentityCounter<RealmModel>>() {
        @Override
        protected IdentityCounter<RealmModel> initialValue() {

            return new IdentityCounter<>();
        }
    };
    /**
     * Same per-thread scheme as objectCounts, keyed by RealmList instances.
     */
    private ThreadLocal<IdentityCounter<RealmList>> listCounts = new ThreadLocal<IdentityCounter<RealmList>>() {
        @Override
        protected IdentityCounter<RealmList> initialValue() {

            return new IdentityCounter<>();
        }
    };
    /**
     * Same per-thread scheme again, keyed by RealmResults instances.
     */
    private ThreadLocal<IdentityCounter<RealmResults>> resultCounts = new ThreadLocal<IdentityCounter<RealmResults>>() {
        @Override
        protected IdentityCounter<RealmResults> initialValue() {

            return new IdentityCounter<>();
        }
    };

    private final boolean enabled;


    public RealmObservableFactory(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {

        return obj instanceof RealmObservableFactory;
    }

    @Override
    public int hashCode() {

        return 37;
    }

    /**
     * Keys are compared by reference, not equals(), so two equal but distinct objects are counted
     * separately.
     */
    private static class IdentityCounter<K> {
        /**
         * Maps each tracked instance to an Integer count.
         */
        private final Map<K, Integer> counts;

        private IdentityCounter() {
            this.counts = new IdentityHashMap<>();
        }


    }
}
