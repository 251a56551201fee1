package com.vivo.modelsdk.impl.httpdns;

import app.compat.StringLogHelper;

import android.util.Base64;

import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.utils.DigestUtils;
import com.vivo.modelsdk.common.utils.IoUtils;

public final class HttpDnsUtils {
    /**
     * Decoded once at class load and expected to hold a JSON array of IP strings. Because the
     * field is public and mutable, setting it to null makes every lookup return null.
     */
    public static java.lang.String serverListJson = new java.lang.String(Base64.decode("WzE4Mi45Mi4yMTAuMTEzLDM5LjEwNS42Ljc4XQ==", 0));

    private static java.util.List<java.lang.String> buildIpUrls() {
        if (serverListJson == null) {
            return null;
        }
        java.util.ArrayList arrayList = new java.util.ArrayList();
        try {
            org.json.JSONArray jSONArray = new org.json.JSONArray(serverListJson);
            for (int i = 0; i < jSONArray.length(); i++) {
                java.lang.String string = jSONArray.getString(i);
                if (IoUtils.isValidIp(string)) {
                    arrayList.add("https://" + string + "/index");
                }
            }
        } catch (java.lang.Exception e) {
            ModelLog.error("HttpDnsUtils", e.getMessage());
        }
        // Reached when the list is malformed or holds no valid address, so a non-null list always
        // gives at least these two servers to try.
        if (arrayList.isEmpty()) {
            arrayList.add("https://" + new java.lang.String(android.util.Base64.decode("MTgyLjkyLjIxMC4xMTM=", 0)) + "/index");
            arrayList.add("https://" + new java.lang.String(android.util.Base64.decode("MzkuMTA1LjYuNzg=", 0)) + "/index");
        }
        return arrayList;
    }

    public static java.util.List<java.lang.String> lookup(java.lang.String host) {
        if (android.text.TextUtils.isEmpty(host)) {
            return null;
        }
        java.util.List<java.lang.String> buildIpUrls = buildIpUrls();
        if (buildIpUrls != null && !buildIpUrls.isEmpty()) {
            int size = buildIpUrls.size();
            // Try each server once, starting at a random one
            int nextInt = new java.util.Random().nextInt(size);
            java.lang.String buildQuery = buildQuery(host);
            int i = 0;
            while (i < size) {
                try {
                    java.net.URI uri = new java.net.URI(buildIpUrls.get(nextInt));
                    javax.net.ssl.HttpsURLConnection httpsURLConnection = (javax.net.ssl.HttpsURLConnection) new java.net.URL(new java.net.URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), buildQuery, uri.getFragment()).toString()).openConnection();
                    httpsURLConnection.setRequestMethod("GET");
                    httpsURLConnection.setConnectTimeout(10000);
                    httpsURLConnection.setReadTimeout(10000);
                    httpsURLConnection.setInstanceFollowRedirects(false);
                    httpsURLConnection.setHostnameVerifier(new com.vivo.modelsdk.impl.httpdns.HttpDnsHostnameVerifier());
                    // A non-200 status, an empty or missing ips array, or an exception all move on
                    // to the next server. Each attempt can take up to 10 s to connect plus 10 s to
                    // read.
                    if (httpsURLConnection.getResponseCode() == java.net.HttpURLConnection.HTTP_OK) {
                        java.util.List<java.lang.String> parseIps = parseIps(readStream(httpsURLConnection.getInputStream()));
                        if (parseIps != null && !parseIps.isEmpty()) {
                            return parseIps;
                        }
                    }
                } catch (java.lang.Exception e) {
                    ModelLog.error("HttpDnsUtils", e.getMessage());
                }
                i++;
                // The index wraps around: with three servers and a random start of 2, the order is
                // 2, 0, 1, and each server is tried once.
                nextInt = (nextInt + 1) % size;
            }
        }
        return null;
    }

    private static java.lang.String readStream(java.io.InputStream inputStream) throws java.io.IOException {
        java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
        byte[] bArr = new byte[1024];
        int read;
        do {
            // Stops at the first read that returns 0 or -1. The bytes are then decoded with the
            // platform default charset.
            read = inputStream.read(bArr);
            if (read > 0) {
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } while (read > 0);
        return byteArrayOutputStream.toString();
    }

    private static java.util.List<java.lang.String> parseIps(java.lang.String json) {
        java.util.List<java.lang.String> list = null;

        try {
            // A reply without an "ips" array yields null, which lookup treats as a failed server.
            // Non-string entries become text through String.valueOf.
            org.json.JSONArray jSONArray = new org.json.JSONObject(json).optJSONArray("ips");
            if (jSONArray != null) {
                list = new java.util.ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    list.add(java.lang.String.valueOf(jSONArray.get(i)));
                }
            }
            return list;
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static java.lang.String buildQuery(java.lang.String host) {
        java.lang.StringBuilder sb = new java.lang.StringBuilder("query=4&from=com.vivo.modelsdk&host=");
        // Whole seconds, truncated: 5999 ms gives "5". The same value goes into both the timestamp
        // parameter and the signed text.
        java.lang.String valueOf = java.lang.String.valueOf(java.lang.System.currentTimeMillis() / 1000);
        java.lang.String concatStrings3 = StringLogHelper.concatStrings3(host, "-sign-salt-", valueOf);

        java.lang.String sign = null;

        try {
            // The sign is the DigestUtils "MD5" digest of the host, "-sign-salt-" and the
            // timestamp, joined by concatStrings3 in that order.
            sign = DigestUtils.digest("MD5", concatStrings3.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException unused) {
        }

        sb.append(host).append("&timestamp=").append(valueOf).append("&sign=").append(sign);

        return sb.toString();
    }
}
