/*
 * Resolves a hostname with the platform resolver and returns the results that DnsUtils.isIp
 * accepts, wrapped as a Supplier for whatever runs the lookup. Any failure is caught, its text
 * stored in errorHolder[0] for the caller to read, and an empty list returned.
 */
package dns.interceptor;

import app.log.DLog;
import interceptor.DnsClient;
import sysprops.DnsUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.function.Supplier;

public final class LocalDnsResolver implements Supplier<ArrayList<String>> {

    public final DnsClient dnsConfig;
    public final String hostname;
    /**
     * Must have at least one slot; the first is written only when the lookup throws.
     */
    public final String[] errorHolder;

    public LocalDnsResolver(DnsClient dnsConfig, String hostname, String[] errorHolder) {
        this.dnsConfig = dnsConfig;
        this.hostname = hostname;
        this.errorHolder = errorHolder;
    }

    @Override
    public final ArrayList<String> get() {
        String host = this.hostname;

        ArrayList<String> arrayList = new ArrayList<>();

        try {
            InetAddress[] addrs = InetAddress.getAllByName(host);
            if (addrs != null) {
                for (InetAddress inetAddress : addrs) {
                    String hostAddress = inetAddress.getHostAddress();
                    if (DnsUtils.isIp(hostAddress)) {
                        arrayList.add(hostAddress);
                    }
                }
            }
            // Addresses are logged only under the sensitive-log switch.
            if (DLog.sensitiveLog) {
                DLog.info("LocalDnsInterceptor", "LocalDns addresses: " + arrayList);
            }
        } catch (Throwable e) {
            this.errorHolder[0] = e.toString();
            if (DLog.logEnabled) {
                DLog.error("LocalDnsInterceptor", "LocalDns Exception: " + e.toString());
            }
        }
        return arrayList;
    }
}
