/*
 * Records DNS diagnostics for each interceptor in one lookup and reports them as a sampled
 * analytics event. The chain calls onEnter, onResult and onExit around each task. A task whose
 * name is in interceptorNames gets a DnsInfo record, filled from the request and config on entry,
 * from the response on result, and with timings on exit. interceptorStack tracks every running
 * task and monitorStack only the watched ones, so nesting decides which record a result lands in.
 * Once every task has exited and httpFallback is true, completedEntries become one JSON event
 * handed to reporter.send.
 */
package net.synerel;

import app.compat.StringLogHelper;

import dialog.ConfigHolder;

import androidx.appcompat.app.BaseCollector;

import app.analytics.DnsInfo;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;
import java.util.Stack;

import app.dns.task.RequestContext;

import chain.ChainListener;
import chain.InterceptorChain;

import dns.config.DnsConfig;
import dns.interceptor.CacheInterceptor;
import dns.interceptor.HttpDnsInterceptor;

import app.log.DLog;

import request.DnsResponse;

import task.NamedTask;

import app.http.BackupHostRequest;

import model.ConfigItem;

import data.ConfigData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestParams
implements ChainListener {
    /**
     * The watched interceptor that exited most recently. Its dnsTimestamp is subtracted from the
     * next exit's elapsed time to give that interceptor its own cost.
     */
    public DnsInfo lastCompleted;
    /**
     * Count of watched interceptors currently open. onEnter raises it and onExit lowers it.
     */
    public int depth = 0;
    /**
     * Every record created, in entry order, so index 0 is the first interceptor entered, and its
     * dnsTimestamp is used as the total cost.
     */
    public final ArrayList completedEntries = new ArrayList();
    /**
     * Records of watched interceptors that have entered but not exited. onResult writes into the
     * top one.
     */
    public final Stack monitorStack = new Stack<Object>();
    /**
     * All running tasks, watched or not. The event is reported only when this stack becomes empty.
     */
    public final Stack interceptorStack = new Stack<Object>();
    /**
     * Gates reporting in onExit. For a cacheable request it is cleared on entering a
     * CacheInterceptor and set on entering any other watched interceptor.
     */
    public boolean httpFallback = true;
    public final BaseCollector reporter;
    public final ArrayList interceptorNames;

    /**
     * reporter may be null. Records are then still collected, but nothing is sent.
     */
    public RequestParams(BaseCollector configHelper) {
        this.reporter = configHelper;
        this.interceptorNames = new ArrayList();
        this.interceptorNames.add("cache");
        this.interceptorNames.add("local");
        this.interceptorNames.add("http");
        this.interceptorNames.add("guaranteed");
    }

    /**
     * Pushes every task onto interceptorStack, but only a watched name gets a record, pushed onto
     * monitorStack and appended to completedEntries. The chain listener's request must be a
     * BackupHostRequest, or the cast throws.
     */
    @Override
    public final void onEnter(InterceptorChain interceptorChain, NamedTask namedTask) {
        if (DLog.sensitiveLog) {
            DLog.info("DnsInterceptorMonitor", "onInterceptorStart , name:" + namedTask.name);
        }
        this.interceptorStack.add(namedTask);
        if (this.interceptorNames.contains(namedTask.name)) {
            String phase;
            // depth++ hands the constructor the old depth, while order below gets the new one. The
            // first watched interceptor is built with 0 and gets order 1; one nested inside it is
            // built with 1 and gets order 2.
            DnsInfo dnsInfo = new DnsInfo(this.depth++, phase = namedTask.name);
            RequestContext requestContext = interceptorChain.listener;
            BackupHostRequest backupHostRequest = (BackupHostRequest) requestContext.request;
            DnsConfig dnsConfig = requestContext.config;
            dnsInfo.dnsHost = backupHostRequest.getHost();
            dnsInfo.dnsPhase = phase;
            // Only scheme 2 is labelled https; any other value is reported as http.
            dnsInfo.dnsScheme = dnsConfig.scheme == 2 ? "https" : "http";
            dnsInfo.mainDomain = backupHostRequest.hostIndex == 0;
            dnsInfo.dnsServerIp = backupHostRequest.getServerIp();
            dnsInfo.order = this.depth;
            if (backupHostRequest.httpOnly) {
                dnsInfo.httpOnly = true;
            }
            if (backupHostRequest.cacheable) {
                dnsInfo.isRetry = true;
                if (namedTask instanceof CacheInterceptor) {
                    this.httpFallback = false;
                } else {
                    this.httpFallback = true;
                }
            }
            // With linkSwitch on, the request's current host is kept, and it becomes the event's
            // url if this is the first record.
            if (dnsConfig.linkSwitch) {
                dnsInfo.hasExtra = true;
                dnsInfo.extraInfo = backupHostRequest.currentHost;
            } else {
                dnsInfo.hasExtra = false;
            }
            this.monitorStack.add(dnsInfo);
            this.completedEntries.add(dnsInfo);
        }
    }

    /**
     * Fills the record on top of monitorStack, which belongs to the innermost watched interceptor
     * still open, whatever namedTask is. A null response or an empty stack leaves every record
     * unchanged.
     */
    @Override
    public final void onResult(NamedTask namedTask, Object object) {
        DnsResponse dnsResponse = (DnsResponse) object;
        Stack stack = this.monitorStack;
        if (stack.isEmpty()) {
            if (DLog.sensitiveLog) {
                DLog.warn("DnsInterceptorMonitor", "monitorStack is empty!");
            }
        } else {
            DnsInfo dnsInfo = (DnsInfo) stack.peek();
            if (dnsResponse != null && dnsInfo != null) {
                dnsInfo.errorInfo = dnsResponse.message;
                dnsInfo.dnsStatusCode = dnsResponse.code;
                // The HTTP response code and the detail flag are recorded only for
                // HttpDnsInterceptor tasks.
                if (namedTask instanceof HttpDnsInterceptor) {
                    dnsInfo.hasDnsDetail = true;
                    dnsInfo.dnsResponseCode = dnsResponse.httpCode;
                }
                app.cache.DnsInfo dnsResult = dnsResponse.dnsInfo;
                String result;
                // Without a resolved DnsInfo, dnsResultIp and dnsStatus are not written; only the
                // log shows an empty result.
                if (dnsResult != null) {
                    result = Arrays.toString(dnsResult.ips);
                    dnsInfo.dnsResultIp = result;
                    dnsInfo.dnsStatus = dnsResponse.success;
                } else {
                    result = "";
                }
                if (DLog.sensitiveLog) {
                    DLog.info("DnsInterceptorMonitor",
                            "onMonitorPoint interceptor name:" + namedTask.name + ", status:" + dnsResponse.success
                            + ", statusCode:" + dnsResponse.code + ", responseCode" + dnsResponse.httpCode
                            + ", msg:" + dnsResponse.message + ", result:" + result);
                }
            }
        }
    }

    /**
     * Removes the task from interceptorStack, and for a watched name pops its record and computes
     * its timings. A watched exit without a matching onEnter pops an empty Stack and throws
     * EmptyStackException.
     */
    @Override
    public final void onExit(NamedTask namedTask) {
        boolean bl = DLog.sensitiveLog;
        String interceptorName = namedTask.name;
        if (bl) {
            DLog.info("DnsInterceptorMonitor", "onInterceptorEnd , name:" + interceptorName);
        }
        AbstractCollection stack = this.interceptorStack;
        stack.remove(namedTask);
        boolean contains = this.interceptorNames.contains(interceptorName);
        long totalCost = 0L;
        if (contains) {
            DnsInfo dnsInfo = (DnsInfo) this.monitorStack.pop();
            if (dnsInfo != null) {
                // dnsTimestamp spans from the record's startTime to this exit, so an outer
                // interceptor's value includes the time of its inner ones.
                long elapsed = dnsInfo.dnsTimestamp = System.currentTimeMillis() - dnsInfo.startTime;
                DnsInfo previous = this.lastCompleted;
                // The interceptor's own cost is its elapsed time minus the previous exit's elapsed
                // time. If an inner http interceptor exits after 120 ms and its outer cache
                // interceptor after 150 ms, the outer one gets 150 - 120 = 30 ms.
                dnsInfo.dnsCost = elapsed - (previous != null ? previous.dnsTimestamp : 0L);
                if (bl) {
                    DLog.info("DnsInterceptorMonitor",
                            StringLogHelper.join("interceptor:", interceptorName, ", DnsCost:").append(dnsInfo.dnsCost).toString());
                }
            }
            this.lastCompleted = dnsInfo;
            this.depth--;
        }
        // Once interceptorStack is empty no task is running, so the event is built on the last
        // exit of the chain.
        if (stack.isEmpty() && this.httpFallback) {
            BaseCollector reporter = this.reporter;
            if (reporter != null) {
                ArrayList entries = this.completedEntries;
                String eventTime = String.valueOf(System.currentTimeMillis());
                String extraInfo;
                if (entries != null && !entries.isEmpty()) {
                    DnsInfo first = (DnsInfo) entries.get(0);
                    totalCost = first.dnsTimestamp;
                    String host = first.dnsHost;
                    if (bl) {
                        DLog.error("Event", "dns result: host=" + host + ", total cost=" + totalCost + " \u6beb\u79d2");
                    }
                    extraInfo = first.extraInfo;
                    if (bl) {
                        // Split the total cost using the first entry that went through http dns.
                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            DnsInfo entry = (DnsInfo) iterator.next();
                            // The split is only logged. It uses the first entry whose dnsPhase is
                            // "http"; the remainder is attributed to the sdk.
                            if ("http".equals(entry.dnsPhase)) {
                                DLog.error("Event",
                                        StringLogHelper.join("dns result: host=", host, ", http dns cost=").append(entry.dnsCost)
                                        .append(" \u6beb\u79d2").toString());
                                DLog.error("Event",
                                        StringLogHelper.join("dns result: host=", host, ", sdk dns cost=").append(totalCost - entry.dnsCost)
                                        .append(" \u6beb\u79d2").toString());
                                break;
                            }
                        }
                    }
                } else {
                    // With no records, the event carries total_cost 0 and an empty data_info
                    // array.
                    entries = null;
                    extraInfo = null;
                }
                DnsConfig dnsConfig = (DnsConfig) reporter.dnsConfig;
                // A missing config or a false monitorSwitch drops the event, with a warning when
                // logging is on.
                if (dnsConfig == null) {
                    if (DLog.logEnabled) {
                        DLog.warn("BaseCollector", "monitor data is disabled for empty config!");
                    }
                } else if (!dnsConfig.monitorSwitch) {
                    if (DLog.logEnabled) {
                        DLog.warn("BaseCollector", "monitor data is disabled by config!");
                    }
                } else {
                    int n = new Random().nextInt(100);
                    boolean bl2 = DLog.logEnabled;
                    if (bl2) {
                        DLog.info("BaseCollector",
                                StringLogHelper.joinNumber("random:", n, ", sample ratio:").append(((DnsConfig) reporter.dnsConfig).getSampleRatio()).toString());
                    }
                    // n runs from 0 to 99, and the event is sent when n <= sample ratio. A ratio
                    // of 30 sends for 31 of the 100 values, 99 or more always sends, and a
                    // negative ratio never sends.
                    if (n > ((DnsConfig) reporter.dnsConfig).getSampleRatio()) {
                        if (bl2) {
                            DLog.info("BaseCollector", "this Event is out of sampling range");
                        }
                    } else {
                        ConfigHolder configHolder = (ConfigHolder) reporter.configHolder;
                        String appVersion;
                        String sdkVersion;
                        String uid;
                        String appName;
                        // Without a configHolder the app fields stay null. org.json's put removes
                        // a key whose value is null, so those keys are absent from the event.
                        if (configHolder != null) {
                            Object data = configHolder.configData;
                            ConfigData configData = (ConfigData) data;
                            appName = ((ConfigItem) configData.appNameItem).value;
                            appVersion = ((ConfigItem) configData.appVersionItem).value;
                            sdkVersion = ((ConfigItem) configData.sdkVersionItem).value;
                            uid = ((ConfigItem) ((ConfigData) data).uidItem).value;
                        } else {
                            appName = null;
                            sdkVersion = null;
                            uid = null;
                            appVersion = null;
                        }
                        int strategy = ((DnsConfig) reporter.dnsConfig).strategy;
                        JSONObject object = new JSONObject();
                        try {
                            object.put("event_id", "00001|211");
                            object.put("event_time", eventTime);
                            object.put("client_ip", "");
                            object.put("uid", uid);
                            object.put("dns_strategy", strategy);
                            object.put("app_name", appName);
                            object.put("app_version", appVersion);
                            object.put("sdk_version", sdkVersion);
                            object.put("total_cost", totalCost);
                            JSONArray array = new JSONArray();
                            if (entries != null) {
                                Iterator iterator = entries.iterator();
                                while (iterator.hasNext()) {
                                    array.put(((DnsInfo) iterator.next()).toJson());
                                }
                                // url comes from the first record's extraInfo and is added only
                                // when linkSwitch was on as that record entered.
                                if (!entries.isEmpty() && ((DnsInfo) entries.get(0)).hasExtra) {
                                    object.put("url", extraInfo);
                                }
                            }
                            object.put("data_info", array);
                        } catch (JSONException jSONException) {
                            if (DLog.logEnabled) {
                                DLog.errorWithCause("Event", "event to Json exception!", jSONException);
                            }
                        }
                        reporter.send(object.toString());
                    }
                }
            }
        }
    }
}
