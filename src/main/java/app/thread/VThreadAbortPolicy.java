/*
 * Handles tasks a thread pool rejects by logging the rejection under a tag that names the pool;
 * the task is neither run nor rethrown, so the submitter gets no exception.
 */
package app.thread;

import app.compat.StringLogHelper;

import app.util2.Checks;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class VThreadAbortPolicy implements RejectedExecutionHandler {

    public final String threadPoolName;

    public VThreadAbortPolicy() {
        this.threadPoolName = "VWorkerManager";
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        Checks.requireParameter(runnable, "r");
        Checks.requireParameter(threadPoolExecutor, "e");
        StringLogHelper.logThrowable("VAbortPolicy", "evmevik_thread_pool_" + this.threadPoolName);
    }
}
