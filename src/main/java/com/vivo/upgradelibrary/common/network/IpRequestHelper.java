/*
 * Sends the request straight to server IP addresses instead of the host name. Each attempt swaps
 * the URL's host for an IP and calls HttpRequestHelper.openConnection with 45-second timeouts,
 * passing the original host so the Host header and TLS check still name it. It returns the first
 * connection that opens, or null when every tried IP fails.
 */
package com.vivo.upgradelibrary.common.network;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public final class IpRequestHelper {
  // Tries up to 10 IPs, starting at a random one, until a connection opens.
  public static HttpsURLConnection requestByIp(ArrayList<String> ips, String requestUrl, String content) {
    UpgradeLog.debug("IpRequest", "request by ip!!!");
    if (ips.isEmpty() || requestUrl == null) {
      return null;
    }
    int i =  ips.size();
    if (i > 10) {
      i = 10;
    }
    int j = new Random().nextInt(i);
    for (int k = 0;; k++ ) {
      if (k >= i) {
        return null;
      }
      try {
        URL url = new URL(requestUrl);
        String ip = ips.get(j);
        String newUrl = requestUrl.replaceFirst(url.getHost(), ip);
        return HttpRequestHelper.openConnection(new URL(newUrl), content, 45000, 45000, url.getHost(), "application/x-www-form-urlencoded");
      } catch (Exception e) {
        UpgradeLog.debug("IpRequest", e.getMessage());
        // The index wraps within the capped count. For example, with 3 IPs and a random start of
        // 2, the order tried is 2, 0, 1, and the method returns null after the third failure.
        j++;
        j %= i;
      }
    }
  }
}
