/*
 * Fetches the executor once, when the class loads, and keeps it in a static final field for reuse.
 */
package executor;

import com.vivo.vcode.executor.TaskExecutor;

/** Where Tracker hands its events: the SDK's worker thread. */
public final class ExecutorHolder {
    public static final TaskExecutor helper = TaskExecutor.getInstance();

    private ExecutorHolder() {
    }
}
