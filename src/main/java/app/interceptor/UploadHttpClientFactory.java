/*
 * Builds the upload OkHttpClient on each invoke, with a 10-second connect timeout, a 60-second
 * read timeout and HeaderInterceptor on every request. Its pool keeps up to 3 idle connections for
 * 5 minutes, and UploadUtils hands the singleton to SynchronizedLazy.
 */
package app.interceptor;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.TimeUnit;

// Lambda that builds the OkHttpClient used for file uploads.
public final class UploadHttpClientFactory extends Lambda implements Function0 {
    public static final UploadHttpClientFactory instance = new UploadHttpClientFactory(0);
    @Override
    public Object invoke() {
        return (new okhttp3.OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS).addInterceptor(new app.interceptor.HeaderInterceptor()).connectionPool(new okhttp3.ConnectionPool(3, 5L, TimeUnit.MINUTES)).readTimeout(60L, TimeUnit.SECONDS).build();
    }

    public UploadHttpClientFactory(int arity) {
        super(arity);
    }
}
