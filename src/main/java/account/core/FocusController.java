/*
 * A lazily made, process-wide singleton around an LruCache of string pairs. put drops any null key
 * or value, and get returns null for a key that is missing or was evicted.
 */
package account.core;

import android.util.LruCache;

/**
 * The account SDK's in-memory cache of account fields (openid, tokens, phone, email), read by
 * AccountManagerProxy before it asks the account backend; cleared when the account goes away.
 */
public final class FocusController {
    private static volatile FocusController instance;

    /**
     * Holds at most 16 entries, since the default sizeOf counts each entry as 1; the 17th distinct
     * put evicts the least recently used entry.
     */
    public final LruCache<String, String> lruCache = new LruCache<>(16);

    public static FocusController getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock once the
        // instance exists.
        if (instance == null) {
            synchronized (FocusController.class) {
                if (instance == null) {
                    instance = new FocusController();
                }
            }
        }
        return instance;
    }

    public boolean has(String key) {
        // LruCache.get throws NullPointerException on a null key, so has(null) and get(null) throw
        // instead of answering.
        return lruCache.get(key) != null;
    }

    public String get(String key) {
        return lruCache.get(key);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            lruCache.put(key, value);
        }
    }
}
