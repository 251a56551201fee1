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
 * One DNS lookup call as its interceptor chain sees it (InterceptorChain.listener): the request,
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

    public RequestContext(Dispatcher dispatcher, HttpRequest request, DnsConfig config,
            SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier, ChainListener chainListener) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.config = config;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.chainListener = chainListener;
        this.dnsCache = dispatcher.logger;
    }
}
