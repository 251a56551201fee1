/*
 * Subclasses put their work in execute(), and run() wraps it so the task can be handed to any
 * executor as a Runnable.
 */
package httpdns.dispatch;

/** 带名称的任务，执行期间把当前线程重命名为该名称，结束后恢复原名。 */
public abstract class DispatchTask implements Runnable {
    public final String name;

    public DispatchTask(String format, Object... args) {
        this.name = String.format(format, args);
    }

    public abstract void execute();

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(this.name);
        try {
            execute();
        } finally {
            // Runs in finally, so the old name returns even when execute() throws.
            Thread.currentThread().setName(oldName);
        }
    }
}
