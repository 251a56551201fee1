/*
 * Shares one pool of two daemon threads across the SDK. Further tasks wait in an unbounded queue,
 * and idle threads end after 30 seconds.
 */
package com.vivo.upgradelibrary.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The upgrade SDK's worker threads for file, install and report work off the main thread. */
public final class ThreadPool {
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(2, 2, 30L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, "vivo-upgrade-pool");
                // Daemon threads never keep the process alive.
                thread.setDaemon(true);
                return thread;
            });

    static {
        // Lets even the two core threads time out, so an idle SDK holds no threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private ThreadPool() {
    }

    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }
}
