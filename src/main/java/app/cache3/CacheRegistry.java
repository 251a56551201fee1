/*
 * Holds one static CacheStore, created when the class is initialized.
 */
package app.cache3;

public abstract class CacheRegistry {
    public static final CacheStore caches;

    static {
        caches = new CacheStore();
    }
}
