/*
 * Supplies the hostname verifier that BaseRequest installs on HTTPS connections. It is a single
 * shared instance that delegates every check to the platform default verifier.
 */
package com.vivo.vcodeimpl.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * provide https verifier for request
 */
public class SslVerifiers {
    public static HostnameVerifier getVerifier() {
        return DefaultHostnameVerifier.getInstance();
    }

    public static class DefaultHostnameVerifier implements HostnameVerifier {
        private static DefaultHostnameVerifier instance = new DefaultHostnameVerifier();

        private DefaultHostnameVerifier() {
        }

        public static DefaultHostnameVerifier getInstance() {
            return instance;
        }

        @Override
        public boolean verify(String host, SSLSession sslSession) {
            // Looked up on every call, so a later change to the default verifier also takes effect
            // here.
            HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
            return verifier.verify(host, sslSession);
        }
    }

}
