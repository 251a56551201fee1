/*
 * A ThreadPoolExecutor with fixed sizing: 4 core threads and up to 128, with idle threads above
 * the core kept for 10 seconds. It logs each task under the VThreadPoolExecutor tag before it
 * starts and after it finishes, together with any throwable. The caller supplies the queue, the
 * thread factory and the rejection handler.
 */
package app.scan;

import logging.Logger;

import util.Checks;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LoggingThreadPool extends ThreadPoolExecutor {

    // Validates the keep-alive unit before it is handed to the superclass constructor.
    private static TimeUnit checkedUnit(TimeUnit unit) {
        Checks.checkNotNullParameter(unit, "unit");
        return unit;
    }

    public LoggingThreadPool(BlockingQueue<Runnable> workQueue,
                      ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(4, (int) 128, 10L, checkedUnit(TimeUnit.SECONDS), workQueue, threadFactory, handler);
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // This runs on the worker thread after the task, and throwable is null when the task
        // returned normally.
        Logger.log("VThreadPoolExecutor", "afterExecute.runnable = " + runnable + ", throwable = " + throwable);
    }

    @Override
    public final void beforeExecute(Thread thread, Runnable runnable) {
        super.beforeExecute(thread, runnable);
        Logger.log("VThreadPoolExecutor", "beforeExecute.thread = " + thread + ", runnable = " + runnable);
    }
}
