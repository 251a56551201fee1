/*
 * Answers a DNS request from the in-memory cache before any network lookup, keyed by the request's
 * cache key. A fresh entry whose source bit is set in the request's lastStatus is returned at
 * once, and with the optimistic switch on, a stale entry for a listed host may be returned while
 * AsyncCacheCall refreshes it in the background. In retry mode the entry's modes are stripped from
 * the request's retryCount, and the request fails if no mode is left. Every other case falls
 * through to the next interceptor, whose result is stored with saveToCache, which updates the map
 * and queues a SaveHostTask.
 */
package dns.interceptor;

import android.text.TextUtils;

import androidx.appcompat.widget.l1_2;

import app.cache.DnsInfo;
import app.cache.SaveHostTask;
import app.compat.StringLogHelper;
import app.dns.task.RequestContext;
import app.http.HttpRequest;
import app.io.DnsCache;
import app.log.DLog;
import chain.InterceptorChain;
import dns.config.DnsConfig;
import request.DnsResponse;
import request.ResultBuilder;
import httpdns.dispatch.Dispatcher;
import httpdns.dispatch.TaskDispatcher;
import sysprops.DnsUtils;
import task.NamedTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class CacheInterceptor extends NamedTask {

    public CacheInterceptor() {
        super("cache");
    }

    @Override
    public final Object intercept(InterceptorChain holder) {
        ResultBuilder resultBuilder;

        RequestContext context = holder.listener;
        HttpRequest request = context.request;
        String cacheKey = request.cacheKey;
        DnsCache dnsCache = context.dnsCache;

        DnsInfo dnsInfo;
        // An empty or null key skips the lookup, so the request is treated as a cache miss.
        if (TextUtils.isEmpty(cacheKey)) {
            dnsInfo = null;
        } else {
            dnsInfo = (DnsInfo) ((ConcurrentHashMap) dnsCache.map).get(cacheKey);
        }

        String failedMessage;
        long timeLimit;

        lookup:
        {
            // The block labelled lookup only builds failure results; leaving it by any path other
            // than a return leads to the fallback to the next interceptor below.
            if (dnsInfo == null || dnsInfo.isEmpty()) {
                resultBuilder = new ResultBuilder(holder, this);
                resultBuilder.dnsInfo = dnsInfo;
                resultBuilder.code = -12;
                resultBuilder.message = (failedMessage = "request cache ip failed! no ip!");
                resultBuilder.build();

            } else if (!DnsUtils.isValid(dnsInfo, context.config.getErrorIps())) {
                // Entries whose IPs fail the check against the configured error IPs are not
                // served, code -15.
                failedMessage = "request cache ip is invalid for config! ip: " + Arrays.toString(dnsInfo.ips);
                ResultBuilder builder1 = new ResultBuilder(holder, this);
                builder1.dnsInfo = dnsInfo;
                builder1.code = -15;
                builder1.success = false;
                builder1.message = failedMessage;
                builder1.build();

            } else {

                DnsConfig config = context.config;
                // Multiplying by one second in seconds keeps timeLimit equal to cacheTime,
                // compared with the entry age in seconds: with cacheTime 60, an entry written at
                // 1000 s is expired at 1061 s. A cacheTime of 0 or less marks every entry expired.
                timeLimit = config.cacheTime * TimeUnit.SECONDS.toSeconds(1L);
                failedMessage = "request cache ip failed! not the given mode!";
                boolean isExpire = timeLimit <= 0 || (System.currentTimeMillis() / 1000) - dnsInfo.time > timeLimit;

                if (isExpire) {
                    if (config.optimisticSwitch) {
                        String host = dnsInfo.host;
                        // The optimistic domain list is parsed from JSON once and kept on the
                        // config; a parse error keeps the items read so far, and an empty string
                        // yields an empty list.
                        if (config.domainList == null) {
                            ArrayList<String> parsedList = new ArrayList<>();
                            if (!TextUtils.isEmpty(config.optimisticList)) {
                                try {
                                    JSONArray array = new JSONArray(config.optimisticList);
                                    for (int i = 0; i < array.length(); i++) {
                                        parsedList.add(array.optString(i));
                                    }
                                } catch (JSONException e) {
                                    if (DLog.logEnabled) {
                                        DLog.warn("Config", "getOptimisticList Exception: " + e);
                                    }
                                }
                            }
                            config.domainList = parsedList;
                        }
                        ArrayList<String> optimisticList = config.domainList;
                        if (optimisticList != null && !optimisticList.isEmpty()) {
                            for (String item : optimisticList) {
                                if (host != null && !TextUtils.isEmpty(item)) {
                                    // Items are matched as regular expressions; a leading '*' gets
                                    // a '.' prepended so that '*.a.b' becomes '.*.a.b', which
                                    // matches a host such as 'x.a.b'. The first matching item
                                    // decides the outcome.
                                    if (item.startsWith("*")) {
                                        item = "." + item;
                                    }
                                    if (item.trim().equals(host) || host.matches(item)) {
                                        if (config.cacheTime <= 0) {
                                            break;
                                        }
                                        // A stale entry is served only within optimisticTime
                                        // seconds past cacheTime and under DnsInfo.maxCacheAge:
                                        // with cacheTime 60 and optimisticTime 30, an age of 80 s
                                        // gives 20 and is served, while 100 s gives 40 and breaks
                                        // out to the expired result.
                                        long timeContrast = System.currentTimeMillis() / 1000 - dnsInfo.time;
                                        if (timeContrast > DnsInfo.maxCacheAge || timeContrast - config.cacheTime > config.optimisticTime) {
                                            break;
                                        }
                                        int type = dnsInfo.source;
                                        // The entry's source is tested as a bit of lastStatus:
                                        // lastStatus 6 accepts source 4, while lastStatus 2 does
                                        // not.
                                        boolean bool = (request.lastStatus & type) != 0;
                                        if (bool) {
                                            String resultType = type == 2 ? "local" : type == 4 ? "http" : "";
                                            String msg = l1_2.p(new StringBuilder("get ip from cache by optimism! host: ")
                                                    .append(request.getHost()).append(", info:"), Arrays.toString(dnsInfo.ips), ", from: ", resultType);
                                            if (DLog.logEnabled) {
                                                DLog.info("CacheInterceptor", msg);
                                            }
                                            ResultBuilder builder2 = new ResultBuilder(holder, this);
                                            builder2.code = 11;
                                            builder2.success = true;
                                            builder2.dnsInfo = dnsInfo;
                                            builder2.source = type;
                                            builder2.message = msg;
                                            DnsResponse response2 = builder2.build();
                                            // The stale answer is returned at once while
                                            // AsyncCacheCall, with an empty name argument,
                                            // continues the chain on the dispatcher and writes the
                                            // fresh result to the cache.
                                            Object[] objArr = new Object[]{""};
                                            TaskDispatcher dispatcher = context.dispatcher;
                                            AsyncCacheCall asyncCall = new AsyncCacheCall(this, objArr, holder, dnsCache, request, dispatcher);
                                            ((Dispatcher) dispatcher).enqueue(asyncCall);
                                            return response2;
                                        } else {
                                            ResultBuilder builder3 = new ResultBuilder(holder, this);
                                            builder3.dnsInfo = dnsInfo;
                                            builder3.code = -14;
                                            builder3.success = false;
                                            builder3.message = "request cache ip failed! not the given mode!";
                                            builder3.build();
                                            failedMessage = "request cache ip failed! not the given mode!";
                                            // Breaking out of lookup skips the expired result and
                                            // goes straight to the fallback.
                                            break lookup;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached for any expired entry not served optimistically, including when no
                    // list item matches the host.
                    ResultBuilder builderX = new ResultBuilder(holder, this);
                    builderX.dnsInfo = dnsInfo;
                    builderX.code = -11;
                    builderX.success = false;
                    builderX.message = (failedMessage = "request cache ip failed! return expire ip!");

                    builderX.build();
                } else {

                    // In retry mode a fresh entry is never returned; instead the modes it records
                    // are removed from retryCount so later interceptors skip them.
                    if (request.cacheable) {
                        int currentStatus = dnsInfo.modes;
                        // Example: retryCount 14 (bits 2, 4 and 8) and modes 6 leave retryCount 8,
                        // so only the mode with bit 8 remains.
                        request.retryCount &= ~currentStatus;
                        // A record whose modes are exactly 6 is removed from the map and queued to
                        // SaveHostTask with argument 1, where saveToCache uses 0; this only
                        // happens when the request has a cache key.
                        if (currentStatus == 6) {
                            if (DLog.logEnabled) {
                                DLog.info("CacheInterceptor", "delete dns info from cache and database! key:" + dnsInfo.cacheKey);
                            }
                            if (request.cacheKey != null) {
                                String key = dnsInfo.cacheKey;
                                if (key != null) {
                                    ((ConcurrentHashMap) dnsCache.map).remove(key);
                                }
                                ((ThreadPoolExecutor) dnsCache.executor).execute(new SaveHostTask(dnsCache, new Object[0], dnsInfo, 1));
                            }
                        }
                        if (DLog.logEnabled) {
                            DLog.info("CacheInterceptor", StringLogHelper.newBuilder("[Retry] cache record not expire, remove dns mode: ", currentStatus, ", applicable: ").append(request.retryCount).toString());
                        }

                        // any of the modes 2, 4 or 8 still applicable
                        boolean hasMode = (request.retryCount & 0xe) != 0;

                        // With no mode bits left the request ends here with -5 instead of trying
                        // further interceptors.
                        if (!hasMode) {
                            if (DLog.logEnabled) {
                                DLog.error("CacheInterceptor", "[Retry] no applicable dns mode!");
                            }
                            ResultBuilder builder5 = new ResultBuilder(holder, this);
                            builder5.code = -5;
                            builder5.message = "[Retry] no applicable dns mode!";
                            return builder5.build();
                        }
                        // failedMessage must be set before the shared fallback, so retry mode logs
                        // an empty message there.
                        failedMessage = "";
                    } else {
                        // Outside retry mode a fresh entry is served, code 10, only when its
                        // source bit is in lastStatus; otherwise the result is -14 and the chain
                        // moves on.
                        int currentStatus = dnsInfo.source;
                        boolean hasMode = (request.lastStatus & currentStatus) != 0;
                        if (hasMode) {
                            String resultType = currentStatus == 2 ? "local" : currentStatus == 4 ? "http" : "";
                            String msg = l1_2.p(new StringBuilder("get ip from cache by config! host: ")
                                    .append(request.getHost()).append(", info:"), Arrays.toString(dnsInfo.ips), ", from: ", resultType);
                            if (DLog.logEnabled) {
                                DLog.info("CacheInterceptor", msg);
                            }
                            ResultBuilder builder7 = new ResultBuilder(holder, this);
                            builder7.code = 10;
                            builder7.success = true;
                            builder7.dnsInfo = dnsInfo;
                            builder7.source = currentStatus;
                            builder7.message = msg;
                            return builder7.build();
                        }
                        ResultBuilder builder8 = new ResultBuilder(holder, this);
                        builder8.dnsInfo = dnsInfo;
                        builder8.code = -14;
                        builder8.success = false;
                        builder8.message = (failedMessage = "request cache ip failed! not the given mode!");

                        builder8.build();
                    }
                }
            }
        }

        if (DLog.logEnabled) {
            DLog.error("CacheInterceptor", failedMessage);
        }
        // current() returning null means no interceptor follows, so there is nothing to fall back
        // to and -13 is returned.
        if (holder.current() == null) {
            if (DLog.logEnabled) {
                DLog.error("CacheInterceptor", "this interceptor is last, logical exception!");
            }
            ResultBuilder builder9 = new ResultBuilder(holder, this);
            builder9.code = -13;
            builder9.message = "this interceptor is last, logical exception!";
            return builder9.build();
        } else {
            if (DLog.logEnabled) {
                DLog.warn("CacheInterceptor", "request cache dns failed! next to request " + holder.current().name + " dns.");
            }
            DnsResponse response13 = (DnsResponse) holder.proceed();

            DnsInfo info = response13 == null ? null : response13.dnsInfo;
            // In retry mode a cached entry whose modes were a single value 2, 4 or 8 is merged
            // into the new result's modes, so tried modes accumulate: old modes 2 and an http
            // result with modes 4 give 6, which the next retry strips from retryCount and removes
            // from the map.
            int typeValue = 0;
            if (dnsInfo != null) {
                typeValue = dnsInfo.modes;
            }

            if (request.cacheable && info != null && (typeValue == 2 || typeValue == 4 || typeValue == 8)) {
                info.modes |= typeValue;
            }
            saveToCache(dnsCache, info, request);
            return response13;
        }
    }

    /**
     * Stores a result under the request's cache key unless it is null, empty or has source 8, or
     * the key is null. The replaced entry's id is copied onto the new one before it is queued to
     * SaveHostTask with argument 0.
     */
    public static void saveToCache(DnsCache dnsCache, DnsInfo newDnsInfo, HttpRequest request) {
        if (newDnsInfo != null && !newDnsInfo.isEmpty() && newDnsInfo.source != 8) {
            if (DLog.logEnabled) {
                DLog.info("CacheInterceptor", "save dns ips to database! info:" + Arrays.toString(newDnsInfo.ips));
            }
            String key = request.cacheKey;
            if (key != null) {

                DnsInfo oldInfo = (DnsInfo) ((ConcurrentHashMap) dnsCache.map).put(key, newDnsInfo);
                if (oldInfo != null) {
                    newDnsInfo.id = oldInfo.id;
                }
                ((ThreadPoolExecutor) dnsCache.executor).execute(new SaveHostTask(dnsCache, new Object[0], newDnsInfo, 0));
            }
        }
    }
}
