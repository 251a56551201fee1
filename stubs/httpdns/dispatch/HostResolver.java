package httpdns.dispatch;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the maker's HTTP DNS service (the resolving facade of its SDK, whose servers this
 * build cannot reach): a host's addresses come from the system resolver, as text, in the order it
 * gives them; a host it cannot resolve has none.
 */
public final class HostResolver {
    public String[] lookupIps(String caller, String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (UnknownHostException e) {
            return new String[0];
        }
    }
}
