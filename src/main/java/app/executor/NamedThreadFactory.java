/*
 * Creates pool threads named after a pool, with a per-factory counter that starts at 0. The
 * one-argument constructor uses priority -2 and mode 1, and the mode then chooses the naming
 * scheme and which PoolThread constructor is used.
 */
package app.executor;

import kotlin.jvm.internal.Intrinsics;
import app.compat.StringLogHelper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import worker.PoolThread;

public final class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCounter;
    public final String poolName;
    public final int priority;
    public int mode;

    public NamedThreadFactory(String poolName) {
        // Defaults used when only a pool name is given: priority -2 and mode 1.
        this(poolName, -2, 1);
    }

    public NamedThreadFactory(String poolName, int priority, int mode) {
        this.mode = mode;
        // Only mode 1 rejects a null poolName. Every mode sets the same three fields.
        switch (mode) {
            default:
                this.threadCounter = new AtomicInteger();
                this.poolName = poolName;
                this.priority = priority;
                return;
            case 1:
                Intrinsics.checkNotNullParameter(poolName, "poolName");
                this.poolName = poolName;
                this.priority = priority;
                this.threadCounter = new AtomicInteger();
                return;
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // getAndIncrement is atomic, so concurrent newThread calls on one factory get distinct
        // numbers.
        AtomicInteger threadCounter = this.threadCounter;
        int mode = this.mode;
        String poolName = this.poolName;
        // Mode 0 yields names like "SCAN_BG-0", "SCAN_BG-1"; any other mode yields
        // "evmevik_thread_pool_SCAN_BG-thread-0".
        switch (mode) {
            case 0:
                // Uses the PoolThread overload that takes the factory first and a trailing 1. The
                // other branch passes the runnable first.
                return new PoolThread(this, runnable, poolName + "-" + threadCounter.getAndIncrement(), 1);
            default:
                return new PoolThread(
                        runnable,
                        this,
                        StringLogHelper.newBuilder("evmevik_thread_pool_", poolName,
                                "-thread-").append(threadCounter.getAndIncrement()).toString());
            }
    }
}
