/*
 * Opens HTTPS POST connections and reads their text responses for the update requests.
 * openConnection builds the request, optionally pins the TLS host name to a separate Host value
 * when the URL holds an IP, writes the body and returns the connection with the request already
 * sent. The caller then passes that connection to readResponse, which rejects bodies of 1 MiB or
 * more, unzips gzip responses and returns the body as one string. Both methods log their failures;
 * openConnection rethrows its exception, while readResponse returns null instead.
 */
package com.vivo.upgradelibrary.common.network;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpRequestHelper {
  //请求时使用post
  public static HttpsURLConnection openPostConnection(String url, String cookie) throws IOException {
    // Uses 10-second timeouts and an empty host, so no Host override or custom host-name check is
    // applied.
    return openConnection(new URL(url), cookie, 10000, 10000, "", "application/x-www-form-urlencoded");
  }
  public static HttpsURLConnection openConnection(URL url, String cookie, int read, int connectTime, String host, String contentType) throws IOException{
    // Zero or negative timeouts fall back to 10000 ms, so callers can pass 0 to mean the default.
    if (read <= 0) {
      read = 10000;
    }
    if (connectTime <= 0){
      connectTime = 10000;
    }
    UpgradeLog.info("DefaultUrlConnectionHelper", "url host is " + url);
    try {
      // The cookie string is the request body. Its default-charset byte count becomes
      // Content-Length, so the header and the bytes written below always agree.
      byte[] bytes = cookie.getBytes();
      HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
      httpsURLConnection.setConnectTimeout(read);
      httpsURLConnection.setReadTimeout(connectTime);
      httpsURLConnection.setRequestMethod("POST");
      httpsURLConnection.setRequestProperty("Content-Type", contentType);
      httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
      httpsURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
      // gzip is advertised here, which is why readResponse checks Content-Encoding and wraps the
      // stream in GZIPInputStream.
      httpsURLConnection.setRequestProperty("Accept-Encoding", "gzip");
      httpsURLConnection.setUseCaches(false);
      httpsURLConnection.setDoOutput(true);
      if (!TextUtils.isEmpty(host)) {
        httpsURLConnection.setRequestProperty("Host", host) ;
        // The URL points at an IP, so verify the certificate against the real host name.
        httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
          @Override
          public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
          }
        });
        // The socket factory receives the connection itself, which lets it use the connection's
        // settings, including the Host value set above.
        httpsURLConnection.setSSLSocketFactory(new ConnectionSocketFactory(httpsURLConnection));
      }
      // The body is written and the stream closed before returning, so the returned connection has
      // already sent its request and the caller only reads from it.
      OutputStream outputStream = httpsURLConnection.getOutputStream();
      outputStream.write(bytes);
      outputStream.flush();
      outputStream.close();
      return httpsURLConnection;
    } catch (Exception e){
      UpgradeLog.error("DefaultUrlConnectionHelper", "getURLConnection error.", e);
      throw e;
    }
  }
  public static String readResponse(HttpsURLConnection jsonData) {
    BufferedReader parentInput = null;
    InputStream parentInputSteam = null;
    InputStreamReader subInput = null;
    int contentLength;
    try {
      contentLength = jsonData.getContentLength();
      // 1048576 bytes is 1 MiB. An unknown length (-1) passes this check, so chunked responses are
      // read to the end without a size limit.
      if (contentLength >= 1048576) {
       UpgradeLog.info("DefaultUrlConnectionHelper", "getResponseData, content length = " + contentLength + ", beyond max size" + 1048576 + ", illegal size, abort.");
       return null;
     }
    parentInputSteam = jsonData.getInputStream();
    String contentEncoding = jsonData.getContentEncoding();
    // Only a gzip Content-Encoding, matched case-insensitively, is decompressed. Any other
    // encoding is read as plain bytes with the platform default charset.
    if ((contentEncoding != null) && (contentEncoding.equalsIgnoreCase("gzip"))) {
      subInput = new InputStreamReader(new GZIPInputStream(parentInputSteam));
    } else {
      subInput = new InputStreamReader(parentInputSteam);
    }
    parentInput = new BufferedReader(subInput);
    StringBuilder s = new StringBuilder();
    for (;;)
    {
      // readLine drops line terminators and the loop adds none back, so a body of "a\nb" comes
      // back as "ab".
      String line = parentInput.readLine();
      if (line == null) {
        break;
      }
      s.append(line);
    }
    contentLength = s.length();
    UpgradeLog.info("DefaultUrlConnectionHelper", "getResponseData, read size = " + contentLength);
    return s.toString();
   } catch (Exception e) {
      UpgradeLog.error("DefaultUrlConnectionHelper", "readResponseData error.", e);
      return null;
    } finally {
     // The reader is closed first, which closes the wrapped streams as well. The later close calls
     // are repeats, and any exception they raise is ignored.
     try {
       if (parentInput != null) {
         parentInput.close();
       }
       if (subInput != null) {
         subInput.close();
       }
       if (parentInputSteam != null) {
         parentInputSteam.close();
       }
     } catch (Exception ignored) {
      }
    }
  }
}
