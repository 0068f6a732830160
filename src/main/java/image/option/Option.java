/*
 * A named option with a default value, used as a key inside Options. Its identity and hash come
 * only from the key string, so two instances with the same key are interchangeable whatever their
 * values or updaters. When a disk cache key is computed, update passes the key's bytes, a value
 * and the digest to the KeyUpdater, which decides how this option feeds the digest. ofNullValue
 * and ofValue use a shared updater that adds nothing.
 */
package image.option;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * 任意类型key和value的参数类
 */
public final class Option<T> {
    private final T value;
    private final String key;
    private final KeyUpdater<T> updater;
    /**
     * Encoding of key in Key.CHARSET, filled lazily by getKeyBytes. It is volatile so that another
     * thread sees the written array; a race only encodes the same bytes twice.
     */
    private volatile byte[] keyBytes;

    private Option(@NonNull String key, T value, @NonNull KeyUpdater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @NonNull
    public static <T> Option<T> of(@NonNull String key, T value, @NonNull KeyUpdater<T> updater) {
        return new Option<>(key, value, updater);
    }


    /**
     * A single no-op updater typed on Object, so emptyUpdater can cast it to any T; it never reads
     * the value.
     */
    private static final KeyUpdater<Object> EMPTY_UPDATER =
            new KeyUpdater<Object>() {
                @Override
                public void update(
                        @NonNull byte[] keyBytes,
                        @NonNull Object value,
                        @NonNull MessageDigest messageDigest) {

                }
            };
    @SuppressWarnings("unchecked")
    @NonNull
    private static <T> KeyUpdater<T> emptyUpdater() {
        return (KeyUpdater<T>) EMPTY_UPDATER;
    }

    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    /**
     * 返回不带值得Option
     */
    @NonNull
    public static <T> Option<T> ofNullValue(@NonNull String key) {
        return new Option<>(key, null, Option.<T>emptyUpdater());
    }

    /**
     * 返回带有值但不更新的Option
     */
    @NonNull
    public static <T> Option<T> ofValue(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, Option.<T>emptyUpdater());
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Only the key is compared, matching hashCode, so a lookup in Options with a different
            // instance under the same key finds the stored value.
            return key.equals(other.key);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public void update(@NonNull T value,@NonNull MessageDigest messageDigest){
        // The digest receives whatever the updater writes. With the empty updater, neither the key
        // nor the value reaches it.
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }

    public interface KeyUpdater<T> {
        void update(
                @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
