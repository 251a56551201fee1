package app.option;

import android.text.TextUtils;

import app.compat.StringLogHelper;
import app.evmevik.EvmeVikHelper;

/**
 * An immutable option key with a default value, compared by its string key.
 */
public final class Option {
    public static final EvmeVikHelper DEFAULT_UPDATER = new EvmeVikHelper();
    /**
     * Filled lazily by Options2.updateDiskCacheKey. A racing recompute writes identical bytes, since key
     * and charset are fixed.
     */
    public volatile byte[] keyBytes;
    public final String key;
    public final Object value;
    public final KeyUpdater updater;

    public Option(String key, Object value, KeyUpdater updater) {
        // Null or empty keys are rejected because equality and hashing use only the key.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    public static Option of(Object value, String key) {
        return new Option(key, value, DEFAULT_UPDATER);
    }

    @Override
    public final boolean equals(Object o) {
        // Options with the same key are equal even if their values or updaters differ.
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final String toString() {
        return StringLogHelper.appendWithSuffix(new StringBuilder("Option{key='"), key, "'}");
    }
}
