/*
 * Collects option values in an IndexedArrayMap keyed by Option and acts as a Key whose equality,
 * hash and digest all come from that map. updateDigest walks the entries by index and lets each
 * option's updater write its key bytes and stored value into the digest.
 */
package app.option;

import app.collection.IndexedArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final IndexedArrayMap<Option<?>, Object> values = new IndexedArrayMap<>();

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        for (int i = 0, size = values.size; i < size; i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateDiskCacheKey(key, value, digest);
        }
    }

    public <T> T get(Option<T> option) {
        // An option with no stored entry falls back to its own default value, but a stored null
        // comes back as null rather than as the default.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    @SuppressWarnings("unchecked")
    private static <T> void updateDiskCacheKey(
            Option<T> option, Object value, MessageDigest md) {
        // The key bytes are computed once and cached on the option.
        if (option.keyBytes == null) {
            option.keyBytes = option.key.getBytes(Key.CHARSET);
        }
        option.updater.update(option.keyBytes, (T) value, md);
    }

    public void putAll(Options other) {
        values.putAll(other.values);
    }
}
