/*
 * Static, non-instantiable holder of a process-wide map from thread name to Handler, and of the
 * callback those handlers share.
 */
package dispatch;

import android.os.Handler;

import java.util.concurrent.ConcurrentHashMap;

/** Handlers of the reporting worker threads, by name, shared by the process. */
public final class HandlerRegistry {
    /**
     * Raw ConcurrentHashMap, so several threads can look up and insert handlers at once without
     * extra locking.
     */
    public static final ConcurrentHashMap handlers = new ConcurrentHashMap();
    /** Callback of the worker handlers: no message gets special handling, runnables just run. */
    public static final Handler.Callback callback = message -> false;

    private HandlerRegistry() {
    }
}
