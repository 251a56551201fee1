package app.dns.task;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.http.HttpRequest;
import app.io.DnsCache;
import chain.ChainListener;
import dns.config.DnsConfig;
import httpdns.dispatch.Dispatcher;
import httpdns.dispatch.TaskDispatcher;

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
        this.dnsCache = ((Dispatcher) dispatcher).logger;
        this.kind = kind;
    }
}
