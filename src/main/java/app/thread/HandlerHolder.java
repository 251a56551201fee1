/*
 * Passes every pool setting straight to ThreadPoolExecutor and changes only one policy, so a pool
 * built this way can shrink to no threads at all while idle.
 */
package app.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The app's thread pool: a ThreadPoolExecutor whose idle core threads may time out too. */
public class HandlerHolder extends ThreadPoolExecutor {
    public HandlerHolder(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                         BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                         RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        // With this set, core threads also end after keepAliveTime without work.
        // ThreadPoolExecutor throws IllegalArgumentException here if keepAliveTime is not
        // positive.
        allowCoreThreadTimeOut(true);
    }
}
