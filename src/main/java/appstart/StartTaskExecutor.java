/*
 * Each instance creates its own fixed thread pool sized from the processor count.
 */
package appstart;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the thread pool that runs the background start tasks of CommonApplication.
 */
public final class StartTaskExecutor {
    public static volatile StartTaskExecutor instance;

    /**
     * Typed Object, so it must be cast to ExecutorService before work can be submitted.
     */
    public final Object executor;

    public StartTaskExecutor(int kind) {
        // Thread count is cores minus one, never below two: 8 cores give 7, and 1 or 2 cores give
        // 2.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors() - 1));
        executor = pool;
    }
}
