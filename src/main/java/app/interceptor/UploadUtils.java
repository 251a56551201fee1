/*
 * Shared upload plumbing: a lazily built HTTP client, a concurrent map of upload tasks, and an
 * IO-dispatched scope under a SupervisorJob, so one failed child does not cancel the others.
 * reportUploadFailure runs tracking, the error report, logging and the listener callback in that
 * order.
 */
package app.interceptor;

import androidx.appcompat.widget.C_2;

import app.ixvibex.IxviBexDispatcher;
import app.ixvibex.TrackConfigJob;
import app.ui2.FileUploadResponse;
import kotlinx.coroutines.SupervisorKt;
import app.util2.UploadCallbackBase;

import com.torviria.core.utils.MiscUtils;

import app.lazy.SynchronizedLazy;

import coroutine.CoroutineLauncher;

import error.report.ErrorReporter;

import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.ContextScope;

public abstract class UploadUtils {
    public static final SynchronizedLazy lazyHttpClient = new SynchronizedLazy(UploadHttpClientFactory.instance);
    public static final ConcurrentHashMap uploadTasks = new ConcurrentHashMap<>();
    public static final ContextScope uploadScope = (ContextScope) CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    public static void reportUploadFailure(UploadRequest request, boolean needRetry, int errorCode, String errorMsg, UploadCallbackBase listener) {
        // Tracking is launched only for failures that won't be retried; retried ones still reach
        // the error report and the listener.
        if (!needRetry) {
            // Each failure gets its own record, so concurrent uploads never share one.
            C_2 config = new C_2();
            config.d = request;
            config.a = errorCode;
            config.b = errorMsg == null ? "" : errorMsg;
            TrackConfigJob job = new TrackConfigJob(config, null);
            CoroutineLauncher.launch(IxviBexDispatcher.scope, null, job, 3);
        }

        // A null message becomes a fixed default for the report and the listener, while the log
        // line below prints the raw value and can show "null".
        String reportMsg = errorMsg == null ? "上传失败" : errorMsg;
        ErrorReporter.reportError(request.sid, request.traceId, request.requestId, request.fileId, needRetry, String.valueOf(errorCode), reportMsg, false);
        MiscUtils.i("FileUpload", "Single file uploaded onFail, code = " + errorCode + ", msg = " + errorMsg);
        String resultMsg = errorMsg == null ? "上传失败" : errorMsg;
        // The listener receives the request's fileId, sid and traceId with the code and message;
        // it is called last, on the calling thread.
        listener.onFail(request, new FileUploadResponse(request.fileId, request.sid, null, null, null, request.traceId, errorCode, resultMsg));
    }
}
