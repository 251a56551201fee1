/*
 * Kotlin factory lambda that builds a new OkHttpClient on every invoke, with connect, read and
 * write timeouts of 3000 ms each; INSTANCE is the shared factory, and no client is reused between
 * calls.
 */
package app.express2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final OkHttpClientFactory INSTANCE;

    public OkHttpClientFactory(int i) {
        super(i);
    }

    @Override
    public Object invoke() {
        return new OkHttpClient.Builder()
                .connectTimeout(3000L, TimeUnit.MILLISECONDS)
                .readTimeout(3000L, TimeUnit.MILLISECONDS)
                .writeTimeout(3000L, TimeUnit.MILLISECONDS)
                .build();
    }

    static {
        INSTANCE = new OkHttpClientFactory(0);
    }
}
