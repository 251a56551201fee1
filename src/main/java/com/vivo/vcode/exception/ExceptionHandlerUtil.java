/*
 * Passes a thread and its throwable to the exception handler registered in TrackerRegistry, doing
 * the logging and the handler lookup inside a task run by TaskExecutor.
 */
package com.vivo.vcode.exception;

import androidx.annotation.Keep;

import com.vivo.vcode.executor.TaskExecutor;
import com.vivo.vcode.impl.tracker.TrackerRegistry;
import com.vivo.vcode.interf.exception.IExceptionHandler;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

@Keep
public final class ExceptionHandlerUtil {

    private static final String TAG = RuleUtil.genTag(ExceptionHandlerUtil.class);

    public static void handle(Thread thread, Throwable throwable) {
        // A null thread or a null throwable drops the report without logging it.
        if (thread == null || throwable == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, StringUtil.concat("ExceptionHandlerUtil handle thread: ", thread,
                    ", throwable: ", throwable));
                // The handler is looked up only when the task runs, and if none is registered the
                // report is just logged.
                IExceptionHandler exceptionHandler = TrackerRegistry.getExceptionHandler();
                if (exceptionHandler != null) {
                    exceptionHandler.handle(thread, throwable, false);
                }
            }
        });
    }
}
