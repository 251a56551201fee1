/*
 * Robolectric shadow that makes TlsSniSocketFactory refuse unconnected sockets. The JVM's HTTPS
 * client then connects a plain socket itself and hands it to the factory's layered createSocket.
 */
package app.http;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.Socket;
import java.net.SocketException;

/**
 * The JVM's HttpsURLConnection (Robolectric's) first asks the factory for an unconnected socket,
 * which Android's never does; the SSLSocketFactory contract for a factory without one is this
 * exception, on which the JVM connects a plain socket and layers TLS over it through the
 * factory's own layered createSocket, as Android does.
 */
@Implements(TlsSniSocketFactory.class)
public class ShadowTlsSniSocketFactory {
    @Implementation
    protected Socket createSocket() throws SocketException {
        SocketException exception = new SocketException("Unconnected sockets not implemented");
        // The UnsupportedOperationException cause is what the JVM's HTTPS client checks to tell
        // this refusal apart from a real socket failure and fall back.
        exception.initCause(new UnsupportedOperationException());
        throw exception;
    }
}
