/*
 * One blocking POST per call: it opens the connection, writes the UTF-8 JSON, reads the status and
 * then the body from the error stream or the normal stream, and always disconnects. Every failure,
 * from a malformed URL to a timeout, is logged and flattened to the pair (-1, ""), so callers
 * check the status instead of catching exceptions. Android forbids network calls on the main
 * thread, so it must run elsewhere.
 */
package com.alipay.scansdk.consult.net;

import android.util.Pair;

import com.alipay.scansdk.comm.AlipayScanSdkLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The consult's HTTP call: posts the JSON body and gives back the status and the body read.
 */
public final class HttpUtils {
    private static final String TAG = "HttpUtils";

    private HttpUtils() {
    }

    /** (status, body); (-1, "") when the call fails. */
    public static Pair<Integer, String> post(String body, String serverUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            // Connecting and each read wait up to 3000 ms; a longer stall throws, and the call
            // returns (-1, "").
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // From status 400 upward the body comes on the error stream, where getInputStream
            // would throw; the error stream can be null when there is no body, leaving the body
            // empty.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[2048];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        response.write(buffer, 0, read);
                    }
                }
            }
            // Bytes that are not valid UTF-8 become replacement characters rather than an error.
            return new Pair<>(status, response.toString("UTF-8"));
        } catch (Exception e) {
            AlipayScanSdkLogger.e(TAG, "post error:" + e.getMessage());
            return new Pair<>(-1, "");
        } finally {
            // Runs on success and failure alike, so the connection is released on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
