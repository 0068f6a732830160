/*
 * Key built from option values held in a map keyed by Option; get falls back to the option's own
 * default when nothing was set for it. updateDiskCacheKey walks the entries in the map's order and
 * lets each Option's updater feed its value into the digest, so options whose updater adds nothing
 * leave the cache key unchanged.
 */
package image.option;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * 可插拔参数集合
 */
public final class Options implements Key {
    /**
     * Glide's CachedHashCodeArrayMap keeps its hash code cached between changes, and hashCode
     * below returns it.
     */
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    /**
     * Restores the type parameter so the stored Object can reach the Option's typed update. The
     * unchecked cast holds while values enter only through set, or through putAll from another
     * Options.
     */
    private static <T> void updateEntry(
            @NonNull Option<T> key, @NonNull Object value, @NonNull MessageDigest md) {
        key.update((T) value, md);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateEntry(key, value, messageDigest);
        }
    }


    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        // containsKey decides, not a null result. Example: an option built with ofValue("k", 5)
        // and never set returns 5.
        T result = values.containsKey(option)
                ? (T) values.get(option)
                : option.getValue();
        return result;
    }

    public void putAll(@NonNull Options options) {
        // Entries from the other instance overwrite entries here that have an equal Option,
        // meaning an equal key string.
        values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            // Entries are compared pairwise, so two sets with the same key strings but different
            // values are not equal.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values="
                + values
                + '}';
    }
}
