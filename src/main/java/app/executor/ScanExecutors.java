/*
 * Holds the shared scan executor. It uses a SynchronousQueue, which hands each task straight to a
 * thread instead of queuing it, names its threads SCAN_BG-n, and rejects tasks through
 * TaskRejectionHandler.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public abstract class ScanExecutors {

    public static final VThreadPoolExecutor scanExecutor =
            new VThreadPoolExecutor(
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new NamedThreadFactory("SCAN_BG", -2, 0),
                    new TaskRejectionHandler());

    static {
        new Handler(Looper.getMainLooper());
    }
}
