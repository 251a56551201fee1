/*
 * Robolectric shadow that backs SSLCertificateSocketFactory with the JVM's default TLS factory.
 * Sockets are opened directly, or layered over an existing connection, by
 * SSLSocketFactory.getDefault(). setHostname writes the SNI name into the socket's SSLParameters.
 */
package app.http;

import android.net.SSLCertificateSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the platform's TLS sockets behind SSLCertificateSocketFactory, which on Android are
 * the system's OpenSSL ones (no JVM has them): a socket comes from the JVM's default TLS factory,
 * and the SNI host name is set through its standard parameters.
 */
@Implements(SSLCertificateSocketFactory.class)
public class ShadowSSLCertificateSocketFactory {
    @Implementation
    protected Socket createSocket(InetAddress address, int port) throws IOException {
        return SSLSocketFactory.getDefault().createSocket(address, port);
    }

    @Implementation
    protected Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The layered form wraps a socket that is already connected. autoClose decides whether
        // closing the TLS socket also closes the one beneath it.
        return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, autoClose);
    }

    @Implementation
    protected void setHostname(Socket socket, String hostName) {
        // The cast assumes the socket came from one of the createSocket methods above. Any other
        // kind of socket throws ClassCastException.
        SSLSocket sslSocket = (SSLSocket) socket;
        SSLParameters parameters = sslSocket.getSSLParameters();
        parameters.setServerNames(Collections.singletonList(new SNIHostName(hostName)));
        // getSSLParameters returns a copy, so the server name only takes effect once the
        // parameters are set back on the socket.
        sslSocket.setSSLParameters(parameters);
    }
}
