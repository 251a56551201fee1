/*
 * Process-wide single-thread executor that runs submitted tasks one at a time, in submission
 * order, on a max-priority thread named AlipayScanTask. getInstance creates the instance under a
 * class lock. close shuts the executor down and clears the singleton, so a later getInstance
 * builds a fresh one. execute logs rejections instead of throwing them, so a task submitted after
 * shutdown is silently dropped.
 */
package com.alipay.scansdk.comm;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AlipayScanTaskExecutor {
    private static AlipayScanTaskExecutor mInstance;
    private ExecutorService executor;
    public static final String TAG = "AlipayScanTaskExecutor";

    private AlipayScanTaskExecutor() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(null, r, "AlipayScanTask");
                t.setPriority(Thread.MAX_PRIORITY);
                return t;
            }
        });
    }

    public static AlipayScanTaskExecutor getInstance() {
        if (mInstance == null) {
            synchronized (AlipayScanTaskExecutor.class) {
                if (mInstance == null) {
                    mInstance = new AlipayScanTaskExecutor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Acts on the current singleton, not on this. shutdown does not interrupt running work, so
     * tasks already queued still finish.
     */
    public void close() {
        synchronized (AlipayScanTaskExecutor.class) {
            if (mInstance != null) {
                if (mInstance.executor != null) {
                    if (!mInstance.executor.isShutdown() && !mInstance.executor.isTerminated()) {
                        mInstance.executor.shutdown();
                    }
                }
                mInstance = null;
            }
        }
    }

    public void execute(Runnable r) {
        // Copied to a local so that the null check and the call use the same reference.
        Executor executor = this.executor;
        if (executor != null) {
            try {
                executor.execute(r);
            } catch (Exception e) {
                AlipayScanSdkLogger.e(TAG, "execute error:" + e.getMessage());
            }
        }
    }
}
