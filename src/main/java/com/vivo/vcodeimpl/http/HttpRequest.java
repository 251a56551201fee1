/*
 * Sends a module's payload as an HTTP POST and delivers the parsed JSON reply to a listener. A
 * subclass supplies the request type, the URL config, the body bytes and the parser. execute
 * stores the config and parser in fields, checks the module id and whether requests are allowed,
 * then hands performRequest to NetDispatcher. doRequest compresses and encrypts the body as the
 * config asks, adds query parameters to the URL, posts it, counts traffic both ways and reads the
 * body on status 200; other failures are retried up to maxRetries. The reply's "code" field then
 * chooses between onSuccess and onError.
 */
package com.vivo.vcodeimpl.http;

import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.ZipUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigUtil;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.event.alert.FuseManager;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import quality.QualityManager;
import com.vivo.vcodeimpl.net.NetDispatcher;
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

public abstract class HttpRequest<T> {
    private static final String TAG = RuleUtil.genTag(HttpRequest.class);
    /**
     * Filled by execute from getUrlConfig; doRequest and buildUrl read it, so execute must run
     * before either of them.
     */
    public UrlConfig urlConfig;
    /**
     * Extra attempts after the first one; the public constructor passes 0, so a single attempt is
     * made unless this field is changed.
     */
    public int maxRetries;
    public int connectTimeout;
    public int readTimeout;
    public String eventId;
    public ResponseListener<T> callback;
    public ResponseParser<T> responseParser;
    public String moduleId;

    /**
     * Timeouts start at 20 s to connect and 10 s to read; a negative maxRetries is ignored and
     * leaves 0.
     */
    private HttpRequest(String mid, String eventId, ResponseListener<T> callback, int maxRetries) {
        Objects.requireNonNull(callback, "Request construct unetListener cannot be null!!!");
        this.moduleId = mid;
        this.eventId = eventId;
        this.connectTimeout = 20000;
        this.readTimeout = 10000;
        this.maxRetries = 0;
        if (maxRetries >= 0) {
            this.maxRetries = maxRetries;
        }
        this.callback = callback;
    }

    public HttpRequest(String mid, String eventId, ResponseListener<T> callback) {
        this(mid, eventId, callback, 0);
    }

    public abstract int getRequestType();

    public abstract UrlConfig getUrlConfig();

    public abstract byte[] getPostData() throws UnsupportedEncodingException;

    public abstract ResponseParser<T> getResponseParser();

    /**
     * Static entry point used by the dispatched task; it needs urlConfig to be set already, which
     * execute does.
     */
    public static String performRequest(HttpRequest request) throws NetworkException {
        return request.doRequest();
    }

    /**
     * Reports dataSize bytes for this module to QualityManager, tagged with whether the device is
     * on Wi-Fi. Nothing is reported while the module is fusing, or for a request type outside 1 to
     * 4; for example, request type 3 is reported as traffic type 4.
     */
    private void countTraffic(int dataSize) {
        int trafficType;
        if (FuseManager.getInstance().isFusing(this.moduleId)) {
            LogUtil.d(TAG, this.moduleId + " is fusing, can not countTraffic");
            return;
        }
        // Map the request type to the traffic category reported
        switch (getRequestType()) {
            case 1:
                trafficType = 1;
                break;
            case 2:
                trafficType = 0;
                break;
            case 3:
                trafficType = 4;
                break;
            case 4:
                trafficType = 5;
                break;
            default:
                LogUtil.w(TAG, "do not support this type httpRequest yet!");
                return;
        }
        QualityManager.getInstance().onTrafficUsedForModule(dataSize, this.moduleId,
                NetworkUtils.isWifi(TrackerConfigImpl.getInstance().getContext()), trafficType);
    }

    /**
     * Only https URLs get the custom verifier; the cast relies on an https URL opening an
     * HttpsURLConnection.
     */
    private void applyHostnameVerifier(String urlString, HttpURLConnection connection) {
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith("https")) {
            ((HttpsURLConnection) connection).setHostnameVerifier(SslHostnameVerifiers.getVerifier());
        }
    }

    /**
     * Content-Type comes from the config name. setDoOutput(true) is what lets doRequest open the
     * output stream for the POST body.
     */
    private void applyConnectionSettings(HttpURLConnection connection) {
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        connection.setRequestProperty("Content-Type", this.urlConfig.getName());
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setUseCaches(false);
        connection.setDoOutput(true);
    }

    /**
     * Reads the whole body as text and unwraps it with GZIPInputStream when Content-Encoding is
     * gzip, in any letter case. readLine drops line breaks, so a body of "a\nb" comes back as
     * "ab". The readers decode with the platform default charset.
     */
    private String readResponse(HttpURLConnection connection) throws IOException {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        GZIPInputStream gZIPInputStream = null;
        BufferedReader bufferedReader = null;
        String str = null;
        try {
            int contentLength = connection.getContentLength();
            LogUtil.i(TAG, "getResponseData, size = " + contentLength);
            inputStream = connection.getInputStream();
            String encoding = connection.getContentEncoding();
            if (encoding != null && encoding.toLowerCase().equals("gzip")) {
                gZIPInputStream = new GZIPInputStream(inputStream);
                inputStreamReader = new InputStreamReader(gZIPInputStream);
            } else {
                inputStreamReader = new InputStreamReader(inputStream);
            }
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
            LogUtil.i(TAG, "getResponseData, read size = " + stringBuilder.length());
            str = stringBuilder.toString();
            return str;
        } finally {
            IoUtil.closeQuietly(bufferedReader);
            IoUtil.closeQuietly(inputStreamReader);
            IoUtil.closeQuietly(gZIPInputStream);
            IoUtil.closeQuietly(inputStream);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Each pass of the loop is one attempt with a fresh connection. Empty or unencodable body
     * data, compression or encryption errors, SSL errors, timeouts and assertion errors end the
     * loop at once with a NetworkException. A non-200 status or any other exception goes on to the
     * retry check. With maxRetries 2, attempts run at retryTime 0, 1 and 2, and the third failure
     * throws "retry max error!".
     */
    private String doRequest() throws NetworkException {
        int retryTime = 0;
        while (true) {
            OutputStream dataOutStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            HttpURLConnection connection = null;
            try {
                if (retryTime > 0) {
                    LogUtil.d(TAG, "request retry time: " + retryTime);
                }
                String url = this.urlConfig.getUrl();
                // getPostData is called again on every attempt, so each retry rebuilds the body
                // from the subclass.
                byte[] data = getPostData();
                if (data == null || data.length == 0) {
                    throw new NetworkException(6, "GET POST DATA EMPTY!");
                }
                // Compression runs before encryption, so the encrypted bytes are the compressed
                // body. A null from either step ends the request with its own error code, 7 or 5.
                if (this.urlConfig.isCompress()) {
                    data = ZipUtil.compress(data);
                }
                if (data == null) {
                    LogUtil.e(TAG, "compress error!!!");
                    throw new NetworkException(7, "COMPRESS ERROR!!");
                }
                if (this.urlConfig.isEncrypt()) {
                    data = SecUtils.encryptData(data, this.moduleId);
                    LogUtil.d(TAG, "encryptData");
                }
                if (data == null) {
                    throw new NetworkException(5, "ENCRYPT ERROR!!");
                }
                // buildUrl starts from the raw config URL on each pass, so query parameters are
                // not appended twice across retries.
                String preHandledUrl = buildUrl(url);
                if (TestUtil.isLogSensitiveTestMode()) {
                    LogUtil.d(TAG, "request: " + preHandledUrl);
                }
                connection = (HttpURLConnection) new URL(preHandledUrl).openConnection();
                applyHostnameVerifier(preHandledUrl, connection);
                connection.setRequestMethod("POST");
                applyConnectionSettings(connection);
                dataOutStream = connection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(dataOutStream);

                bufferedOutputStream.write(data);
                bufferedOutputStream.flush();
                LogUtil.i(TAG, "traffic used " + data.length + " Bytes");
                // Counts the bytes actually written, that is, after compression and encryption.
                countTraffic(data.length);
                int statusCode = connection.getResponseCode();
                LogUtil.i(TAG, "response statusCode = " + statusCode);
                if (statusCode == 200) {
                    String response = readResponse(connection);
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "response = " + response);
                    }
                    // Counts the byte length of the decoded response in the default charset, which
                    // for a gzip reply is the uncompressed size.
                    countTraffic(response.getBytes().length);
                    return response;
                }
                // Any other status code falls through to a retry
                IoUtil.closeQuietly(bufferedOutputStream);
                IoUtil.closeQuietly(dataOutStream);
            } catch (SSLException sslException) {
                throw new NetworkException(2, sslException.getMessage());
            } catch (NetworkException ne) {
                throw ne;
            } catch (UnsupportedEncodingException ue) {
                throw new NetworkException(6, "GET DATA ERROR!!");
            } catch (SocketTimeoutException se) {
                LogUtil.e(TAG, "doRequest timeout." + se.getMessage());
                throw new NetworkException(1, "Http timeout!!");
            } catch (AssertionError assertionError) {
                LogUtil.e(TAG, "doRequest AssertionError.", assertionError);
                throw new NetworkException(8, "Http assertion error");
            } catch (Exception e) {
                LogUtil.e(TAG, "doRequest error.", e);
            } finally {
                IoUtil.closeQuietly(bufferedOutputStream);
                IoUtil.closeQuietly(dataOutStream);
                // disconnect is guarded so that an exception there cannot replace the attempt's
                // result or its exception.
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception ignore) {
                    }
                }
            }
            if (retryTime < this.maxRetries) {
                retryTime++;
            } else {
                throw new NetworkException(1, "retry max error!");
            }
        }
    }

    public String buildUrl(String url) {
        url = url.concat(url.contains("?") ? "&mid=" : "?mid=").concat(this.moduleId);
        if (this.eventId != null) {
            url = url.concat("&eid=").concat(URLEncoder.encode(this.eventId));
        }
        if (url.startsWith(ModuleConfigManager.getConfigServerUrl()) || url.startsWith(ModuleConfigManager.getSecondaryConfigServerUrl())) {
            url = url.concat("&ver=").concat("101");
        } else if (this.urlConfig.isEncrypt()) {
            url = url.concat("&ver=").concat("3");
        } else {
            url = url.concat("&ver=").concat("2");
        }
        return url;
    }

    /**
     * Fills urlConfig and responseParser before anything reads them. An invalid module id or a
     * disallowed request calls onError(3, ...) directly in the caller. Otherwise the callback is
     * invoked from the task passed to NetDispatcher.
     */
    public void execute() {
        this.urlConfig = getUrlConfig();
        this.responseParser = getResponseParser();
        if (RuleUtil.isLegalModuleId(this.moduleId)) {
            if (ConfigUtil.isRequestAllowed(this.moduleId)) {
                NetDispatcher.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String response = HttpRequest.performRequest(HttpRequest.this);
                            JSONObject respData = new JSONObject(response);
                            // A reply with no numeric code field reads as 0 and goes to onError;
                            // only code 200 reaches the parser.
                            int responseCode = respData.optInt("code", 0);
                            LogUtil.i(HttpRequest.getTag(), this + " response code = " + responseCode);
                            if (responseCode != 200) {
                                HttpRequest.this.callback.onError(responseCode, "response code is " + responseCode);
                                return;
                            }
                            HttpRequest.this.callback.onSuccess(HttpRequest.this.responseParser.parse(respData));
                        } catch (NetworkException e) {
                            LogUtil.e(HttpRequest.getTag(), "request error: " + e.getMessage());
                            HttpRequest.this.callback.onError(e.getErrorCode(), e.getMessage());
                        } catch (JSONException je) {
                            LogUtil.e(HttpRequest.getTag(), "parse response error: ", je);
                            HttpRequest.this.callback.onError(1, je.getMessage());
                        } catch (Exception e2) {
                            LogUtil.e(HttpRequest.getTag(), "request unexpected error: ", e2);
                            HttpRequest.this.callback.onError(4, e2.getMessage());
                        }
                    }
                });
                return;
            }
            LogUtil.e(TAG, "is fusing or tracker not enable");
            this.callback.onError(3, "is fusing or tracker not enable");
            return;
        }
        LogUtil.e(TAG, "moduleId illegal!");
        this.callback.onError(3, "moduleId illegal!");
    }
}
