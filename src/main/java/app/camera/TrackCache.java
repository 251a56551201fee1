package app.camera;

import com.vivo.evmevik.common.bean.CodeBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared, thread-safe, untyped cache.
 */
public abstract class TrackCache {
    public static final ConcurrentHashMap trackCache = new ConcurrentHashMap();

    /** The decoded code kept for a tracked object, or null when none is. */
    public static CodeBean queryScanResult(int trackId) {
        return (CodeBean) trackCache.get(trackId);
    }
}
