/*
 * Runs the rest of a DNS interceptor chain on a dispatcher thread and writes the result into the
 * cache; the cache interceptor enqueues it after answering with a stale entry. After the chain
 * returns, or fails with an IOException, the task tells its dispatcher to start the next queued
 * task.
 */
package dns.interceptor;

import java.io.IOException;

import app.cache.DnsInfo;
import app.http.HttpRequest;
import app.io.DnsCache;
import app.log.DLog;
import chain.InterceptorChain;
import request.DnsResponse;
import httpdns.dispatch.DispatchTask;
import httpdns.dispatch.Dispatcher;
import httpdns.dispatch.TaskDispatcher;

public final class AsyncCacheCall extends DispatchTask {

    public final InterceptorChain chain;
    public final TaskDispatcher callback;
    public final HttpRequest request;
    public final DnsCache dnsCache;
    public final CacheInterceptor cacheInterceptor;


    public AsyncCacheCall(
            CacheInterceptor cacheInterceptor,
            Object[] requestUrl,
            InterceptorChain chain,
            DnsCache dnsCache,
            HttpRequest request,
            TaskDispatcher callback
    ) {
        super("v-httpDns-call:%s", requestUrl);
        this.cacheInterceptor = cacheInterceptor;
        this.chain = chain;
        this.dnsCache = dnsCache;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        DnsInfo dnsInfo = null;
        try {
            // lets the IOException handler below compile
            if (false) {
                throw (IOException) null;
            }

            InterceptorChain chain = this.chain;
            // The instanceof test only fails when chain is null, in which case nothing runs but
            // the dispatcher is still advanced.
            if (chain instanceof InterceptorChain) {
                chain.proceeding = false;
                DnsResponse dnsResponse = (DnsResponse) chain.proceed();

                // A null response leaves dnsInfo null, and saveToCache ignores a null info, so
                // nothing is written.
                dnsInfo = dnsResponse == null ? null : dnsResponse.dnsInfo;
                this.cacheInterceptor.saveToCache(this.dnsCache, dnsInfo, this.request);
            }
        } catch (IOException e) {
            if (DLog.logEnabled) {
                DLog.error("CacheInterceptor", "proceed async exception: " + e);
            }
        }
        ((Dispatcher) this.callback).runNextQueued(this);
    }
}
