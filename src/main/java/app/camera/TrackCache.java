package app.camera;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared, thread-safe, untyped cache.
 */
public abstract class TrackCache {
    public static final ConcurrentHashMap trackCache = new ConcurrentHashMap();
}
