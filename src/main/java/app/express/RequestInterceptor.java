/*
 * Logs the method and URL of each request on the OkHttp chain, forwards the request unchanged,
 * then logs the status code of the response it hands back.
 */
package app.express;

import androidx.annotation.NonNull;

import app.scan3.ScanLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the scan SDK's HTTP client and its response status.
 */
public final class RequestInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        ScanLog.debug("HttpUtils", "request = " + request.method() + " " + request.url());
        // The response line is logged only if proceed returns; an IOException from the chain
        // propagates with no response logged.
        Response response = chain.proceed(request);
        ScanLog.debug("HttpUtils", "response.code = " + response.code());
        return response;
    }
}
