/*
 * Holds a named option whose identity is its key alone: equals and hashCode use only the key, so
 * options with different values or updaters count as equal. The value acts as a default and the
 * updater folds key bytes and a value into a digest.
 */
package app.option;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * No-op updater used by both factory methods, so their options add nothing to a digest.
     */
    public static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    public interface CacheKeyUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    public final String key;
    public final T value;
    public final CacheKeyUpdater<T> updater;
    /**
     * Filled lazily from the key by Options; volatile, so a reader sees either null or the
     * finished array.
     */
    public volatile byte[] keyBytes;

    public Option(String key, T value, CacheKeyUpdater<T> updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    public static <T> Option<T> withKey(String key) {
        return new Option<>(key, null, EMPTY_UPDATER);
    }

    public static <T> Option<T> withKeyValue(String key, T value) {
        return new Option<>(key, value, EMPTY_UPDATER);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
