/*
 * Sends a module's payload as an HTTP POST and reports the outcome to a listener. send() builds
 * the config and parser through the subclass hooks, checks that the module is legal and enabled,
 * then runs doRequest on the network executor. doRequest takes the subclass body, optionally
 * compresses then encrypts it, appends mid, eid and ver query parameters, posts it, and returns
 * the response text for a 200 status. The reply's JSON code field decides between parser plus
 * onSuccess and onError. Traffic in both directions is recorded per module unless the module is
 * fusing.
 */
package com.vivo.vcodeimpl.http;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.ZipUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ConfigSwitch;
import com.vivo.vcodeimpl.event.alert.FuseManager;
import com.vivo.vcodeimpl.event.quality.QualityStats;
import com.vivo.vcodeimpl.net.NetworkExecutor;
import com.vivo.vcodeimpl.security.SecUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求的基类，定义请求的action，子类需要根据不同的实现实现具体的请求处理方式
 *
 */
public abstract class BaseRequest<T> {
    private static final String TAG = RuleUtil.genTag(BaseRequest.class);

    /**
     * Receives the outcome of send(); the constructor rejects null, so later callbacks need no
     * null check.
     */
    public ResponseListener<T> listener;
    /**
     * Assigned by send() from createConfig(); doRequest and buildUrl read it, so it must be set
     * before performRequest is called.
     */
    public RequestConfig config;

    public String moduleId;
    /**
     * Milliseconds, passed to setConnectTimeout; the constructor sets it to 20000.
     */
    public int connectTimeout;
    /**
     * Milliseconds; the constructor assigns the same 10000 again.
     */
    public int readTimeout = 10000;
    /**
     * Extra attempts after the first one: doRequest makes at most maxRetry + 1 attempts.
     */
    public int maxRetry;
    /**
     * Assigned by send() from createParser(); used only when the reply's code is 200.
     */
    public ResponseParser<T> parser;
    /**
     * Optional; when null, buildUrl appends no eid parameter.
     */
    public String eventId;

    /**
     * BaseRequest constructor
     * @param moduleId module id
     * @param eventId event id, may be null
     * @param listener 监听
     */
    public BaseRequest(String moduleId, String eventId, ResponseListener<T> listener) {
        // Delegates with zero retries, so each request is attempted once unless maxRetry is
        // changed afterwards.
        this(moduleId, eventId, listener, 0);
    }

    private BaseRequest(String moduleId, String eventId,
                        ResponseListener<T> listener, int maxRetry) {
        // Fails fast with a NullPointerException carrying this message.
        Objects.requireNonNull(listener, "Request construct unetListener cannot be null!!!");
        this.moduleId = moduleId;
        this.eventId = eventId;

        connectTimeout = 20 * 1000;
        readTimeout = 10000;
        this.maxRetry = 0;
        // A negative maxRetry leaves the default of 0 in place.
        if (maxRetry >= 0) {
            this.maxRetry = maxRetry;
        }
        this.listener = listener;
    }

    public static String performRequest(BaseRequest baseRequest) throws NetworkException {

        // Runs synchronously on the calling thread; send() calls it from the executor.
        return baseRequest.doRequest();
    }

    /**
     * Records byteLen for the module under a traffic type derived from getRequestType(): request
     * types 1, 2, 3 and 4 map to 1, 0, 4 and 5, and any other type is logged and not recorded.
     */
    private void countTraffic(int byteLen) {
        // Nothing is recorded while FuseManager reports the module as fusing.
        if (FuseManager.getInstance().isFusing(moduleId)) {
            LogUtil.d(TAG, moduleId + " is fusing, can not countTraffic");
            return;
        }

        int type;
        switch (getRequestType()) {
            case 1:
                type = 1;
                break;

            case 2:
                type = 0;
                break;

            case 3:
                type = 4;
                break;

            case 4:
                type = 5;
                break;
            default:
                LogUtil.w(TAG, "do not support this type httpRequest yet!");
            return;
        }

        QualityStats.recordTraffic(moduleId, byteLen, type);

    }

    /**
     * 设置https的验证方式
     *
     * @param urlString   url
     * @param urlConnection HttpURLConnection
     */
    private void setHostVerifier(String urlString, HttpURLConnection urlConnection) {
        // The scheme check is case-sensitive. For such URLs openConnection returns an
        // HttpsURLConnection, so the cast holds.
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith("https")) {
            ((HttpsURLConnection)urlConnection).setHostnameVerifier(SslVerifiers.getVerifier());
        }
    }

    /**
     * Must run before getOutputStream, because request properties cannot be set once the
     * connection is open.
     */
    private void configureConnection(HttpURLConnection connection) {
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // The body is raw, possibly compressed or encrypted bytes.
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setUseCaches(false);
    }

    /**
     * Reads the whole body as text, unzipping it when Content-Encoding is gzip in any letter case.
     * readLine strips line terminators and the lines are appended directly, so a body of "a\nb"
     * comes back as "ab". The readers use the platform default charset.
     */
    private String readResponse(HttpURLConnection urlConnection) throws IOException {

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        GZIPInputStream gzipInputStream = null;
        BufferedReader reader = null;

        try {
            // Only logged; HttpURLConnection reports -1 when the length is unknown.
            int size = urlConnection.getContentLength();
            LogUtil.i(TAG, "getResponseData, size = " + size);
            inputStream = urlConnection.getInputStream();

            String contentEncoding = urlConnection.getContentEncoding();

            if (null != contentEncoding && contentEncoding.toLowerCase().equals("gzip")) {
                gzipInputStream = new GZIPInputStream(inputStream);
                inputStreamReader = new InputStreamReader(gzipInputStream);
            } else {
                inputStreamReader = new InputStreamReader(inputStream);
            }

            reader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                sb.append(nextLine);
            }
            LogUtil.i(TAG, "getResponseData, read size = " + sb.length());

            return sb.toString();

        } finally {

            IoUtil.closeQuietly(reader);
            IoUtil.closeQuietly(inputStreamReader);
            IoUtil.closeQuietly(gzipInputStream);
            IoUtil.closeQuietly(inputStream);
        }

    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Chooses the traffic type used by countTraffic; values outside 1 to 4 are not counted.
     */
    public abstract int getRequestType();

    @SuppressWarnings("CyclomaticComplexity")
    private String doRequest() throws NetworkException {

        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        int currentRetry = 0;

        do {
            try {
                if (currentRetry > 0) {
                    LogUtil.d(TAG, "request retry time: " + currentRetry);
                }

                String urlString = config.getUrl();

                // Fetched anew on each attempt, so getPostData runs once per attempt.
                byte[] body = getPostData();
                if (body == null || body.length == 0) {
                    throw new NetworkException(6, "GET POST DATA EMPTY!");
                }
                // Compression is applied first and encryption to its output; the ver parameter
                // from buildUrl reflects only the encrypt flag.
                if (config.isCompress()) {
                    body = ZipUtil.compress(body);
                }
                if (body == null) {
                    LogUtil.e(TAG, "compress error!!!");
                    throw new NetworkException(7, "COMPRESS ERROR!!");
                }
                if (config.isEncrypt()) {
                    body = SecUtils.encryptData(body, moduleId);
                    LogUtil.d(TAG, "encryptData");
                }
                if (body == null) {
                    throw new NetworkException(5, "ENCRYPT ERROR!!");
                }

                // Built from the unmodified config URL each time, so retries do not stack
                // parameters.
                urlString = buildUrl(urlString);
                if (TestUtil.isLogSensitiveTestMode()) {
                    LogUtil.d(TAG, "request: " + urlString);
                }

                URL url = new URL(urlString);
                httpURLConnection = (HttpURLConnection)url.openConnection();

                setHostVerifier(urlString, httpURLConnection);

                // configure HttpURLConnection instance
                httpURLConnection.setRequestMethod("POST");
                configureConnection(httpURLConnection);

                outputStream = httpURLConnection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(body);
                bufferedOutputStream.flush();

                LogUtil.i(TAG, "traffic used " + body.length + " Bytes");
                // Counts the bytes actually written, after compression and encryption, even if the
                // response later fails.
                countTraffic(body.length);

                // Get the response from the server and process it; other status codes are retried.
                int statusCode = httpURLConnection.getResponseCode();
                LogUtil.i(TAG, "response statusCode = " + statusCode);
                // Any other status skips the body and falls through to the retry step below.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    String response = readResponse(httpURLConnection);
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "response = " + response);
                    }

                    // Counts the decoded string re-encoded in the default charset, not the bytes
                    // received, which may have been gzip-compressed.
                    countTraffic(response.getBytes().length);
                    return response;
                }

            } catch (NetworkException e) {
                // Rethrown here so the generic catch below does not log it and retry.
                throw e;

            } catch (SSLException e) {
                throw new NetworkException(2, e.getMessage());

            } catch (UnsupportedEncodingException e) {
                throw new NetworkException(6, "GET DATA ERROR!!");

            } catch (AssertionError e) {
                LogUtil.e(TAG, "doRequest AssertionError.", e);
                throw new NetworkException(8, "Http assertion error");

            } catch (SocketTimeoutException e) {
                LogUtil.e(TAG, "doRequest timeout." + e.getMessage());
                throw new NetworkException(1, "Http timeout!!");

            } catch (Exception e) {
                // other failures are logged and retried
                LogUtil.e(TAG, "doRequest error.", e);

            } finally {
                // Runs on every attempt, including the successful return, so each connection is
                // released before the next try.
                IoUtil.closeQuietly(bufferedOutputStream);
                IoUtil.closeQuietly(outputStream);
                if (httpURLConnection != null) {
                    try {
                        httpURLConnection.disconnect();
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }

            currentRetry++;

            // Example: with maxRetry 1, the second failure raises currentRetry to 2, which exceeds
            // 1, so the loop throws.
            if (currentRetry > maxRetry) {
                throw new NetworkException(1, "retry max error!");
            }

        } while (true);
    }

    public String buildUrl(String srcUrl) {
        StringBuilder urlsb = new StringBuilder();
        urlsb.append(srcUrl)
                .append((srcUrl.contains("?")) ? "&mid=" : "?mid=")
                .append(moduleId);

        if (eventId != null) {
            urlsb.append("&eid=")
                    .append(URLEncoder.encode(eventId));
        }

        // URLs under either config endpoint always get ver=101, whatever the encrypt flag.
        if (urlsb.toString().startsWith(ConfigManager.getConfigUrl())
                || urlsb.toString().startsWith(ConfigManager.getFnkConfigUrl())) {
            urlsb.append("&ver=").append("101");
        } else {
            String version = config.isEncrypt()
                    ? "3"
                    : "2";

            urlsb.append("&ver=").append(version);
        }

        return urlsb.toString();
    }

    public abstract RequestConfig createConfig();

    public abstract byte[] getPostData() throws UnsupportedEncodingException;

    public abstract ResponseParser<T> createParser();


    /**
     * createConfig and createParser run first on the caller's thread, so an exception from
     * RequestConfig.Builder.build() propagates out of send() itself. Validation failures are
     * reported through onError with code 3 without starting a network task.
     */
    public void send() {
        config = createConfig();
        parser = createParser();
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "moduleId illegal!");
            listener.onError(3, "moduleId illegal!");
            return;
        }

        if (!ConfigSwitch.isEnabled(moduleId)) {
            LogUtil.e(TAG, "is fusing or tracker not enable");
            listener.onError(3, "is fusing or tracker not enable");
            return;
        }

        // The network call and all listener callbacks happen on the executor's thread, not the
        // caller's.
        NetworkExecutor.execute2(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    String responseCode = BaseRequest.performRequest(BaseRequest.this);
                    JSONObject json = new JSONObject(responseCode);
                    // A missing code defaults to 0 and is reported as onError(0, ...).
                    int code = json.optInt("code", 0);
                    LogUtil.i(TAG, this + " response code = " + code);
                    if (code == 200) {
                        // An exception thrown by parse or onSuccess is caught below and reported
                        // as onError with code 4.
                        T result = parser.parse(json);
                        listener.onSuccess(result);
                    } else {
                        listener.onError(code, "response code is " + code);
                    }
                } catch (NetworkException e) {
                    LogUtil.e(TAG, "request error: " + e.getMessage());
                    listener.onError(e.getErrorCode(), e.getMessage());
                } catch (JSONException e) {
                    LogUtil.e(TAG, "parse response error: ", e);
                    listener.onError(1, e.getMessage());
                } catch (Exception e) {
                    LogUtil.e(TAG, "request unexpected error: ", e);
                    listener.onError(4, e.getMessage());
                }
            }

        });
    }

}
