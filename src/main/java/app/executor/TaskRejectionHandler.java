/*
 * Rejects a task the executor cannot take by throwing a RejectedExecutionException that names the
 * task and the executor, so the submitter sees the failure. Null arguments fail the Kotlin checks
 * first.
 */
package app.executor;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRejectionHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Intrinsics.checkParameterIsNotNull(runnable, "r");
        Intrinsics.checkParameterIsNotNull(executor, "e");
        throw new RejectedExecutionException("Task " + runnable.toString() + " rejected from " + executor.toString());
    }
}
