/*
 * Static caches shared process-wide: an AccountInfoNonSysAppImpl built with 20, and a
 * ConcurrentHashMap of entries that allows concurrent access.
 */
package app.cache3;

import java.util.concurrent.ConcurrentHashMap;

import account.sdk.AccountInfoNonSysAppImpl;

public final class CacheStore {
    public static final AccountInfoNonSysAppImpl lruCache;
    public static final ConcurrentHashMap entries = new ConcurrentHashMap();

    static {
        lruCache = new AccountInfoNonSysAppImpl(20);
    }
}
