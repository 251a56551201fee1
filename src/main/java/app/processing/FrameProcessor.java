/*
 * A single-method contract that turns a DNS response, the request it answers and the body text
 * into a DnsInfo result.
 */
package app.processing;

import app.cache.DnsInfo;
import app.http.HttpRequest;
import request.DnsResponse;

/**
 * Parses the HTTP DNS server's answer (the body text) for a request into its result; the DNS
 * provider handed to HttpDnsInterceptor.
 */
public interface FrameProcessor {
    DnsInfo process(DnsResponse response, HttpRequest request, String body);
}
