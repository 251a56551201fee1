package com.vivo.modelsdk.impl.httpdns;

final class HttpDnsHostnameVerifier implements javax.net.ssl.HostnameVerifier {
    public HttpDnsHostnameVerifier() {
    }

    // Requests go to raw IPs, so the certificate is checked against the HTTP DNS host
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(java.lang.String str, javax.net.ssl.SSLSession sSLSession) {
        // The passed hostname is ignored. The session is always checked against the fixed HTTP DNS
        // name.
        return javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier().verify("httpdns.example", sSLSession);
    }
}
