/*
 * Opens a POST connection by putting backup IP addresses in place of the URL's host. It tries each
 * of at most the first ten addresses once, starting at a random one, and returns the first
 * connection that opens, or null.
 */
package com.vivo.modelsdk.common.net;

import com.vivo.modelsdk.common.log.ModelLog;

import java.net.URL;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public final class IpRequester {

    public static HttpsURLConnection requestByIp(List<String> ips, String url, String requestData) {

        ModelLog.debug("IpRequest", "request by ip!!!");

        // Null or empty input returns null without trying any address.
        if (ips == null || ips.isEmpty() || url == null) return null;

        int size = ips.size();
        if (size > 10) size = 10;
        Random random = new Random();
        // The start index wraps modulo size. With 3 IPs and a start of 2, the order is 2, 0, 1.
        int index = random.nextInt(size);
        for (int i = 0; i < size; i++) {

            try {
                URL originUrl = new URL(url);
                // replaceFirst treats the host as a regular expression, and only its first
                // occurrence in the URL is replaced.
                URL newUrl = new URL(url.replaceFirst(originUrl.getHost(), ips.get(index)));
                // This uses 10-second timeouts, longer than the 5 seconds QueryTask uses on the
                // direct path.
                return UrlConnectionHelper.openPostConnection(newUrl, requestData,
                        10000, 10000);
            } catch (Exception e) {
                ModelLog.debug("IpRequest", e.getMessage());
                index++;
                index = index % size;
            }

        }

        return null;
    }
}
