/*
 * Opens HTTPS POST connections with the request body already sent, and reads response bodies back
 * as strings. openPostConnection may swap the URL's host for an address from the lookup in
 * Defaults.value. It still ties the Host header, certificate check and SNI to the original name.
 * readResponse is called after the caller sees status 200, and it decodes gzip when the response
 * declares it. openPostConnection logs and rethrows errors; readResponse logs them and returns
 * null.
 */
package com.vivo.modelsdk.common.net;

import android.text.TextUtils;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;

import app.http.TlsSniSocketFactory;
import httpdns.dispatch.Defaults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public final class UrlConnectionHelper {

    public static HttpsURLConnection openPostConnection(URL url, String data, int connectTimeout, int readTimeout) throws IOException {
        OutputStream outputStream;
        HttpsURLConnection connection;
        String host;

        // Non-positive timeouts become 5000 ms, so 0, which URLConnection treats as no timeout, is
        // never set.
        if (connectTimeout <= 0) {
            connectTimeout = 5000;
        }
        if (readTimeout <= 0) {
            readTimeout = 5000;
        }

        ModelLog.info("DefaultUrlConnectionHelper", "url host is " + url);

        try {
            // The body is encoded with the platform default charset. Content-Length counts these
            // bytes, not characters.
            byte[] bytes = data.getBytes();
            connection = (HttpsURLConnection) url.openConnection();
            host = url.getHost();

            String[] strArray = Defaults.value.lookupIps("com.vivo.modelsdk", host);
            ModelLog.info("DefaultUrlConnectionHelper", "ips = " + Arrays.toString(strArray));
            if (strArray != null && strArray.length > 0) {
                url = new URL(url.toString().replaceFirst(host, strArray[0]));
                ModelLog.info("DefaultUrlConnectionHelper", "new url is " + url);
                connection = (HttpsURLConnection) url.openConnection();
            }

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // Redirects are not followed, so a 3xx reaches the caller as its status code.
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(false);
            connection.setDoOutput(true);

            // host still holds the original name after the swap. The Host header, certificate
            // check and SNI therefore use that name rather than the IP in the URL.
            if (!TextUtils.isEmpty(host)) {
                connection.setRequestProperty("Host", host);
                connection.setHostnameVerifier(new HostVerifier(host));
                connection.setSSLSocketFactory(new TlsSniSocketFactory(ModuleBridgeManager.getInstance().getContext(), host));
            }

            // Opening the output stream connects. Closing it leaves the connection open, so the
            // caller can read the status and must disconnect.
            outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            return connection;
        } catch (Exception e) {
            ModelLog.error("DefaultUrlConnectionHelper", "getURLConnection error.", e);
            throw e;
        }
    }

    public static String readResponse(HttpURLConnection connection) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            String contentEncoding;
            // getContentLength is -1 when the length is unknown, so such responses pass this cap.
            // A declared 1048576 bytes or more returns null before any reading.
            int contentLength = connection.getContentLength();
            if (contentLength >= 1048576) { // 1MB
                ModelLog.info("DefaultUrlConnectionHelper", "getResponseData, content length = " + contentLength + ", beyond max size1048576, illegal size, abort.");
                return null;
            }
            inputStream = connection.getInputStream();
            contentEncoding = connection.getContentEncoding();
            // "gzip" is matched case-insensitively. A missing or different encoding is read as is,
            // in the platform default charset.
            if (contentEncoding == null || !contentEncoding.toLowerCase().equals("gzip")) {
                inputStreamReader = new InputStreamReader(inputStream);
            } else {
                inputStreamReader = new InputStreamReader(new GZIPInputStream(inputStream));
            }
            reader = new BufferedReader(inputStreamReader);
            StringBuilder buffer = new StringBuilder();
            // Lines are joined without separators, so "a\nb" comes back as "ab".
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
            ModelLog.info("DefaultUrlConnectionHelper", "getResponseData, response = " + buffer);
            ModelLog.info("DefaultUrlConnectionHelper", "getResponseData, read size = " + buffer.length());
            return buffer.toString();
        } catch (Exception e2) {
            // Any read failure returns null, the same as an oversized response.
            ModelLog.error("DefaultUrlConnectionHelper", "readResponseData error.", e2);
            return null;
        } finally {
            // 关闭流时的异常忽略
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e3) {
            }
        }
    }
}
