/*
 * Reports whether the caller should degrade to a fused state by reading ITrackerConfig.isFused on
 * the TaskExecutor and waiting at most two seconds for the answer. A missing tracker config, a
 * timeout, an interruption, a cancellation or any exception in the task all yield true. The method
 * returns false only when the config itself says so in time.
 */
package com.vivo.vcode.fuse;

import androidx.annotation.Keep;

import com.vivo.vcode.executor.TaskExecutor;
import com.vivo.vcode.impl.tracker.TrackerRegistry;
import com.vivo.vcode.interf.ITrackerConfig;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Keep
public class FuseUtil {
    private static final String TAG = RuleUtil.genTag(FuseUtil.class);

    /**
     * 判断调用方是否已经处于熔断降级状态
     */
    public static boolean isFused() {
        Future<Boolean> task =TaskExecutor.getInstance().submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ITrackerConfig config = TrackerRegistry.getTrackerConfig();
                if (config != null) {
                    return config.isFused();
                }
                LogUtil.e(TAG, "TrackerConfig: fused by fatal");
                return true;
            }
        });
        try {
            // Blocks the calling thread for up to 2 seconds, and if the executor is busy the task
            // may not even have started when the wait expires.
            return task.get(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(TAG, "isFused error", e);
        } catch (ExecutionException e) {
            LogUtil.e(TAG, "isFused error", e.getCause());
        } catch (TimeoutException | CancellationException e) {
            LogUtil.e(TAG, "isFused error", e);
        } catch (Throwable e) {
            LogUtil.e(TAG, "isFused error", e);
        }
        LogUtil.e(TAG, "TrackerConfig: fused by timeout");
        return true;
    }
}
