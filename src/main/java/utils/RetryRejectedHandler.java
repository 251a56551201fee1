/*
 * Handles a pool rejection by waiting up to 60 seconds for queue space instead of failing at once.
 * If the wait times out or is interrupted, the optional fallback is told. With no fallback, a task
 * that timed out is dropped without notice.
 */
package utils;

import com.vivo.vcodecommon.logcat.LogCtrl;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RetryRejectedHandler implements RejectedExecutionHandler {
    public final RejectionCallback mFallback;

    public RetryRejectedHandler(RejectionCallback fallback) {
        this.mFallback = fallback;
    }

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        RejectionCallback rejectionCallback = this.mFallback;
        try {
            // offer blocks the submitting thread, so a full pool can hold up the caller for up to
            // a minute.
            if (!executor.getQueue().offer(r, 60L, TimeUnit.SECONDS) && rejectionCallback != null) {
                LogUtil.d("HttpThreadPool", "Timed Out while attempting to enqueue Task");
                rejectionCallback.onTaskRejected();
            }
        } catch (InterruptedException e) {
            // An interrupt also calls the fallback; the log line is written only when logging is
            // enabled.
            if (rejectionCallback != null) {
                rejectionCallback.onTaskRejected();
            }
            if (LogCtrl.isLogEnabled()) {
                LogUtil.d("HttpThreadPool", "Task " + r.toString() + " rejected from " + e.toString());
            }
        }
    }
}
