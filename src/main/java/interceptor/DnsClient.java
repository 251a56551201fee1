/*
 * Runs as one link of an interceptor chain, with the constructor's mode picking the behaviour. The
 * two config modes return a DnsConfig: one executes the config request itself and applies a parsed
 * JSON body, the other retries the chain over server IPs until the config is valid or servers run
 * out. The other modes return a DnsResponse: preset guaranteed IPs from the config, resolution
 * through LocalDnsResolver on another thread, or re-running the chain across backup hosts or
 * server IPs while results are missing or expired. Along the way the shared request is mutated:
 * indexes advance and retry bits are cleared.
 */
package interceptor;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import task.DnsTask;
import app.dns.task.RequestContext;

import callback.IpsCallback;

import chain.InterceptorChain;

import dns.config.DnsConfig;
import dns.config.OperatorIps;

import dns.interceptor.LocalDnsResolver;

import httpdns.dispatch.Dispatcher;

import org.json.JSONException;
import org.json.JSONObject;

import util.FileNameUtil;

import app.cache.DnsInfo;

import app.http.BackupHostParams;
import app.http.BackupHostRequest;
import app.http.ConfigRequest;
import app.http.HttpCallImpl;
import app.http.HttpException;
import app.http.HttpRequest;
import app.http.HttpResponse;

import app.log.DLog;

import request.DnsResponse;
import request.ResultBuilder;

import sysprops.DnsUtils;
import sysprops.NetworkHelper;

import task.NamedTask;

public final class DnsClient extends NamedTask {

    /**
     * Values outside 0 to 5 run the server-IP shift branch of interceptDns.
     */
    public final int mode;
    public DnsClient(int mode) {
        // Task name per mode. Any value outside 1 to 5 falls to the final http_config label, the
        // same as mode 0.
        super(mode == MODE_SHIFT_CONFIG_SERVER ? "shift_config_server" : (mode == MODE_GUARANTEED ? "guaranteed": (mode == MODE_LOCAL ? "local": (mode == MODE_SHIFT_BACKUP_HOST ? "shift_backup_host": (mode == MODE_SHIFT_SERVER_IP ? "shift_server_ip":"http_config")))));
        this.mode = mode;
    }

    /**
     * Mode codes: 0 and 1 are the config behaviours and 2 to 5 the DNS ones. The constructor's
     * naming and intercept both key off these values.
     */
    private static final int MODE_SHIFT_SERVER_IP = 5;
    private static final int MODE_SHIFT_CONFIG_SERVER = 1;
    private static final int MODE_SHIFT_BACKUP_HOST = 4;
    private static final int MODE_LOCAL = 3;
    private static final int MODE_GUARANTEED = 2;
    private static final int MODE_HTTP_CONFIG = 0;


    @Override
    public final Object intercept(InterceptorChain chain) {
        // Modes 0 and 1 yield a DnsConfig. Every other value, unknown ones included, goes to
        // interceptDns and yields a DnsResponse.
        switch (mode) {
            case MODE_HTTP_CONFIG:
                return interceptConfig(chain);
            case MODE_SHIFT_CONFIG_SERVER:
                return interceptConfig(chain);
            case MODE_GUARANTEED:
                return interceptDns(chain);
            case MODE_LOCAL:
                return interceptDns(chain);
            case MODE_SHIFT_BACKUP_HOST:
                return interceptDns(chain);
            case MODE_SHIFT_SERVER_IP:
                return interceptDns(chain);
            default:
                return interceptDns(chain);
        }
    }



    /**
     * intercept calls this for modes 0 and 1. Mode 0 takes the direct HTTP branch and any other
     * value takes the shift branch.
     */
    public final DnsConfig interceptConfig(InterceptorChain chain) {
        // Direct HTTP branch: the request is executed on the calling thread instead of calling
        // proceed, so no later interceptor runs in this mode.
        if (mode == MODE_HTTP_CONFIG) {

            RequestContext context = chain.listener;
            final HttpRequest request = context.request;
            HttpCallImpl httpCall = new HttpCallImpl(request, context.config, context.sslSocketFactory, context.hostnameVerifier);
            HttpResponse response = null;
            try {
                response = httpCall.execute();
            } catch (HttpException exception) {
                if (DLog.logEnabled) DLog.error("ConfigUpdateInterceptor", "http request has http exception\uff1a" + exception);
                // A transport exception ends the attempt at once, leaving the config as it was.
                return context.config;
            }

            // A carried error, a non-success code, an empty body or unparsable JSON only gets
            // logged. The task below runs only when a JSON object was parsed.
            if (response.error != null) {
                if (DLog.logEnabled) DLog.errorWithCause("ConfigUpdateInterceptor", "http request has error!", (HttpException) response.error);
            } else if (!response.isSuccess()) {
                if (DLog.logEnabled) DLog.error("ConfigUpdateInterceptor", "http request failed! http code is " + response.httpCode);
            } else {
                if (DLog.logEnabled) DLog.info("ConfigUpdateInterceptor", "http request succeed!, result:" + (String) response.body);
                JSONObject jsonResult = null;
                if (response.isSuccess()) {
                    if (!TextUtils.isEmpty((String) response.body)) {
                        try {
                            jsonResult = new JSONObject((String) response.body);
                        } catch (JSONException e) {
                            if (DLog.logEnabled) DLog.errorWithCause("ConfigUpdateInterceptor", "parse config json exception!", e);
                        }
                    }
                }

                if (jsonResult != null) {
                    // Whatever the outcome, the same context.config object that the config task (DnsTask kind 3)
                    // receives is returned.
                    new DnsTask(jsonResult, context.config).run();
                }
            }

            return  context.config;
        } else {
            // Shift branch: it first asks the rest of the chain using the current server IP. It
            // then moves serverIndex forward one server at a time while the config is invalid and
            // updateState is not 2.
            RequestContext context = chain.listener;
            final HttpRequest request = (ConfigRequest) context.request;
            // Starts as the existing config, so if every attempt is skipped or throws, that config
            // is what the loop checks and the method returns.
            DnsConfig dnsConfig = context.config;

            if (DLog.logEnabled) DLog.info("ConfigShiftInterceptor", "request main server config ip:" + ((ConfigRequest)request).getServerIp());
            try {
                // makes the IOException handler below reachable
                if (false) {
                    throw (IOException) null;
                }
                // An empty server IP skips this attempt instead of failing, and the loop below
                // then moves on to the next index.
                if (!TextUtils.isEmpty(((ConfigRequest)request).getServerIp())) {
                    dnsConfig = (DnsConfig)chain.proceed();
                } else {
                    if (DLog.logEnabled) DLog.error("ConfigShiftInterceptor", "main server config ip is empty!");
                }
            } catch (IOException e) {
                if (DLog.logEnabled) DLog.errorWithCause("ConfigShiftInterceptor", "request config has io exception! main url:" + ((ConfigRequest)request).buildUrl(),e);
            }

            // Example: with serverCount 3, serverIndex 0 and an invalid result, indexes 1 and 2
            // are tried at most. The loop stops once serverIndex equals serverCount - 1.
            while (!dnsConfig.isValid() && dnsConfig.updateState != 2) {
                boolean hasServer = request.serverIndex < request.serverCount - 1;
                if (hasServer) {
                    request.serverIndex++;
                }
                if (hasServer) {
                    try {
                        if (DLog.logEnabled) DLog.info("ConfigShiftInterceptor", "request backup server config ip:" + ((ConfigRequest)request).getServerIp());
                        if (!TextUtils.isEmpty(((ConfigRequest)request).getServerIp())) {
                            dnsConfig = (DnsConfig)chain.proceed();
                        } else {
                            if (DLog.logEnabled) DLog.error("ConfigShiftInterceptor", "backup server config ip is empty!");
                        }
                    } catch (Exception e) {
                        if (DLog.logEnabled) DLog.errorWithCause("ConfigShiftInterceptor", "request config has error! backup url:" + ((ConfigRequest)request).buildUrl(),e);
                    }
                } else {
                    break;
                }
            }
            return dnsConfig;
        }
    }


    /**
     * Returns the response built or obtained by the branch for mode. The shift branches return
     * whatever the last chain run gave, which can be null.
     */
    public final DnsResponse interceptDns(InterceptorChain chain) {

        RequestContext context = chain.listener;
        HttpRequest request = context.request;
        switch (mode) {
            case MODE_GUARANTEED:
                ResultBuilder builderGuaranteed;
                DnsConfig dnsConfig = context.config;
                DnsResponse result = null;


                String host = request.getHost();
                // retryLogPrefix tags messages on the retry path. logPrefix tags the rest and
                // gains [Retry] and [Operator] as those cases apply.
                String retryLogPrefix = "[Retry]";
                String logPrefix = "";// 重试日志增加标识
                // For cacheable requests this case runs only when bit 0x8 of retryCount is set. It
                // clears the bit, so a later call with the same request takes the skip branch.
                if (request.cacheable) {
                    // 重试模式判断
                    if ((request.retryCount & 0x8) == 0) { //不处于guaranteed重试模式下
                        // A non-null current() is read as another interceptor left to try, so the
                        // request passes on. With none left, a -46 failure ends the chain.
                        if (chain.current() != null) {
                            if (DLog.logEnabled) DLog.warn("GuaranteedInterceptor", "[Retry] no mode for guaranteed dns! next to request " + chain.current().name + " dns.");
                            return  (DnsResponse) chain.proceed();
                        } else {
                            String errMsg = "[Retry] guaranteed dns is the last interceptor";
                            if (DLog.logEnabled) DLog.error("GuaranteedInterceptor", errMsg);
                            builderGuaranteed = new ResultBuilder(chain, this);
                            builderGuaranteed.code = -46;
                            builderGuaranteed.message = errMsg;
                            return builderGuaranteed.build();

                        }
                    } else {
                        request.retryCount = request.retryCount & (~0x8);
                        logPrefix = "[Retry]";
                    }
                }
                String errorLog = "";
                // The -2 and -33 failures return straight away. Unlike later failures in this
                // case, they never pass the request to the next interceptor.
                if (dnsConfig.forbidden == 0){
                    errorLog = logPrefix + "dns is forbidden!";
                    builderGuaranteed = new ResultBuilder(chain, this);
                    builderGuaranteed.code = -2;
                    builderGuaranteed.message = errorLog;
                    return builderGuaranteed.build();
                }else if (!dnsConfig.ipDirectGuaranteedEnable) { // 担保总开关关闭
                    errorLog = logPrefix + "ipDirectGuaranteed switch is closed!";
                    if (DLog.logEnabled)DLog.error("GuaranteedInterceptor", errorLog);
                    builderGuaranteed = new ResultBuilder(chain, this);
                    builderGuaranteed.code = -33;
                    builderGuaranteed.message = errorLog;
                    return builderGuaranteed.build();
                }
                // Both tables are built on first use from guaranteedDomainIpStr, mutating
                // context.config in place. Once operatorIpMap is non-null they are not rebuilt
                // here.
                if (dnsConfig.operatorIpMap == null) { // 担保表未初始化
                    dnsConfig.guaranteedIpMap = new HashMap<>();
                    dnsConfig.operatorIpMap = new HashMap<>();
                    dnsConfig.parseGuaranteedIps(dnsConfig.guaranteedDomainIpStr);
                }
                String ip = null;
                boolean useOperatorIp = false;
                //运营商 ip
                if (dnsConfig.operatorIpMap.containsKey(host)) {
                    if (dnsConfig.operatorIpMap == null) { //重新初始化
                        dnsConfig.guaranteedIpMap = new HashMap<>();
                        dnsConfig.operatorIpMap = new HashMap<>();
                        dnsConfig.parseGuaranteedIps(dnsConfig.guaranteedDomainIpStr);
                    }
                    OperatorIps operatorIps = (OperatorIps) dnsConfig.operatorIpMap.get(host);
                    // An entry counts only if at least one of its four IP strings is non-empty.
                    // Otherwise the generic table is consulted below.
                    if (operatorIps != null && (!TextUtils.isEmpty(operatorIps.cmIps) || !TextUtils.isEmpty(operatorIps.cuIps) || !TextUtils.isEmpty(operatorIps.ctIps) || !TextUtils.isEmpty(operatorIps.defaultIps))) {
                        useOperatorIp = true;
                        // 判断当前是否为移动、联通或电信网络，是则取出
                        if (NetworkHelper.operatorState.get() <= -1 || NetworkHelper.operatorState.get()== 1) {
                            ip = operatorIps.defaultIps;
                        } else {
                            Context appCtx = ((Dispatcher) context.dispatcher).appContext;
                            long now = System.currentTimeMillis();
                            // The carrier type is refreshed when more than updateInterval
                            // milliseconds separate now from the last update. Using abs makes a
                            // backward clock jump trigger a refresh too.
                            if (Math.abs(now - NetworkHelper.lastUpdateTime.get()) > NetworkHelper.updateInterval) {
                                NetworkHelper.refresh(appCtx);
                            }
                            int operatorType = NetworkHelper.operatorType.get();
                            if (DLog.logEnabled)DLog.info("GuaranteedInterceptor", "operator: " + operatorType);
                            // Types 1, 2 and 3 pick cmIps, cuIps and ctIps, and any other value
                            // picks defaultIps. The chosen string can be empty; the generic table
                            // is then skipped and the case fails with -32.
                            switch (operatorType) {
                                case 1:
                                    ip = operatorIps.cmIps;
                                    break;
                                case 2:
                                    ip = operatorIps.cuIps;
                                    break;
                                case 3:
                                    ip = operatorIps.ctIps;
                                    break;
                                default:
                                    ip = operatorIps.defaultIps;
                            }
                        }
                        logPrefix += "[Operator]";
                    }
                }
                if (!useOperatorIp) { //未取到运营商 ip
                    ip = dnsConfig.getGuaranteedIp(host);
                }
                List<String> hostIps = new ArrayList<>();
                // IP strings are comma-separated, so x,y gives [x, y]. A string of only commas
                // splits to nothing and leaves the list empty.
                if (!TextUtils.isEmpty(ip)) {
                    String[] ips = ip.split(",");
                    if (ips.length > 0) {
                        hostIps = Arrays.asList(ips);
                    }
                }
                if (hostIps.isEmpty()) {
                    errorLog = logPrefix + "no guaranteed ip for the host!";
                    builderGuaranteed = new ResultBuilder(chain, this);
                    builderGuaranteed.code = -32;
                    builderGuaranteed.message = errorLog;
                    result = builderGuaranteed.build();
                } else {
                    // IPs in the config's error list are dropped. If none survive, the result is
                    // -31.
                    List<String> allIps = DnsUtils.filterIps(hostIps, dnsConfig.getErrorIps()); // 过滤错误ip
                    if (allIps.isEmpty()) {
                        errorLog = FileNameUtil.withPrefix(logPrefix, "Guaranteed ip is invalid!");
                        builderGuaranteed = new ResultBuilder(chain, this);
                        builderGuaranteed.code = -31;
                        builderGuaranteed.message = errorLog;
                        result = builderGuaranteed.build();
                    } else {
                        // Outside retry mode the filtered IPs are returned directly with code 30
                        // and source 8, skipping the pick step.
                        if (!request.cacheable) { // 非'[Retry]'模式下，直接返回
                            DnsInfo dnsInfo = DnsInfo.of(0, allIps.toArray(new String[0]), host);
                            errorLog = logPrefix + "get ip from guaranteed successfully! host: " + host + ", ips: " + allIps;
                            if (DLog.logEnabled)DLog.info("GuaranteedInterceptor", errorLog);
                            builderGuaranteed = new ResultBuilder(chain, this);
                            builderGuaranteed.success = true;
                            builderGuaranteed.code = 30;
                            builderGuaranteed.dnsInfo = dnsInfo;
                            builderGuaranteed.source = 8;
                            builderGuaranteed.message = errorLog;
                            return builderGuaranteed.build();
                        }
                        // The list from pickIps drives the retry result. When operator IPs give an
                        // empty list, the generic guaranteed IPs are filtered and picked instead.
                        List<String> failedCacheIps = DnsUtils.pickIps(allIps, null);
                        if (useOperatorIp && failedCacheIps.isEmpty()) {
                            // 优先使用运营商落地ip，当运营商落地ip全部无效时，延用原逻辑返回其他落地ip
                            String guaranteedIp = dnsConfig.getGuaranteedIp(host);
                            List<String> allGuaranteedIps = new ArrayList<>();
                            if (!TextUtils.isEmpty(guaranteedIp)) {
                                String[] guaranteedIps = guaranteedIp.split(",");
                                if (guaranteedIps.length > 0) {
                                    allGuaranteedIps = Arrays.asList(guaranteedIps);
                                }
                            }
                            allIps = DnsUtils.filterIps(allGuaranteedIps, dnsConfig.getErrorIps());
                            failedCacheIps = DnsUtils.pickIps(allIps,null);
                        } else {
                            // Only here does the retry log prefix take logPrefix. After the
                            // generic fallback it stays [Retry] without [Operator].
                            retryLogPrefix = logPrefix;
                        }
                        // An empty pick, even after the fallback, fails with -6.
                        if (failedCacheIps.isEmpty()) {
                            errorLog = FileNameUtil.withPrefix(retryLogPrefix, "no new ip by guaranteed retry");
                            builderGuaranteed = new ResultBuilder(chain, this);
                            builderGuaranteed.code = -6;
                            builderGuaranteed.message = errorLog;
                            result = builderGuaranteed.build();

                        } else {
                            String[] retryIps;
                            if (allIps.isEmpty()) {
                                retryIps = new String[0];
                            } else if (failedCacheIps.isEmpty()) {
                                retryIps = allIps.toArray(new String[0]);
                            } else { //返回的ip为[headerIp]+[failedCacheIp]
                                // Picked IPs go first, then the remaining filtered IPs in order
                                // without repeats. For example, picking [b] from [a, b, c] gives
                                // [b, a, c].
                                List<String> resultIps = new ArrayList<>(failedCacheIps);
                                for (String ips : allIps) {
                                    if (!failedCacheIps.contains(ips)) {
                                        resultIps.add(ips);
                                    }
                                }
                                retryIps = resultIps.toArray(new String[0]);
                            }
                            DnsInfo dnsInfo = DnsInfo.of(0, retryIps, host);
                            String[] hostIpArray = failedCacheIps.toArray(new String[0]);
                            errorLog = retryLogPrefix + "get ip from guaranteed successfully! host: " + host + ", ips: " + allIps;
                            if (DLog.logEnabled)DLog.info("GuaranteedInterceptor", errorLog);
                            builderGuaranteed = new ResultBuilder(chain, this);
                            builderGuaranteed.success = true;
                            builderGuaranteed.code = 30;
                            builderGuaranteed.dnsInfo = dnsInfo;
                            builderGuaranteed.source = 8;
                            builderGuaranteed.message = errorLog;
                            return builderGuaranteed.build();
                        }
                    }
                }
                // The -32, -31 and -6 failures reach here. They go to the next interceptor when
                // one remains; otherwise the failure response itself is returned.
                if (DLog.logEnabled)DLog.error("GuaranteedInterceptor", errorLog);
                if (chain.current() != null) {
                    if (DLog.logEnabled)DLog.warn("GuaranteedInterceptor", "get ip from guaranteed failed! next to request " + chain.current().name + " dns.");
                    result = (DnsResponse) chain.proceed();
                }
                return  result;

            case MODE_LOCAL:
                ResultBuilder builderLocal;
                DnsConfig dnsConfigLocal = context.config;
                DnsResponse dnsResponseLocal = null;
                String hostLocal = request.getHost();
                // Same retry gating as the guaranteed case, but keyed on bit 0x2 and failing with
                // -44 when no interceptor follows.
                if (request.cacheable) {
                    // 重试模式判断
                    if ((request.retryCount & 0x2) == 0) {  //not local dns
                        if ((chain.current() != null)) {
                            if (DLog.logEnabled)DLog.warn("LocalDnsInterceptor", "[Retry] no mode for local dns! next to request " + chain.current().name + " dns.");
                            dnsResponseLocal = (DnsResponse) chain.proceed();
                            return dnsResponseLocal;
                        } else {// Local dns 是最后一个Listener
                            String errMsg = "[Retry] local dns is the last interceptor";
                            if (DLog.logEnabled)DLog.error("LocalDnsInterceptor", errMsg);
                            builderLocal = new ResultBuilder(chain, this);
                            builderLocal.code = -44;
                            builderLocal.message = errMsg;
                            dnsResponseLocal = builderLocal.build();
                            return dnsResponseLocal;
                        }
                    } else {
                        request.retryCount = request.retryCount & (~0x2);
                    }
                }
                // 异步获取ip
                String[] exceptionMsg = new String[1];
                // Resolution runs on CompletableFuture's default async executor. The one-element
                // exceptionMsg array is handed to the resolver so a message can come back from
                // that thread.
                CompletableFuture<ArrayList<String>> future = CompletableFuture.supplyAsync(new LocalDnsResolver(this, hostLocal, exceptionMsg));
                List<String> ips = null;
                try {
                    int localDnsTimeout = dnsConfigLocal.localDnsTimeout;
                    // A non-positive timeout falls back to 10 seconds, so a localDnsTimeout of 0
                    // waits at most 10 s for the resolver.
                    if (localDnsTimeout <= 0) localDnsTimeout = 10;
                    ips = future.get(localDnsTimeout, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    exceptionMsg[0] = e.toString();
                    if (DLog.logEnabled)DLog.error("LocalDnsInterceptor", "LocalDns future get exception: " + e);
                }
                String errorMsg;
                if (ips != null && !ips.isEmpty()) {
                    // 过滤错误ip
                    List<String> localResolverFail = DnsUtils.filterIps(ips, dnsConfigLocal.getErrorIps());
                    String[] localIpArray = localResolverFail.toArray(new String[0]);
                    builderLocal = new ResultBuilder(chain, this);
                    builderLocal.ips = localResolverFail.toString();
                    // This builder, with its ips text and provider, serves the success, -6 and -21
                    // outcomes alike.
                    builderLocal.provider = new IpsCallback(this, 7, localIpArray);
                    if (localIpArray.length > 0) {
                        // Outside retry mode the filtered IPs are returned as a success with code
                        // 20 and source 2.
                        if (!request.cacheable) { // 非'[Retry]'模式下，直接返回
                            String successMsg = "request dns ip from local successfully! ips:" + localResolverFail.toString();
                            if (DLog.logEnabled)DLog.info("LocalDnsInterceptor", successMsg);
                            builderLocal.code = 20;
                            builderLocal.success = true;
                            builderLocal.source = 2;
                            builderLocal.message = successMsg;
                            DnsResponse dnsResponse = builderLocal.build();
                            return dnsResponse;
                        } else {
                            // In retry mode a non-empty pick is merged with all filtered IPs into
                            // dnsInfo. A null or empty pick gives -6.
                            String[] retryIps = DnsUtils.pickIpArray(localIpArray, null);
                            if (retryIps != null&&retryIps.length > 0) {
                                builderLocal.dnsInfo = DnsInfo.of(0, DnsUtils.mergeIps(localIpArray, retryIps), request.getHost());
                                String successMsg = "[Retry] request dns ip from local successfully! ip:" + Arrays.asList(retryIps);
                                if (DLog.logEnabled)DLog.info("LocalDnsInterceptor", successMsg);
                                builderLocal.code = 20;
                                builderLocal.success = true;
                                builderLocal.source = 2;
                                builderLocal.message = successMsg;
                                return builderLocal.build();
                            } else {
                                builderLocal.code = -6;
                                errorMsg = "[Retry] no new ip by local retry";
                                builderLocal.message = errorMsg;
                                dnsResponseLocal = builderLocal.build();
                            }

                        }
                    } else {//ips中都是非法ip地址
                        // Reached when the resolver returned IPs but every one of them was in the
                        // error list.
                        errorMsg = "request local dns is invalid for config! ips :" + ips.toString();
                        builderLocal.code = -21;
                        builderLocal.message = errorMsg;
                        dnsResponseLocal = builderLocal.build();
                    }
                } else {
                    // Reached on null or empty resolver output. If nothing was stored in
                    // exceptionMsg[0], the message ends with the word null.
                    errorMsg = "local dns is null! exception:" + exceptionMsg[0];
                    builderLocal = new ResultBuilder(chain, this);
                    builderLocal.code = -22;
                    builderLocal.message = errorMsg;
                    dnsResponseLocal = builderLocal.build();
                }
                if (DLog.logEnabled)DLog.error("LocalDnsInterceptor", errorMsg);

                // As in the guaranteed case, the failure is replaced by the next interceptor's
                // answer when one remains.
                if (chain.current() != null) {
                    if (DLog.logEnabled)DLog.warn("LocalDnsInterceptor", "request local dns failed! next to request " + chain.current().name + " dns.");
                    dnsResponseLocal = (DnsResponse) chain.proceed();
                }
                return dnsResponseLocal;
            case MODE_SHIFT_BACKUP_HOST:
                // Both shift branches require a BackupHostRequest; any other request type makes
                // the cast throw ClassCastException.
                BackupHostRequest backupRequest = (BackupHostRequest) request;
                if (DLog.logEnabled)DLog.info("ShiftBackupHostInterceptor", "request params main host:" + ((BackupHostRequest)backupRequest).getHost());
                // The first run uses the current host. A null result, a null dnsInfo or expired
                // info counts as a failure and triggers a move to the next host.
                result = (DnsResponse) chain.proceed();
                while (true) {
                    if (result == null || result.dnsInfo == null || result.dnsInfo.isExpired()) {
                        // Example: 3 hosts starting at hostIndex 0 allow hosts 1 and 2 as retries,
                        // for three chain runs in all.
                        boolean hasHost = backupRequest.hostIndex < backupRequest.hosts.size() - 1;
                        if (hasHost) {
                            //shift backup host
                            backupRequest.hostIndex++;
                            // Each new host restarts at its first server IP. Its params are
                            // rebuilt from the request so the next run sends values for that host.
                            backupRequest.serverIndex = 0;
                            // resolve params
                            backupRequest.params = BackupHostParams.create(backupRequest.holder, backupRequest);
                            if (DLog.logEnabled)DLog.info("ShiftBackupHostInterceptor", "request params backup host:" + ((BackupHostRequest)backupRequest).getHost());
                            result = (DnsResponse) chain.proceed();
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // When every host fails, the last result is returned as is, which may be null or
                // expired.
                return result;
            default:
                // Server-IP shift: the same loop as the host shift, but it steps serverIndex
                // within the current host and calls updateHostHeader before each retry.
                BackupHostRequest backupIpRequest = (BackupHostRequest) request;
                if (DLog.logEnabled)DLog.info("ShiftServerIpInterceptor", "request dns by main-server-ip:" + ((BackupHostRequest)backupIpRequest).getServerIp());
                result = (DnsResponse) chain.proceed();
                while (true) {
                    if (result == null || result.dnsInfo == null || result.dnsInfo.isExpired()) {
                        // Example: serverCount 2 at serverIndex 0 allows one retry, on index 1.
                        boolean hasServer = backupIpRequest.serverIndex < backupIpRequest.serverCount - 1;
                        if (hasServer) {
                            //shift backup server ip
                            backupIpRequest.serverIndex++;

                            ((BackupHostRequest)backupIpRequest).updateHostHeader();
                            if (DLog.logEnabled)DLog.info("ShiftServerIpInterceptor", "request dns backup-server-ip:" + ((BackupHostRequest)backupIpRequest).getServerIp());
                            result = (DnsResponse) chain.proceed();
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                return result;
        }
    }




}
