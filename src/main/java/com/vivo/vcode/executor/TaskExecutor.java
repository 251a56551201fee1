/*
 * Wraps a single-thread executor as a process-wide singleton, so every task runs one after another
 * on one daemon thread named vcode-task.
 */
package com.vivo.vcode.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The reporting SDK's own worker thread: tasks run one after another, in the order given. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * A single thread keeps submission order, but a task that blocks delays every later one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "vcode-task");
        // Daemon, so this thread never keeps the process alive.
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        // The returned Future lets a caller wait for the task or cancel it.
        return executor.submit(runnable);
    }

    public <T> Future<T> submit(Callable<T> callable) {
        return executor.submit(callable);
    }
}
