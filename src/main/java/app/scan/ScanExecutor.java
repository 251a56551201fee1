/*
 * Holds static scan resources that are created once in the static initializer. One is a
 * LoggingThreadPool whose SynchronousQueue stores no tasks, so each submission needs an idle or
 * new thread; the other is a Handler bound to the main looper.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import util.Checks;

public final class ScanExecutor   {

    public static LoggingThreadPool executor;
    public static Handler mainHandler;

    public static final ScanExecutor instance = new ScanExecutor();
    
    public static final class RejectingHandler implements RejectedExecutionHandler {

        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            Checks.checkNotNullParameter(r, "r");
            Checks.checkNotNullParameter(e, "e");
            
            // With the direct-handoff queue, a task that arrives while all 128 threads are busy is
            // rejected here, and the submitting caller receives this exception.
            throw new RejectedExecutionException("Task " + r.toString() + " rejected from " + e.toString());
        }
    }

    
    static {
        TimeUnit unit = TimeUnit.SECONDS;
        SynchronousQueue queue = new SynchronousQueue();
        ScanThreadFactory threadFactory = new ScanThreadFactory();
        RejectingHandler rejectionHandler = new RejectingHandler();
        executor = new LoggingThreadPool(queue, threadFactory, rejectionHandler);
        Handler h = new Handler(Looper.getMainLooper());
        mainHandler = h;
    }


}
