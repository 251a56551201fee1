/*
 * Wraps an OkHttp request body so that writing it reports upload progress. Length and type come
 * from the wrapped body, and writeTo routes its bytes through a ProgressSink sized by that length.
 */
package app.interceptor;

import kotlin.jvm.internal.Intrinsics;
import app.util2.UploadCallbackBase;

import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public final class ProgressRequestBody extends okhttp3.RequestBody {
    public final RequestBody body;
    public final UploadCallbackBase progressListener;

    public ProgressRequestBody(RequestBody body, UploadCallbackBase progressListener) {
        this.body = body;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() throws java.io.IOException {
        return body.contentLength();
    }

    @Override
    public okhttp3.MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(bufferedSink, "sink");
        BufferedSink progressSink = Okio.buffer(new ProgressSink(bufferedSink, progressListener, body.contentLength()));
        body.writeTo(progressSink);
        // Flushing pushes the buffer's last bytes through ProgressSink, so the final progress is
        // counted before writeTo returns.
        progressSink.flush();
    }
}
