/*
 * Runs one HTTP request over HttpURLConnection and turns the outcome into an HttpResponse or a
 * coded HttpException. execute first rejects the call when the network state is negative, the
 * config is invalid in mode 2, or a BackupHostRequest fails its provider or parameter checks. It
 * then builds the URL or body, opens the connection through openConnection, copies the headers,
 * and sends through applyMethodAndBody. When the status carries a body, it reads it with
 * readStream and decodes it with the charset from parseCharset. readStream borrows its scratch
 * array from the shared static bytePool.
 */
package app.http;

import android.os.SystemClock;
import android.text.TextUtils;

import dns.config.DnsConfig;
import app.log.DLog;
import sysprops.NetworkHelper;
import text.StringUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpCallImpl {
    /**
     * One pool is shared by every call, and its methods are synchronized, so concurrent executions
     * can borrow and return read buffers through it.
     */
    public static final ByteArrayPool bytePool = new ByteArrayPool();

    public final HostnameVerifier hostnameVerifier;
    public final SSLSocketFactory sslSocketFactory;
    public final DnsConfig config;
    public final HttpRequest request;

    public HttpCallImpl(HttpRequest request, DnsConfig config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * Collapses the multi-valued header map to one value per key; for a repeated header each put
     * overwrites the previous one, so the last value in the list wins, and null-key entries
     * (HttpURLConnection's status line) are skipped.
     */
    public static HashMap flattenHeaders(Map map) {
        HashMap hashMap = new HashMap(map.size());
        Iterator iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry header = (Map.Entry) iter.next();
            if (header.getKey() != null) {
                Iterator valueIterator = ((List) header.getValue()).iterator();

                while (valueIterator.hasNext()) {
                    String v = (String) valueIterator.next();
                    hashMap.put(header.getKey(), v);
                }
            }
        }

        return hashMap;
    }

    /**
     * Copies the stream into a PooledByteStream in chunks of a borrowed array until read returns
     * -1; getBuffer may hand back an array longer than 1024, which read simply fills further.
     */
    public static byte[] readStream(DisconnectingInputStream input, int size) throws IOException {
        PooledByteStream bytes = new PooledByteStream(bytePool, size);
        byte[] buffer = null;

        try {
            buffer = bytePool.getBuffer(1024);

            int count;
            while ((count = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }

            byte[] result = bytes.toByteArray();
            return result;
        } finally {
            // Close failures are logged rather than thrown, and the borrowed array goes back to
            // the pool on success and on failure alike.
            try {
                input.close();
            } catch (IOException closeError) {
                DLog.error("HttpCallImpl", "Error occurred when closing InputStream");
            }

            bytePool.returnBuffer(buffer);
            bytes.close();
        }
    }

    /**
     * Skips the media type at index 0 and matches the exact lowercase key, e.g. "text/html;
     * charset=UTF-8" splits into "text/html" and " charset=UTF-8", the trimmed pair gives "UTF-8";
     * without a match ISO-8859-1 is returned.
     */
    public static String parseCharset(HashMap httpHeader) {
        String contentType = (String) httpHeader.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);

            for (int i = 1; i < params.length; ++i) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }

        return "ISO-8859-1";
    }

    /**
     * Must run after the headers are copied and before getResponseCode; encodeType 0 sends GET, 1
     * sends POST, and any other value throws an IllegalStateException, which execute reports as
     * code 8.
     */
    public static void applyMethodAndBody(HttpURLConnection connection, HttpRequest req, byte[] body) throws IOException {
        switch (req.encodeType) {
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 1:
                connection.setRequestMethod("POST");
                if (body != null) {
                    connection.setDoOutput(true);
                    // A Content-Type header already copied from the request wins; otherwise JSON
                    // in UTF-8 is the default.
                    if (!connection.getRequestProperties().containsKey("Content-Type")) {
                        connection.setRequestProperty("Content-Type", req.headers.containsKey("Content-Type") ? (String) req.headers.get("Content-Type") : "application/json; charset=UTF-8");
                    }

                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(body);
                    out.close();
                }
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }

    }

    /**
     * Redirect following mirrors the global HttpURLConnection default, and caching is off; the
     * custom TLS socket factory and hostname verifier are applied only to https URLs and only when
     * supplied, leaving platform defaults otherwise.
     */
    public final HttpURLConnection openConnection(URL url, HttpRequest req) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout((int) req.getConnectTimeout());
        connection.setReadTimeout((int) req.getReadTimeout());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if ("https".equals(url.getProtocol())) {
            if (this.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(this.sslSocketFactory);
            }

            if (this.hostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(this.hostnameVerifier);
            }
        }

        return connection;
    }

    /**
     * Failures map to codes: 1 no network, 12 invalid config in mode 2, 13 backup request with
     * provider not 1, 14 missing signing keys, 6 or 7 I/O failure, 8 other throwables; codes 10
     * and 9 come back inside a response instead of being thrown.
     */
    public final HttpResponse execute() throws HttpException {
        AtomicInteger networkState = NetworkHelper.networkType;
        if (networkState.get() <= -1) {
            String url = this.request.buildUrl();
            Locale.getDefault();
            String message = StringUtils.concat("http request failed, network is unavailable!!! url: ", url);
            throw new HttpException(1, url, message, (Throwable) null);
        } else if (this.request.config.mode == 2 && !this.config.isValid()) {
            String url = this.request.buildUrl();
            Locale.getDefault();
            String message = StringUtils.concat("http request failed, sdk is unavailable!!! url: ", url);
            throw new HttpException(12, url, message, (Throwable) null);
        } else if (this.request instanceof BackupHostRequest && this.config.provider != 1) {
            String url = this.request.buildUrl();
            Locale.getDefault();
            String message = StringUtils.concat("http request failed, config request invalid!!! url: ", url);
            throw new HttpException(13, url, message, (Throwable) null);
        } else {
            Map params = this.request.params;
            // A backup request with provider 1 needs all four of sign, host, timestamp and from in
            // its params.
            if (this.request instanceof BackupHostRequest && this.config.provider == 1 && (params == null || !params.containsKey("sign") || !params.containsKey("host") || !params.containsKey("timestamp") || !params.containsKey("from"))) {
                String url = this.request.buildUrl();
                Locale.getDefault();
                String message = StringUtils.concat("http request failed, lack key params!!! url: ", url);
                throw new HttpException(14, url, message, (Throwable) null);
            } else {
                // code stays -1 until getResponseCode succeeds, which lets the IOException handler
                // tell a failure before any response from one after a status arrived.
                int code = -1;
                long startTimestamp = 0L;
                byte[] responseBytes = null;
                HttpURLConnection connection = null;
                int networkType = networkState.get();
                startTimestamp = SystemClock.elapsedRealtime();
                // Once the response body stream is opened, the connection is left to that stream.
                boolean releaseOnFailure = false;

                String responseText;
                byte[] requestBody;
                HttpResponse emptyResponse;
                try {
                    releaseOnFailure = true;
                    String url = this.request.buildUrl();
                    if (TextUtils.isEmpty(url)) {
                        return new HttpResponse(HttpException.hostUnavailable(this.request.buildUrl()));
                    }

                    String encodedParams;
                    if (this.request.encodeType != 1) {
                        encodedParams = this.request.encodeParams(this.request.params);
                        if (!TextUtils.isEmpty(encodedParams)) {
                            url = url + (!url.contains("?") ? "?" : "&") + encodedParams;
                            requestBody = null;
                        } else {
                            return new HttpResponse(HttpException.missingParams(this.request.buildUrl()));
                        }
                    } else {
                        requestBody = this.request.encodeBody();
                    }

                    if (DLog.logEnabled) {
                        encodedParams = "url:" + url;
                        DLog.info("HttpCallImpl", encodedParams);
                    }

                    connection = this.openConnection(new URL(url), this.request);
                    HashMap requestHeaders = this.request.headers;
                    Iterator iterator = requestHeaders.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        connection.setRequestProperty(key, value);
                        if (DLog.logEnabled) {
                            DLog.write(3, "HttpCallImpl", "request header: " + key + "->" + value, (Throwable) null);
                        }
                    }

                    applyMethodAndBody(connection, this.request, requestBody);
                    // getResponseCode performs the exchange; -1 means no valid HTTP status line
                    // was read.
                    code = connection.getResponseCode();
                    if (code == -1) {
                        throw new IOException("Could not retrieve response code from HttpUrlConnection.");
                    }

                    HashMap responseHeaders = flattenHeaders(connection.getHeaderFields());
                    // Statuses 100–199, 204 and 304 take the empty-response path below; every
                    // other status, including error statuses, has its body read.
                    if ((100 > code || code >= 200) && code != 204 && code != 304) {
                        releaseOnFailure = false;
                        responseBytes = readStream(new DisconnectingInputStream(connection), connection.getContentLength());
                        if (responseBytes != null) {
                            try {
                                String charset = parseCharset(responseHeaders);
                                responseText = new String(responseBytes, charset);
                            } catch (UnsupportedEncodingException unsupportedCharset) {
                                Charset defaultCharset = Charset.defaultCharset();
                                responseText = new String(responseBytes, defaultCharset);
                            }
                        } else {
                            responseText = "";
                        }

                        if (DLog.logEnabled) {
                            DLog.write(3, "HttpCallImpl", "http response: " + responseText, (Throwable) null);
                        }

                        int requestLength = requestBody != null ? requestBody.length : 0;
                        int responseLength = responseBytes.length;
                        // responseHeaders is passed here, as on the empty-response path.
                        HttpResponse response = new HttpResponse(code, responseText, responseHeaders, networkType, requestLength, responseLength);
                        return response;
                    }

                    // Empty responses report the body length sent, or 0 when nothing was sent, and
                    // 0 bytes received.
                    requestBody = requestBody != null ? requestBody : new byte[0];
                    emptyResponse = new HttpResponse(code, "", responseHeaders, networkType, requestBody.length, 0);
                    // Cleared so the finally block leaves the connection alone; it is disconnected
                    // once after the try.
                    releaseOnFailure = false;
                } catch (IOException ioException) {
                    long useTime = SystemClock.elapsedRealtime() - startTimestamp;
                    // A status outside 2xx that has already arrived becomes code 6 without a
                    // cause; a failure before any status (code -1) or during a 2xx read becomes
                    // code 7 carrying the IOException. For example, a 500 whose body read fails
                    // gives 6, and a connect timeout gives 7. useTime uses elapsedRealtime, so
                    // clock changes do not skew it.
                    if ((code < 200 || code >= 300) && code != -1) {
                        String url = this.request.buildUrl();
                        throw new HttpException(6, url, String.format(Locale.getDefault(), "http request failed, httpCode: %d, useTime: %d ms, url: %s", new Object[]{Integer.valueOf(code), Long.valueOf(useTime), url}), (Throwable) null);
                    }

                    String url = this.request.buildUrl();
                    throw new HttpException(7, url, String.format(Locale.getDefault(), "http request failed, has a IOException, useTime: %d ms, url: %s", new Object[]{Long.valueOf(useTime), url}), ioException);
                } catch (AssertionError | InternalError error) {
                    long useTime = SystemClock.elapsedRealtime() - startTimestamp;
                    String url = this.request.buildUrl();
                    throw new HttpException(8, url, String.format(Locale.getDefault(), "http request failed, has a Error, useTime: %d ms, url: %s", new Object[]{Long.valueOf(useTime), url}), error);
                } catch (Throwable throwable) {
                    long useTime = SystemClock.elapsedRealtime() - startTimestamp;
                    String url = this.request.buildUrl();
                    throw new HttpException(8, url, String.format(Locale.getDefault(), "http request failed, has a Error, useTime: %d ms, url: %s", new Object[]{Long.valueOf(useTime), url}), throwable);
                } finally {
                    // Still true only when the call failed before the body stream took the
                    // connection; on the early returns for codes 10 and 9 the connection is still
                    // null.
                    if (releaseOnFailure) {
                        if (connection != null) {
                            connection.disconnect();
                        }

                    }
                }

                connection.disconnect();

                return emptyResponse;
            }
        }
    }
}
