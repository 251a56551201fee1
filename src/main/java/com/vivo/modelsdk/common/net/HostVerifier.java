/*
 * Checks a TLS session's certificate against the stored host using the platform's default
 * verifier. The hostname argument is ignored, so a connection made to an IP can still match the
 * certificate's name.
 */
package com.vivo.modelsdk.common.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HostVerifier implements HostnameVerifier {

    final String host;
    public HostVerifier(String host) {
        this.host = host;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
