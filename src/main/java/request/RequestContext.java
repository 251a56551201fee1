/*
 * Built once per request from a DnsConfig and a mode. The constructor picks the server list and
 * URL format, and isDomainServer tells callers which entry is a host name. sourceId always equals
 * mode.
 */
package request;

import dns.config.DnsConfig;
import sysprops.DnsUtils;

/**
 * The servers one HTTP DNS request goes to, by mode: 1 the config servers (their host names, the
 * only ones HttpRequest.verifyHost accepts for a config request, with urlFormat taking the host),
 * any other mode the resolve servers the config lists for its scheme (HttpRequest builds their
 * URL from the config's provider).
 */
public final class RequestContext {
    public static final String[] CONFIG_HOSTS = {"config-a.example", "config-b.example"};

    public final Object dnsConfig;
    public final int mode;
    public final int sourceId;
    public final Object urlFormat;
    public final Object serverIps;

    public RequestContext(DnsConfig config, int mode) {
        this.dnsConfig = config;
        this.mode = mode;
        this.sourceId = mode;
        if (mode == 1) {
            this.serverIps = CONFIG_HOSTS;
            this.urlFormat = "https://%s/config";
        } else {
            // Scheme 2 picks the HTTPS list and any other scheme the HTTP list; urlFormat stays
            // null for these servers.
            this.serverIps = DnsUtils.splitIps(config.scheme == 2 ? config.httpsServerIps : config.httpServerIps);
            this.urlFormat = null;
        }
    }

    /** True when the server at index is named by host name rather than by IP address. */
    public final boolean isDomainServer(int index) {
        // The bounds are checked before indexing, so an index of -1, or one past the end, gives
        // false instead of throwing.
        String[] servers = (String[]) this.serverIps;
        return index >= 0 && index < servers.length && !DnsUtils.isIp(servers[index]);
    }
}
