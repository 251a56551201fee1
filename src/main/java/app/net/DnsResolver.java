/*
 * Answers each lookup with InetAddress.getByName through one shared instance. A failed lookup
 * reaches the caller as UnknownHostException.
 */
package app.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Resolves host names for the storage SDK's HTTP client through the system resolver. */
public final class DnsResolver {
    public static final DnsResolver instance = new DnsResolver();

    public InetAddress lookup(String hostname) throws UnknownHostException {
        return InetAddress.getByName(hostname);
    }
}
