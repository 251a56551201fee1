/*
 * Holds one cached DNS answer and judges its freshness. The of overloads and create stamp the
 * fetch time in seconds and never leave ips null. failed and its two aliases give a host with no
 * addresses. isExpired checks the age against both the entry's ttl and the shared maxCacheAge, so
 * the shorter limit wins.
 */
package app.cache;

/**
 * One host's answer in the HTTP DNS cache: its addresses, when they were fetched (seconds), how
 * long they live (ttl, seconds), which resolver gave them (source) and the resolvers that have
 * confirmed them (modes, a bit set), with the row id of its database record (-1 before the first
 * save).
 */
public final class DnsInfo {
    /** Oldest entry, in seconds, that the cache still serves however its config reads. */
    public static long maxCacheAge = 24 * 60 * 60;
    public static int flags;

    public long id = -1;
    public String host;
    public String[] ips = new String[0];
    public String cacheKey;
    public long time;
    public int ttl;
    public int source;
    public int modes;
    public boolean fromDb;

    public DnsInfo() {
    }

    /** An answer fetched now. */
    public static DnsInfo of(int ttl, String[] ips, String host) {
        // Milliseconds divided by 1000 truncate to whole seconds, the unit that time and ttl use.
        return create(System.currentTimeMillis() / 1000L, host, ips, ttl);
    }

    /** An answer the server stamped with its own time (seconds). */
    public static DnsInfo of(int timestamp, String host, String[] ips, int ttl) {
        return create(timestamp, host, ips, ttl);
    }

    public static DnsInfo create(long time, String host, String[] ips, int ttl) {
        DnsInfo info = new DnsInfo();
        info.time = time;
        info.host = host;
        // A null address array becomes empty, so code iterating ips needs no null check.
        info.ips = ips == null ? new String[0] : ips;
        info.ttl = ttl;
        return info;
    }

    /** No addresses for the host (the lookup failed or gave none). */
    public static DnsInfo failed(String host) {
        DnsInfo info = new DnsInfo();
        info.host = host;
        // time and ttl stay 0, so isExpired reports such an entry as expired at once.
        return info;
    }

    public static DnsInfo ofHost(String host) {
        return failed(host);
    }

    public static DnsInfo fallback(String host) {
        return failed(host);
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    /** Whether the answer has outlived its ttl (or the cache's oldest age) by now. */
    public boolean isExpired() {
        // Example: time 1000, now 1400, ttl 300 gives age 400, which exceeds ttl, so the entry is
        // expired though far below maxCacheAge 86400.
        long age = System.currentTimeMillis() / 1000L - time;
        return age > ttl || age > maxCacheAge;
    }
}
