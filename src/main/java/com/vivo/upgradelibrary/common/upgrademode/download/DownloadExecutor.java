/*
 * Runs submitted Runnables on one shared cached thread pool, which reuses idle threads and adds
 * new ones when all are busy.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void submit(Runnable runnable) {
        executor.submit(runnable);
    }
}
