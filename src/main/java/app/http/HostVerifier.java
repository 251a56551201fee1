/*
 * Adapts HttpRequest.verifyHost to the TLS hostname check: with errCode 0, the hostname is matched
 * against the server IPs; any other value matches it against the config hosts.
 */
package app.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class HostVerifier implements HostnameVerifier {
    public final int errCode;
    public final HttpRequest request;

    public HostVerifier(HttpRequest request, int errCode) {
        this.errCode = errCode;
        this.request = request;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        switch (this.errCode) {
            case 0:
                return this.request.verifyHost(hostname, false);
            default:
                return this.request.verifyHost(hostname, true);
        }
    }
}
