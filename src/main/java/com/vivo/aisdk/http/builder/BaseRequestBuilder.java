/*
 * Collects request settings through chainable setters that return the subclass type T, then turns
 * them into a d0_2 request and runs it. Every execute and enqueue variant first calls
 * buildRequest, which checks the URL and delegates to the subclass's doBuildRequest, then passes
 * the request to newCall. newCall derives a per-call client from the shared AIHttpClient one,
 * using this builder's timeouts, log interceptor, cookie jar, verifier and tag. Synchronous
 * results come from call.A(); asynchronous ones arrive through an i_2 callback, where failures are
 * mapped to numeric codes by handleIOException.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.base.AISdkCallback;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.http.AIHttpClient;
import com.vivo.aisdk.http.convert.ConvertCallback;
import com.vivo.aisdk.http.convert.IConverter;
import com.vivo.aisdk.http.event.EventListenerProvider;
import com.vivo.aisdk.http.util.HostnameVerifierProvider;
import com.vivo.aisdk.http.util.LogInterceptor;
import com.vivo.aisdk.support.LogUtils;

import g.a0_2;
import g.d0_2;
import g.f0_2;
import g.h_2;
import g.i_2;
import g.m0.e_2;
import g.p_2;
import g.s_2;
import g.y_2;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;

/**
 * The suppression covers the (T) this casts in each setter; because T is the concrete subclass,
 * chained calls keep that subclass's own setters available.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {

    public static final y_2 MEDIA_TYPE_PLAIN = y_2.b("text/plain; charset=utf-8");
    public static final y_2 MEDIA_TYPE_JSON = y_2.b("application/json; charset=utf-8");

    public String mUrl;     // 请求Url
    public Object mTag;     // 请求Tag
    public Map<String, String> mParams; // 参数
    public Map<String, String> mHeaders; // 请求头

    /**
     * Body text for string requests; the base class never reads it, and PostStringRequestBuilder
     * requires it to be non-null.
     */
    public String mContent; // 请求内容

    /**
     * Timeouts in milliseconds; the default 0 keeps the shared client's setting, and any positive
     * value below 10000 is raised to 10000 in newCall.
     */
    public long mConnectTimeout; // 链接超时时间
    public long mReadTimeout; // 读取超时时间
    public long mWriteTimeout; // 写入超时时间

    public y_2 mMediaType; // 媒体类型

    /**
     * When true, the multipart and form builders add extra headers through
     * HostnameVerifierProvider before the header map is applied.
     */
    public boolean isCloudVerity;

    /**
     * Applied to the per-call client in newCall when non-null; otherwise the shared client's value
     * is kept.
     */
    private p_2 mCookieJar; 
    private LogInterceptor mLogInterceptor;

    public T url(String url) {
        this.mUrl = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.mTag = tag;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.mParams = params;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.mHeaders = headers;
        return (T) this;
    }

    /**
     * 设置log TAG，打开日志开关
     *
     * @param logTag log TAG
     */
    public T addLogTAG(String logTag) {
        // Without this call no LogInterceptor is added in newCall.
        mLogInterceptor = new LogInterceptor(logTag);
        return (T) this;
    }

    public T cloudVerity(boolean cloudVerity) {
        this.isCloudVerity = cloudVerity;
        return (T) this;
    }

    public T connectTimeout(long connectTimeout) {
        this.mConnectTimeout = connectTimeout;
        return (T) this;
    }
    public T readTimeout(long readTimeout) {
        this.mReadTimeout = readTimeout;
        return (T) this;
    }
    public T writeTimeout(long writeTimeout) {
        this.mWriteTimeout = writeTimeout;
        return (T) this;
    }

    public T cookieJar(p_2 cookieJar) {
        this.mCookieJar = cookieJar;
        return (T) this;
    }

    /**
     * buildRequest calls this after the URL check, so implementations can rely on mUrl being
     * non-null.
     */
    public abstract d0_2 doBuildRequest();

    /**
     * 执行请求，获取返回response
     */
    public f0_2 execute() {
        // Returns null when the call throws IOException; the error is only logged, so callers must
        // check for null.
        h_2 call = newCall(buildRequest());
        try {
            // A() declares no checked exception, this keeps the IOException catch legal
            if (false) {
                throw (IOException) null;
            }
            return call.A();
        } catch (IOException e) {
            LogUtils.e("http call execute error:  " + e);
        }
        return null;
    }

    /**
     * 执行请求，获取返回response后，进行pojo转换
     *
     * @param convert 转换定义,
     */
    public <P> P execute(IConverter<P> convert) {
        // Unlike execute(), nothing is caught here, so an exception from call.A() reaches the
        // caller; the converter receives the raw f0_2 response.
        h_2 call = newCall(buildRequest());
        return convert.convert(call.A());
    }

    /**
     * 异步执行请求，并对返回结果进行解析，通过callback回调
     *
     * @see AISdkCallback
     *
     * @param callback 回调响应结果
     */
    public void enqueue(final AISdkCallback<f0_2> callback) {
        // The outcome is not returned; it is reported later through the i_2 callback passed to
        // j().
        h_2 call = newCall(buildRequest());
        call.j(new i_2() {
            @Override
            public void onFailure(h_2 call, IOException e) {
                LogUtils.e("Http error：" + e);
                // Example: an UnknownHostException caused by a TimeoutException reaches the
                // callback as onError(12002, "dns timeout").
                ServerErrorException serverErrorException = handleIOException(e);
                // A null callback is tolerated here; the request still runs and its result is
                // dropped.
                if (callback != null) {
                    if (serverErrorException == null) {
                        callback.onError(12001, "http error onFailed, " + e.getMessage());
                    } else {
                        callback.onError(serverErrorException.getCode(), serverErrorException.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(h_2 call, f0_2 response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 异步执行请求，接口返回结果由ConvertCallback对应的接口进行回调，接口返回结果由ConvertCallback自定义解析
     *
     * @see ConvertCallback
     *
     * @param callback 回调响应结果
     */
    public <P> void enqueue(final ConvertCallback<P> callback) {
        // Unlike the AISdkCallback variant, callback must be non-null, because both the failure
        // and the success path dereference it.
        h_2 call = newCall(buildRequest());
        call.j(new i_2() {
            @Override
            public void onFailure(h_2 call, IOException e) {
                LogUtils.e("Http error: " + e);
                ServerErrorException serverErrorException = handleIOException(e);
                if (serverErrorException == null) {
                    callback.getCallback().onError(12001, "http error onFailed");
                } else {
                    callback.getCallback().onError(serverErrorException.getCode(), serverErrorException.getMessage());
                }
            }

            @Override
            public void onResponse(h_2 call, f0_2 response) {
                // Parsing and delivery of the result are left to the ConvertCallback.
                callback.parseNetworkResponse(response);
            }
        });
    }

    private d0_2 buildRequest() {
        if (mUrl == null) {
            throw new IllegalUseException("should invoke url(@NotNull) before buildRequest()");
        }
        return doBuildRequest();
    }

    /**
     * http错误码映射：底层网络错误码（unknownHost、dns timeout等）
     */
    private ServerErrorException handleIOException(IOException e) {
        // Order matters: ConnectException is a subclass of SocketException, so it is tested first
        // to keep its own code 12006. Any other IOException, or null, yields 12001.
        ServerErrorException serverErrorException;
        if (e != null) {
            Throwable cause = e.getCause();
            if (e instanceof UnknownHostException) {
                if (cause instanceof TimeoutException) {
                    serverErrorException = new ServerErrorException(12002, "dns timeout");
                } else {
                    serverErrorException = new ServerErrorException(12003, "dns error");
                }
            } else if (e instanceof ProtocolException) {
                serverErrorException = new ServerErrorException(12004, "ProtocolException");
            } else if (e instanceof SSLException) {
                serverErrorException = new ServerErrorException(12005, "SSLException");
            } else if (e instanceof ConnectException) {
                serverErrorException = new ServerErrorException(12006, "ConnectException");
            } else if (e instanceof SocketTimeoutException) {
                serverErrorException = new ServerErrorException(12008, "SocketTimeoutException");
            } else if (e instanceof SocketException) {
                serverErrorException = new ServerErrorException(12007, "SocketException");
            } else {
                serverErrorException = new ServerErrorException(12001, "http error onFailed");
            }
        } else {
            serverErrorException = new ServerErrorException(12001, "http error onFailed");
        }
        return serverErrorException;
    }

    /**
     * 参数化Request
     *
     * @param request 请求
     */
    public h_2 newCall(d0_2 request) {
        a0_2 okHttpClient = AIHttpClient.getInstance().getOkHttpClient();
        // A new builder seeded from the shared client is configured for this call, and the client
        // built from it serves this call alone; the shared sOkHttpClient field is not reassigned.
        a0_2.b_2 newBuilder = new a0_2.b_2(okHttpClient);

        // 超时时间不小于10000毫秒
        if(mConnectTimeout > 0) {
            // Example: mConnectTimeout 3000 becomes 10000 and 15000 stays 15000; 0 or a negative
            // value leaves the value inherited from the shared client.
            newBuilder.a(mConnectTimeout < 10000L ? 10000L : mConnectTimeout, TimeUnit.MILLISECONDS);
        }

        if(mReadTimeout > 0) {
            newBuilder.c(mReadTimeout < 10000L ? 10000L : mReadTimeout, TimeUnit.MILLISECONDS);
        }

        if (mWriteTimeout > 0) {
            final long writeTimeOut = mWriteTimeout >= 10000L ? mWriteTimeout : 10000L;
            // Uses the same 10000 ms floor as the other timeouts, but the result is stored through
            // e_2.b into field z rather than set by a builder method.
            newBuilder.z = e_2.b("timeout", writeTimeOut, TimeUnit.MILLISECONDS);
        }

        //添加拦截器，方便使用Log输出
        if (mLogInterceptor != null) {
            newBuilder.e.add(mLogInterceptor);
        }

        //添加CookieJar
        if (mCookieJar != null) {
            newBuilder.i = mCookieJar;
        }

        // 设置HostnameVerifier
        HostnameVerifier verifier = HostnameVerifierProvider.getVerifier();
        // A missing verifier fails here with NullPointerException before any request is sent, and
        // this happens on every call, tagged or not.
        Objects.requireNonNull(verifier, "hostnameVerifier == null");
        newBuilder.n = verifier;
        // 若tag不为空，才设置EventListenerFactory
        if (mTag != null) {
            // Tied to the tag, so untagged requests keep the g_3 value carried over from the
            // shared client.
            s_2.b_2 factory = EventListenerProvider.getFactory();
            Objects.requireNonNull(factory, "eventListenerFactory == null");
            newBuilder.g_3 = factory;
        }

        // Set again on the per-call builder, so the flag matches the constructor's setting
        // whatever the seeded builder carried.
        newBuilder.v = false;

        //重新生成okHttpClient
        okHttpClient = new a0_2(newBuilder);
        // The d0_2 built by the subclass is bound to this one-off client; callers then invoke A()
        // or j() on the returned h_2.
        return okHttpClient.a(request);
    }

}
