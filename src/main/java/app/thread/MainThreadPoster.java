/*
 * Static entry points over two executors. post, postDelayed and removeCallbacks go to a
 * main-looper Handler. execute and submit go to a pool of daemon threads and behave identically.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Posts work to the main thread, or hands it to a small background pool. */
public final class MainThreadPoster {
    /**
     * Built on the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private static final AtomicInteger COUNT = new AtomicInteger();

    /** Background pool for short tasks that must not run on the main thread. */
    public static final HandlerHolder executor = new HandlerHolder(2, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                // Threads are numbered from 1 by the shared counter and marked as daemons, so they
                // never keep the process alive.
                Thread t = new Thread(r, "main_poster_bg_" + COUNT.incrementAndGet());
                t.setDaemon(true);
                return t;
            }, new ThreadPoolExecutor.CallerRunsPolicy());

    private MainThreadPoster() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Runs the task on the background pool (sound and other short off-main work). */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** Runs the task on the background pool. */
    public static void submit(Runnable runnable) {
        executor.execute(runnable);
    }
}
