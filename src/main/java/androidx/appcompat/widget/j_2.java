package androidx.appcompat.widget;

import app.concurrent.Gate;
import app.concurrent.WaitRegistry;

/**
 * The minified build's outlined runnable: one class for several posted jobs, told apart by kind.
 * 18: runs a start task of CommonApplication once the tasks it waits for are done, then releases
 * the tasks that wait for it.
 */
public final class j_2 implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public j_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                Gate task = (Gate) first;
                try {
                    task.latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                task.open();
                ((WaitRegistry) second).release(task);
                break;
            }
            default:
                throw new IllegalStateException("unknown job " + kind);
        }
    }
}
