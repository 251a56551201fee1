/*
 * Carries what an interceptor chain needs for one HTTP DNS call and builds the chain itself. Each
 * execute or loadConfig call makes fresh interceptors and starts a new chain at index 0 with this
 * context.
 */
package app.dns.task;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.http.HttpRequest;
import app.io.DnsCache;
import chain.ChainListener;
import chain.InterceptorChain;
import dns.config.DnsConfig;
import dns.interceptor.CacheInterceptor;
import dns.interceptor.HttpDnsInterceptor;
import httpdns.dispatch.Dispatcher;
import httpdns.dispatch.TaskDispatcher;
import interceptor.DnsClient;

/**
 * One HTTP DNS call (a config request or a host lookup) as its interceptor chain sees it (InterceptorChain.listener): the request,
 * the config and TLS settings its HTTP calls use, the dispatcher's host cache, and the monitor
 * that hears each interceptor's enter, result and exit.
 */
public final class RequestContext {
    public final TaskDispatcher dispatcher;
    public final HttpRequest request;
    public final DnsConfig config;
    public final SSLSocketFactory sslSocketFactory;
    public final HostnameVerifier hostnameVerifier;
    public final ChainListener chainListener;
    public final DnsCache dnsCache;
    /** 0 a config request, 1 a host lookup. */
    public final int kind;

    public RequestContext(TaskDispatcher dispatcher, HttpRequest request, DnsConfig config,
            SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier, Object chainListener, int kind) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.chainListener = (ChainListener) chainListener;
        // dispatcher must be a Dispatcher or this cast throws; contexts built from one dispatcher
        // share the cache object it held at that moment.
        this.dnsCache = ((Dispatcher) dispatcher).logger;
        this.kind = kind;
    }

    /**
     * Looks the request's host up through its interceptors, outermost first: shift backup hosts,
     * cache, local DNS, shift server IPs, HTTP DNS, guaranteed IPs. Gives the DnsResponse.
     */
    public final Object execute() throws IOException {
        // New interceptor instances are made per call, so concurrent lookups share no interceptor
        // object; the list order decides which source is tried before which.
        ArrayList interceptors = new ArrayList();
        interceptors.add(new DnsClient(4));
        interceptors.add(new CacheInterceptor());
        interceptors.add(new DnsClient(3));
        interceptors.add(new DnsClient(5));
        // No answer parser is named anywhere in the tree, so HTTP DNS bodies are not parsed.
        interceptors.add(new HttpDnsInterceptor(null));
        interceptors.add(new DnsClient(2));
        return new InterceptorChain(interceptors, 0, this).proceed();
    }

    /** Fetches the config through shift config servers, then the HTTP config call. Gives the DnsConfig. */
    public final Object loadConfig() throws IOException {
        // Only two steps, so a config fetch never adds the cache interceptor or any of the lookup
        // steps.
        ArrayList interceptors = new ArrayList();
        interceptors.add(new DnsClient(1));
        interceptors.add(new DnsClient(0));
        return new InterceptorChain(interceptors, 0, this).proceed();
    }
}
