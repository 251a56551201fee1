/*
 * Builds a TLS socket on top of an already connected plain socket and sets the SNI hostname,
 * recording each step in text fields for diagnostics. Only the layered createSocket overload
 * builds a socket. It creates the TLS socket, limits its protocols, sets the hostname, and on API
 * 28 and 29 also sets the server name and endpoint check through SSLParameters. It then asks for
 * the session and logs it. A failure after creation is logged and swallowed, and an SSLException
 * is thrown only when no socket could be made. toString joins all recorded fields, which stay on
 * the instance between calls.
 */
package app.http;

import app.compat.StringLogHelper;
import app.log.DLog;
import text.StringUtils;
import util.FileNameUtil;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;
import android.text.TextUtils;

import com.torviria.core.utils.MiscUtils;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSniSocketFactory extends SSLSocketFactory {
    /**
     * Stored as the application context when there is one; only the packet-capture branch uses it,
     * to build an SSLSessionCache.
     */
    public Context context;
    /**
     * When this is non-empty it replaces the request's host as the SNI name. For example, with
     * host "api" and a request host given as an IP literal, the hostname becomes "api".
     */
    public final String host;

    /**
     * These diagnostic strings start empty and are filled in by createSocket; toString reports all
     * of them.
     */
    public String baseInfo = "";
    public String socketInfo = "";
    public String stepInfo = "";
    public String serverNameInfo = "";
    public String sessionInfo = "";

    public TlsSniSocketFactory(Context context, String host) {
        this.host = host;
        this.baseInfo = StringUtils.concatStrings("input host=", host);
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    @Override
    public final Socket createSocket(Socket socket, String requestHost, int port, boolean autoClose) throws SSLException {
        String configuredHost = this.host;
        String hostname = TextUtils.isEmpty(configuredHost) ? requestHost : configuredHost;
        if (DLog.logEnabled) {
            DLog.info("TlsSniSocketFactory", "customized createSocket. peerHost: " + hostname + ", host:" + requestHost);
        }
        // socketInfo starts from its previous value, so it grows with every call on the same
        // factory.
        StringBuilder sSocketInfo = new StringBuilder(this.socketInfo).append("thisHost=").append(configuredHost)
                .append(", peerHost=").append(hostname).append(", paramHost:").append(requestHost);
        this.socketInfo = sSocketInfo.toString();
        Context context = this.context;
        SSLSocket sslSocket = null;
        try {
            SSLCertificateSocketFactory socketFactory;
            // Both a context and the DLog packet-capture flag are needed for this branch;
            // otherwise a new connection is opened to the old socket's address.
            if (context != null && DLog.packCapEnabled) {
                this.stepInfo = "> step 1.1: in pack cap";
                // A 10000 ms handshake timeout with a session cache, layered over the existing
                // socket using the request host rather than the chosen SNI name.
                socketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(context));
                this.stepInfo = "> step 1.2: to createSocket with plainSocket";
                sslSocket = (SSLSocket) socketFactory.createSocket(socket, requestHost, port, autoClose);
                if (DLog.logEnabled) {
                    DLog.info("TlsSniSocketFactory", "createSocket with plainSocket");
                }
                this.stepInfo = "> step 1.3: already createSocket with plainSocket";
            } else {
                // The remote address is read before the plain socket may be closed, because the
                // new TLS socket connects to that same address and port.
                InetAddress address = socket.getInetAddress();
                if (autoClose) {
                    socket.close();
                }
                this.stepInfo = "> step 2.1: to createSocket with address";
                // Unlike the first branch, this factory gets a timeout argument of 0 and no
                // session cache.
                socketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
                sslSocket = (SSLSocket) socketFactory.createSocket(address, port);
                if (DLog.logEnabled) {
                    DLog.info("TlsSniSocketFactory", "createSocket with address");
                }
                this.stepInfo = "> step 2.2: already createSocket with address";
            }
            // Enables only the current TLS versions the socket supports, else keeps the default subset.
            sslSocket.setEnabledProtocols(modernProtocols(sslSocket));
            // The branch steps above use assignment, so each call's step log starts over there,
            // and from this point entries are appended with +=.
            this.stepInfo += "> step 3: after setEnabledProtocols";
            this.socketInfo += ", enabledProtocols=" + Arrays.toString(sslSocket.getSupportedProtocols());
            if (DLog.logEnabled) {
                DLog.info("TlsSniSocketFactory", "Setting SNI hostname");
            }

            // This sets the SNI name the factory sends for this socket during the handshake.
            socketFactory.setHostname(sslSocket, hostname);
            this.stepInfo += "> step 4.1: finish setHostName";
        } catch (Throwable throwable) {
            DLog.warn("TlsSniSocketFactory", hostname + ": createSocket throwable: " + throwable);
            this.stepInfo += "> step 5: Throwable: " + throwable;
        }
        if (sslSocket == null) {
            this.stepInfo = StringLogHelper.appendStrings(new StringBuilder(), this.stepInfo, "> step 6: create socket failed");
            // The only path that fails the call: neither branch produced a socket.
            throw new SSLException(FileNameUtil.concat(hostname, " create socket failed!"));
        }
        try {
            // On API 28 and 29 the SNI server name is set explicitly through the SSL parameters.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                String serverNames;
                SSLParameters sslParameters = sslSocket.getSSLParameters();
                // getServerNames can return null, and it is recorded as the text "null" rather
                // than being dereferenced.
                if (sslParameters.getServerNames() == null) {
                    serverNames = "null";
                } else {
                    serverNames = sslParameters.getServerNames().toString();
                }
                this.serverNameInfo = serverNames;
                this.stepInfo += "> step 7.1: into sdkInt version";
                if (DLog.logEnabled) {
                    DLog.verbose("TlsSniSocketFactory", "Socket parameters ServerNames: " + sslParameters.getServerNames());
                }
                // A one-element list that replaces any server names already on the parameters with
                // the chosen hostname.
                ArrayList<SNIServerName> arrayList = new ArrayList<>(1);
                arrayList.add(new SNIHostName(hostname));
                sslParameters.setServerNames(arrayList);
                // "HTTPS" makes the handshake check the server certificate against the hostname;
                // the parameters take effect only once set back on the socket.
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                sslSocket.setSSLParameters(sslParameters);
            } else {
                this.stepInfo += "> step 7.2: not into sdkInt version";
            }
        } catch (Throwable throwable) {
            DLog.warn("TlsSniSocketFactory", "setServerNames/SSLParameters throwable: " + throwable);
            this.stepInfo += "> step 7.3: throwable: " + throwable;
        }
        String sessionNullMessage = "Established failed, session is null!";
        try {
            // getSession starts the handshake if it has not run yet, so handshake errors show up
            // here and are recorded as step 9 instead of being thrown.
            SSLSession session = sslSocket.getSession();
            this.sessionInfo = MiscUtils.describeSession(session);
            if (DLog.logEnabled) {
                if (session != null) {
                    DLog.info("TlsSniSocketFactory", "Established " + session.getProtocol() + " connection" + " with " + session.getPeerHost() + " using " + session.getCipherSuite());
                } else {
                    DLog.warn("TlsSniSocketFactory", sessionNullMessage);
                }
            }
            this.stepInfo += "> step 8: Established session " + (session == null ? "failed" : "success");
        } catch (Throwable throwable) {
            DLog.warn("TlsSniSocketFactory", hostname + " getSession throwable: " + throwable);
            this.stepInfo += "> step 9: throwable: " + throwable;
        }
        if (DLog.logEnabled) {
            // Level 3 with a null throwable; the message embeds toString, which gathers every
            // diagnostic field.
            DLog.write(3, "TlsSniSocketFactory", "TlsSni info: " + this, null);
        }
        return sslSocket;
    }

    /**
     * Keeps only TLSv1.2 and TLSv1.3 from the supported list. For example, supported [TLSv1,
     * TLSv1.1, TLSv1.2, TLSv1.3] gives [TLSv1.2, TLSv1.3], while supported [TLSv1] gives the
     * socket's enabled protocols unchanged.
     */
    private static String[] modernProtocols(SSLSocket sslSocket) {
        ArrayList<String> protocols = new ArrayList<>();
        for (String protocol : sslSocket.getSupportedProtocols()) {
            if ("TLSv1.2".equals(protocol) || "TLSv1.3".equals(protocol)) {
                protocols.add(protocol);
            }
        }
        return protocols.isEmpty() ? sslSocket.getEnabledProtocols() : protocols.toArray(new String[0]);
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        // Both cipher suite lists are reported as empty arrays.
        return new String[0];
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return new String[0];
    }

    /**
     * This overload and the four below return null, so callers must use the layered
     * createSocket(Socket, String, int, boolean).
     */
    @Override
    public final Socket createSocket() {
        return null;
    }

    @Override
    public final Socket createSocket(String host, int port) {
        return null;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) {
        return null;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TlsSniSocketFactory={baseInfo=");
        sb.append(this.baseInfo).append(", stepInfo=");
        sb.append(this.stepInfo).append(", socketInfo=");
        sb.append(this.socketInfo).append(", serNameInfo=");
        sb.append(this.serverNameInfo).append(", sessionInfo=");
        sb.append(this.sessionInfo).append(", jdkVersion=");
        String jdkVersion = "";
        try {
            // getProperty can throw, for example a SecurityException; the version then stays empty
            // and the rest of the text is still returned.
            jdkVersion = System.getProperty("java.version", "");
        } catch (Throwable throwable) {
            DLog.warn("TlsSniSocketFactory", "getJdkVersion throwable: " + throwable);
        }
        return StringLogHelper.appendStrings(sb, jdkVersion, "}");
    }
}
