/*
 * Thread that applies its factory's priority to itself before running its task.
 */
package worker;

import android.os.Process;

import app.executor.NamedThreadFactory;

/**
 * A pool thread made by {@link NamedThreadFactory}: it runs its task at the factory's thread
 * priority (an Android process priority, e.g. -2 for slightly raised).
 */
public final class PoolThread extends Thread {
    private final NamedThreadFactory factory;

    /** The form the factory's mode 0 uses; the last argument is the minified build's variant. */
    public PoolThread(NamedThreadFactory factory, Runnable runnable, String name, int variant) {
        // Reorders the arguments into the three-argument constructor.
        this(runnable, factory, name);
    }

    public PoolThread(Runnable runnable, NamedThreadFactory factory, String name) {
        super(runnable, name);
        this.factory = factory;
    }

    @Override
    public void run() {
        // Runs on the new thread itself, so only it is affected; the factory's priority is read
        // when the thread starts, not when it is built.
        Process.setThreadPriority(factory.priority);
        super.run();
    }
}
