/*
 * Holds one shared cached thread pool, which makes threads as tasks arrive and reuses idle ones,
 * for work kept off the main thread.
 */
package concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the background executor on which the config engine loads and reloads its configs, off
 * the main thread.
 */
public final class MainThreadPoster {

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private MainThreadPoster() {}
}
