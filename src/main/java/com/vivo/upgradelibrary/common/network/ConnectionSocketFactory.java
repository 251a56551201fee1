/*
 * Wraps the platform's default TLS socket factory so that a request sent to a raw IP address still
 * names the intended host during the TLS handshake. The host is read from the connection's Host
 * header when the factory is built. Only the layered createSocket uses it, both as the name passed
 * to the default factory and as the SNI entry. Every other overload and both cipher-suite lists go
 * straight to the default factory unchanged.
 */
package com.vivo.upgradelibrary.common.network;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets for a request sent to an IP address: the handshake names the host of the request's
 * Host header (SNI), so the server picks the certificate of that host.
 */
final class ConnectionSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory base = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final String host;

    /**
     * The connection must not be null; a missing Host header leaves host null, and the peer's own
     * name is used later.
     */
    ConnectionSocketFactory(HttpsURLConnection connection) {
        // Read now: the Host header is set before this factory, and can't be read once connected.
        this.host = connection.getRequestProperty("Host");
    }

    @Override
    public Socket createSocket(Socket socket, String peerHost, int port, boolean autoClose) throws IOException {
        String serverName = TextUtils.isEmpty(host) ? peerHost : host;
        Socket created = base.createSocket(socket, serverName, port, autoClose);
        if (created instanceof SSLSocket) {
            try {
                SSLParameters parameters = ((SSLSocket) created).getSSLParameters();
                parameters.setServerNames(Collections.singletonList(new SNIHostName(serverName)));
                ((SSLSocket) created).setSSLParameters(parameters);
            } catch (Exception e) {
                // A failure here is only logged, and the socket from the default factory is still
                // returned without the added SNI entry.
                UpgradeLog.warnSniUnusable(e);
            }
        }
        return created;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return base.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return base.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return base.createSocket(address, port, localAddress, localPort);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return base.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return base.getSupportedCipherSuites();
    }
}
