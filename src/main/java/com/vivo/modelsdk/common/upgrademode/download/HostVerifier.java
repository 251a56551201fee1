/*
 * Checks the TLS certificate against the domain captured at construction instead of the hostname
 * the connection used, which is an IP when innerDownload swapped in a looked-up address. The check
 * itself is done by the platform's default verifier.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

  final class HostVerifier implements HostnameVerifier {

    final BaseDownloadTask task;

    final String host;

    public HostVerifier(BaseDownloadTask task, String host) {
      this.task = task;
      this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
      // The hostname argument is ignored, so only the stored domain is matched against the
      // certificate.
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
  }
