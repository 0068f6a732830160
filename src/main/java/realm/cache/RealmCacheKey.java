package realm.cache;

import io.realm.L_2;
import io.realm.O_2;
import io.realm.U_2;

import java.util.IdentityHashMap;
import java.util.Map;

import E5.a_2;
import realm.cache.b_2;

/**
 * Every instance equals every other and all share hash 37, so any two keys are interchangeable in
 * a map whatever their enabled flag.
 */
public class RealmCacheKey implements b_2 {
    private static final a_2 defaultVersion = a_2.LATEST;
    /**
     * Each thread gets its own counter on first access, so counts are never shared between
     * threads.
     */
    private ThreadLocal<IdentityCounter<U_2>> objectCounts = new ThreadLocal<IdentityCounter<U_2>>() {
        @Override
        protected IdentityCounter<U_2> initialValue() {

            return new IdentityCounter<>();
        }
    };
    private ThreadLocal<IdentityCounter<L_2>> listCounts = new ThreadLocal<IdentityCounter<L_2>>() {
        @Override
        protected IdentityCounter<L_2> initialValue() {

            return new IdentityCounter<>();
        }
    };
    private ThreadLocal<IdentityCounter<O_2>> resultCounts = new ThreadLocal<IdentityCounter<O_2>>() {
        @Override
        protected IdentityCounter<O_2> initialValue() {

            return new IdentityCounter<>();
        }
    };

    private final boolean enabled;


    public RealmCacheKey(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {

        return obj instanceof RealmCacheKey;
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
        private final Map<K, Integer> counts;

        private IdentityCounter() {
            this.counts = new IdentityHashMap<>();
        }


    }
}
