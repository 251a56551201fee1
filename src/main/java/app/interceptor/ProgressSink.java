/*
 * A forwarding sink that counts bytes written. For a ChatUploadCallback listener it turns the
 * running total into a whole percentage and runs a progress update per write, unless the callback
 * is cancelled.
 */
package app.interceptor;

import app.compat.StringLogHelper;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import app.util2.UploadCallbackBase;

import chat.ChatUploadCallback;
import chat.ProgressUpdateJobKt;

import coroutine.CoroutineLauncher;

import java.io.IOException;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ProgressSink extends ForwardingSink {
    public final UploadCallbackBase uploadFile;
    public final long totalBytes;
    public long bytesWritten;

    public ProgressSink(Sink delegate, UploadCallbackBase listener, long totalLength) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "sink");
        this.uploadFile = listener;
        this.totalBytes = totalLength;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        // Bytes go to the delegate first, so an IOException leaves bytesWritten unchanged.
        super.write(source, byteCount);
        bytesWritten += byteCount;
        // The integer percentage is truncated: 1500 of 2000 bytes gives 75. A totalBytes of zero
        // makes this long division throw ArithmeticException.
        int progress = (int) (bytesWritten * 100 / totalBytes);
        if (uploadFile != null) {
            // Any other UploadCallbackBase subtype fails this cast with ClassCastException.
            ChatUploadCallback callback = (ChatUploadCallback) uploadFile;
            if (callback.cancelled) {
                VisionLog.log("ChatUploadFileImpl", "onProgress() but request is cancel");
            } else {
                // The runBlocking call below holds the writing thread until the main-dispatcher
                // job finishes, so each chunk waits for its update.
                StringLogHelper.logWithValue("onProgress() called with: progress = ", progress, "ChatUploadFileImpl");
                // Progress is delivered on the main dispatcher.
                CoroutineLauncher.runBlocking(MainDispatcherLoader.dispatcher, (scope, continuation) -> ProgressUpdateJobKt.runProgressUpdateJob(callback, progress, continuation));
            }
        }
    }
}
