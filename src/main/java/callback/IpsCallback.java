/*
 * process ignores the response and the body; the result combines only the addresses given at
 * construction with the request's host, so every request gets the same addresses. owner and kind
 * are not read here.
 */
package callback;

import app.cache.DnsInfo;
import app.http.HttpRequest;
import app.processing.FrameProcessor;
import request.DnsResponse;

/**
 * The answer of a lookup that already holds its addresses (kind 7: the local resolver's, told by
 * its interceptor): the request's host with those addresses, fetched now. The system resolver
 * gives no ttl.
 */
public final class IpsCallback implements FrameProcessor {
    public final Object owner;
    public final int kind;
    public final String[] ips;

    public IpsCallback(Object owner, int kind, String[] ips) {
        this.owner = owner;
        this.kind = kind;
        this.ips = ips;
    }

    @Override
    public DnsInfo process(DnsResponse response, HttpRequest request, String body) {
        return DnsInfo.of(0, ips, request.getHost());
    }
}
