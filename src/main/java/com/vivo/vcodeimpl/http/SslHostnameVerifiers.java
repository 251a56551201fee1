/*
 * Supplies the hostname verifier that HttpRequest installs on https connections: one shared
 * instance that passes each check to HttpsURLConnection's default verifier and returns its answer.
 */
package com.vivo.vcodeimpl.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SslHostnameVerifiers {

    public static HostnameVerifier getVerifier() {
        return DefaultHostnameVerifier.getInstance();
    }

    public static class DefaultHostnameVerifier implements HostnameVerifier {
        /**
         * Created once when the class loads; getInstance always returns this object.
         */
        private static DefaultHostnameVerifier INSTANCE = new DefaultHostnameVerifier();

        private DefaultHostnameVerifier() {
        }

        public static DefaultHostnameVerifier getInstance() {
            return INSTANCE;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
