/*
 * Worker-thread task that calls PlatformWrapper.initBackend and then requestToken for its input,
 * and posts a delayed report tagged with its task id whether it succeeds or fails.
 */
package dfp;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.report.ReportTracker;
import app.report.SdkConfig;
import app.report.SdkException;

import vivo.util.VLog;

public final class GetDfpTask extends BaseTask {
    public final DfpManager manager;
    public final String hashInput;

    public GetDfpTask(DfpManager dfpManager, String str) {
        super();
        manager = dfpManager;
        hashInput = str;
    }

    @Override
    public final Object call() throws SdkException {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        VLog.i("VDFP_SDK", "call doGetDFPImpl taskID:" + taskId);
        try {
            // An empty or null input is replaced by "hash_null", so the backend always gets a
            // non-empty value.
            String input = TextUtils.isEmpty(hashInput) ? "hash_null" : hashInput;
            SdkConfig config = manager.cache;
            Context context = manager.context;
            PlatformWrapper.initBackend(context, config.data);
            String dfp = PlatformWrapper.requestToken(context, config.data, input);
            // The success report carries code 1002 and an empty message. A failure reports the
            // SdkException's code or 1000 and is rethrown, so requestDfp receives it wrapped in
            // ExecutionException.
            ReportTracker.postDelayedReport("InternalExp_GetDFP", 1002, SystemClock.elapsedRealtime() - elapsedRealtime, "", null, taskId);
            return dfp;
        } catch (Exception e) {
            ReportTracker.postDelayedReport("InternalExp_GetDFP", e instanceof SdkException ? ((SdkException) e).code : 1000, SystemClock.elapsedRealtime() - elapsedRealtime, null, e, taskId);
            throw e;
        }
    }
}
