/*
 * Wraps the base cache so that contains and getValue both run while holding one shared monitor,
 * which serializes them across threads.
 */
package cache;

import base.SimpleCache;

public final class SynchronizedLruCache extends SimpleCache {

    /**
     * Public, so outside code can synchronize on it and join the same critical sections.
     */
    public final Object lock = new Object();


    public SynchronizedLruCache(int maxSize) {
        super(maxSize, 1);
    }

    @Override
    public final boolean contains(Object key) {
        synchronized (lock) {
            return super.contains(key);
        }
    }

    @Override
    public final Object getValue() {
        synchronized (lock) {
            return super.getValue();
        }
    }
}
