/*
 * Resolves a host through an HTTP DNS service, turning the response body into a DnsResponse
 * through the given FrameProcessor and checking its IPs against the configured error IPs. A valid
 * answer is marked with source 4, gets bit 4 added to its modes and is returned with code 0. Each
 * failure, from a refused configuration to an HTTP error, an exception, an invalid answer or, in
 * retry mode, no new IPs, is logged when logging is on and handed to the next interceptor when one
 * exists; otherwise the failure response itself is returned.
 */
package dns.interceptor;

import android.text.TextUtils;

import app.dns.task.RequestContext;
import app.http.BackupHostRequest;
import app.http.HttpCallImpl;
import app.http.HttpException;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.log.DLog;
import app.processing.FrameProcessor;
import chain.ChainListener;
import chain.InterceptorChain;
import dns.config.DnsConfig;
import request.DnsResponse;
import request.ResultBuilder;
import sysprops.DnsUtils;
import task.NamedTask;

import java.util.Arrays;

 public final class HttpDnsInterceptor extends NamedTask {

    public final FrameProcessor dnsProvider;

    public HttpDnsInterceptor(FrameProcessor dnsProvider) {
        super("http");
        this.dnsProvider = dnsProvider;
    }

    @Override
    public final Object intercept(InterceptorChain holder) {
        HttpCallImpl httpCall;
        DnsResponse response;
        String errorMessage;

        RequestContext context = holder.listener;
        HttpRequest request = context.request;

        // The call is built up front from the request, config and the context's socket factory and
        // hostname verifier; it only runs in the final else branch.
        httpCall = new HttpCallImpl(request, context.config, context.sslSocketFactory, context.hostnameVerifier);

        // In retry mode bit 4 of retryCount must still be set for http; if it is clear the request
        // skips straight to the next interceptor, or gets -45 when this one is last.
        if (request.cacheable && (request.retryCount & 4) == 0) {
            if (holder.current() != null) {
                if (DLog.logEnabled) {
                    DLog.warn("HttpDnsInterceptor", "[Retry] no mode for http dns! next to request " + holder.current().name + " dns.");
                }
                return (DnsResponse) holder.proceed();
            }
            if (DLog.logEnabled) {
                DLog.error("HttpDnsInterceptor", "[Retry] http dns is the last interceptor");
            }
            ResultBuilder builder = new ResultBuilder(holder, this);
            builder.code = -45;
            builder.message = "[Retry] http dns is the last interceptor";
            return builder.build();
        }
        // Clearing bit 4 before the call means this interceptor runs at most once per request in
        // retry mode, whatever the outcome.
        if (request.cacheable) {
            request.retryCount &= ~4;
        }
        DnsConfig dnsProvide = context.config;
        // A forbidden value of 0 refuses the lookup with -2.
        if (dnsProvide.forbidden == 0) {
            ResultBuilder resultBuilder = new ResultBuilder(holder, this);
            resultBuilder.code = -2;
            resultBuilder.message = (errorMessage = "dns is forbidden!");
            response = resultBuilder.build();
        }
        else if ((request instanceof BackupHostRequest) && dnsProvide.provider != 1) {
            ResultBuilder resultBuilder = new ResultBuilder(holder, this);
            resultBuilder.code = -3;
            resultBuilder.message = (errorMessage = "provider invalid!");
            response = resultBuilder.build();
        }
        else {
            try {
                // execute may either return an error inside the response or throw an
                // HttpException; both are handled below.
                HttpResponse restultDto = httpCall.execute();
                HttpException error = (HttpException) restultDto.error;
                boolean bool = error != null;


                // An error carried in the response, rather than thrown, gives code 1 with the HTTP
                // status kept.
                if (bool) {
                    StringBuilder sb = new StringBuilder();
                    errorMessage = sb.append("request http dns has error:").append(error).toString();
                    ResultBuilder resultBuilder2 = new ResultBuilder(holder, this);
                    resultBuilder2.code = 1;
                    resultBuilder2.httpCode = restultDto.httpCode;
                    resultBuilder2.message = errorMessage;
                    response = resultBuilder2.build();
                }
                else {

                    // The body is parsed only when the response reports success and is non-empty;
                    // otherwise code 4 records the status and body.
                    if (restultDto.isSuccess() && !TextUtils.isEmpty((CharSequence) restultDto.body)) {
                        ResultBuilder builder = new ResultBuilder(holder, this);
                        builder.httpCode = restultDto.httpCode;
                        String ips = (String) restultDto.body;

                        FrameProcessor provider = this.dnsProvider;
                        builder.ips = ips;
                        builder.provider = provider;
                        response = new DnsResponse(builder);

                        // The parsed IPs must pass the error-IP check; an invalid answer gets code
                        // 3, the result listener is notified, and the chain falls back below.
                        if (DnsUtils.isValid(response.dnsInfo, context.config.getErrorIps())) {
                            if (request.cacheable) {
                                // In retry mode the answer counts only if findNewIps returns at
                                // least one address; those are merged into the parsed list, and an
                                // empty or null result gives -6 and falls back.
                                String oldIps[] = response.dnsInfo.ips;
                                String newIps[] = DnsUtils.findNewIps(oldIps, null);
                                if (newIps == null || newIps.length <= 0) {
                                    response.message = (errorMessage = "[Retry] no new ip by http retry");
                                    response.code = -6;

                                    NamedTask httpTask = response.interceptor;
                                    if (httpTask != null) {
                                        // The result listener is reached through the response's
                                        // chain and is notified only when both the interceptor and
                                        // the listener are non-null; the same step follows each
                                        // outcome built from the parsed response.
                                        ChainListener resultListener = response.chain.listener.chainListener;
                                        if (resultListener != null) {
                                            resultListener.onResult(httpTask, response);
                                        }
                                    }

                                } else {
                                    response.dnsInfo.ips = DnsUtils.mergeIps(oldIps, newIps);
                                    errorMessage = "[Retry] request http dns success! ip:" + Arrays.asList(newIps);
                                    if (DLog.logEnabled) {
                                        DLog.info("HttpDnsInterceptor", errorMessage);
                                    }

                                    // Success marks both the response and its DnsInfo with source
                                    // 4 and adds bit 4 to the modes, which CacheInterceptor reads
                                    // when deciding what to serve or retry.
                                    response.success = true;
                                    response.source = 4;
                                    if (response.dnsInfo != null) {
                                        response.dnsInfo.source = 4;
                                        response.dnsInfo.modes |= 4;
                                    }

                                    response.code = 0;
                                    response.httpCode = restultDto.httpCode;
                                    response.message = errorMessage;

                                    NamedTask httpTask = response.interceptor;
                                    if (httpTask != null) {
                                        ChainListener resultListener = response.chain.listener.chainListener;
                                        if (resultListener != null) {
                                            resultListener.onResult(httpTask, response);
                                        }
                                    }
                                    return response;
                                }
                            }
                            else {
                                errorMessage = "request http dns success! ip:" + (String) restultDto.body;
                                if (DLog.logEnabled) {
                                    DLog.info("HttpDnsInterceptor", errorMessage);
                                }

                                response.success = true;
                                response.source = 4;
                                if (response.dnsInfo != null) {
                                    response.dnsInfo.source = 4;
                                    response.dnsInfo.modes |= 4;
                                }

                                response.code = 0;
                                response.httpCode = restultDto.httpCode;
                                response.message = errorMessage;

                                NamedTask httpTask = response.interceptor;
                                if (httpTask != null) {
                                    ChainListener resultListener = response.chain.listener.chainListener;
                                    if (resultListener != null) {
                                        resultListener.onResult(httpTask, response);
                                    }
                                }
                                return response;
                            }

                        }
                        else {
                            errorMessage = "request http dns is invalid for config! ips :" + (String) restultDto.body;
                            response.code = 3;
                            response.httpCode = restultDto.httpCode;
                            response.message = errorMessage;

                            NamedTask httpTask = response.interceptor;
                            if (httpTask != null) {
                                ChainListener resultListener = response.chain.listener.chainListener;
                                if (resultListener != null) {
                                    resultListener.onResult(httpTask, response);
                                }
                            }
                        }
                    }
                    else {
                        int httpCode = restultDto.httpCode;
                        errorMessage = "request http dns failed for http code:" + httpCode + ", result:" + (String) restultDto.body;
                        ResultBuilder resultBuilder = new ResultBuilder(holder, this);
                        resultBuilder.code = 4;
                        resultBuilder.httpCode = httpCode;
                        resultBuilder.message = errorMessage;
                        response = resultBuilder.build();
                    }
                }
            }
            catch (HttpException ex) {
                // A thrown HttpException gives code 2 with httpCode set to -1.
                errorMessage = "request http dns has HttpException: " + ex;
                ResultBuilder resultBuilder = new ResultBuilder(holder, this);
                resultBuilder.code = 2;
                resultBuilder.httpCode = -1;
                resultBuilder.message = errorMessage;
                response = resultBuilder.build();
            }
        }

        if (DLog.logEnabled) {
            DLog.error("HttpDnsInterceptor", errorMessage);
        }
        // Any response reaching here failed; if another interceptor follows, its answer replaces
        // this one, so a failure is only returned from the last interceptor.
        if (holder.current() != null) {
            if (DLog.logEnabled) {
                DLog.warn("HttpDnsInterceptor", "request http dns failed! next to request " + holder.current().name + " dns.");
            }
            response = (DnsResponse) holder.proceed();
        }
        return response;
    }
}
