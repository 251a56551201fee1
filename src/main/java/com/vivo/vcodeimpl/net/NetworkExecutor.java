/*
 * Runs network tasks on one shared, lazily built thread pool. The pool starts a new thread
 * whenever no idle one is free and lets idle threads end after 60 seconds.
 */
package com.vivo.vcodeimpl.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkExecutor {

    private static ExecutorService executor;

    /**
     * synchronized so that concurrent first calls build only one pool. A SynchronousQueue holds no
     * tasks, so with a core size of 0 and no upper limit, each submit either reuses an idle thread
     * or starts a new one.
     */
    private synchronized static ExecutorService getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        private final AtomicInteger counter = new AtomicInteger(1);
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "Network Dispatcher#" + counter.getAndIncrement());
                            // Threads are non-daemon, so the JVM does not exit while one is
                            // running; they are named "Network Dispatcher#1", "#2" and so on.
                            thread.setDaemon(false);
                            return thread;
                        }
                    }
            );
        }
        return executor;
    }

    public static void execute2(Runnable command) {
        getExecutor().execute(command);
    }

}
