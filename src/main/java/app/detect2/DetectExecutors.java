package app.detect2;

import com.vivo.evmevik.recognize.algorithm.VAGDetCls;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.thread.HandlerHolder;

import app.executor.NamedThreadFactory;

import support.FileUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the native detection handle and lazily creates the detection executor.
 */
public abstract class DetectExecutors {
    public static HandlerHolder detectExecutor;
    public static HandlerHolder backgroundExecutor;
    /** Native handle created once when the class is loaded. */
    public static final long handle = VAGDetCls.createVivoKJHandle();

    static {
        FileUtils.lazy(SyncHandlerFactory.INSTANCE);
    }

    /**
     * Returns the detect executor, creating it on first use: one thread,
     * 1500 ms keep-alive, a queue of one task whose oldest entry is discarded
     * when a new one arrives, threads named after "detect".
     */
    public static ThreadPoolExecutor getDetectExecutor() {
        // Not synchronized; simultaneous first calls could each create an executor.
        if (detectExecutor == null) {
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // With one worker and one queue slot, a new frame replaces the waiting one, so
            // detection runs on the newest frame and never builds a backlog.
            LinkedBlockingDeque queue = new LinkedBlockingDeque(1);
            ThreadPoolExecutor.DiscardOldestPolicy policy = new ThreadPoolExecutor.DiscardOldestPolicy();
            Intrinsics.checkNotNullParameter(unit, "unit");
            detectExecutor = new HandlerHolder(1, 1, 1500L, unit, queue, new NamedThreadFactory("detect"), policy);
        }
        return detectExecutor;
    }
}
