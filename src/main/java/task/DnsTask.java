/*
 * Runs one unit of DNS-related work on a dispatcher, chosen by `kind`. Kind 0 loads config through
 * a `RequestContext` and then advances the dispatcher's queue. Kind 1 resolves one host through
 * the dispatcher's request pipeline. Kind 2 performs the one-time setup: it loads the persisted
 * config, wires the holders, registers a network callback and builds the DNS cache, whose executor
 * is then handed a kind-4 task. Kind 3 copies a server config JSON onto a `DnsConfig`, and any
 * other kind prunes and loads the on-disk host table into the cache map. The `target` and
 * `payload` fields are cast differently for each kind, so a task built with the wrong
 * kind/argument pairing fails with a ClassCastException inside `execute`.
 */
package task;

import net.syrovel.NetworkRefreshListener;
import app.dns.task.RequestContext;
import app.io.DnsCache;
import app.command.ActionCallback;
import app.compat.StringLogHelper;
import dns.config.ConfigUpdater;
import dns.config.DnsConfig;
import app.cache.DnsInfo;
import app.cache.FieldEntry;
import app.cache.HostDbHelper;
import httpdns.dispatch.DispatchTask;
import httpdns.dispatch.Dispatcher;
import httpdns.dispatch.TaskDispatcher;
import ui.actionmode.JobHolder;
import app.log.DLog;
import net.syrovel.NetworkChangeCallback;
import app.http.BackupHostRequest;
import net.synerel.RequestParams;
import request.DnsResponse;
import dialog.ConfigHolder;
import data.ConfigData;
import text.StringUtils;
import threadpool.WorkerThreadFactory;
import sysprops.Crypto;
import sysprops.DnsUtils;
import sysprops.NetworkHelper;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.BaseCollector;
import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.PostedJob;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dispatchable task whose three final fields fully describe the work, so one instance can be
 * queued on any executor and run later without extra state.
 */
public final class DnsTask extends DispatchTask {

    /**
     * Selects the branch in `execute`: 0, 1, 2 and 3 have dedicated cases, and every other value,
     * such as the 4 used by `init`, runs the database load.
     */
    public final int kind;
    /**
     * Cast per kind: `RequestContext` for 0, `PostedJob` for 1, `Dispatcher` for 2, `DnsConfig`
     * for 3, and `DnsCache` for any other kind.
     */
    public final Object target;
    /**
     * Cast per kind: `ActionCallback` for 0, the host string for 1, `JSONObject` for 3, and
     * `DnsConfig` for the database load; the kind-2 log line reads it as a `Context`.
     */
    public final Object payload;

    /**
     * General constructor used when the caller chooses the kind; `init` uses it to queue the cache
     * load with kind 4, the `DnsCache` as target and the config as payload.
     */
    public DnsTask(Object t, String name, Object[] args, Object p, int k) {
        super(name, args);
        this.kind = k;
        this.target = t;
        this.payload = p;
    }

    /**
     * Builds a kind-0 config load; the callback's `target` must be a `ConfigUpdater`, because
     * `execute` casts it to one on both the success and failure paths.
     */
    public DnsTask(RequestContext configUpdater, ActionCallback callback) {
        super("v-httpDns-call:%s", "");
        this.kind = 0;
        this.target = configUpdater;
        this.payload = callback;
    }

    /**
     * Builds a kind-3 parse; note that the argument order is swapped relative to the fields, so
     * the JSON ends up in `payload` and the config in `target`.
     */
    public DnsTask(JSONObject data, DnsConfig config) {
        super("v-parse-config");
        this.kind = 3;
        this.payload = data;
        this.target = config;
    }

    /**
     * Kind-2 setup. It reads everything from the `Dispatcher` in `target` and ends by setting
     * `runningCount` to 2, which is the value kind-1 tasks check before resolving.
     */
    private void init() {
        ConfigUpdater configUpdater = ((Dispatcher) target).timeoutPolicy;
        Context mContext = ((Dispatcher) target).appContext;
        String account = ((Dispatcher) target).accountId;

        // Looks up this package's ApplicationInfo with metadata; if there is no PackageManager or
        // the lookup throws, `ai` stays null and `updating` keeps its previous value.
        String mAppPackage = mContext.getPackageName();
        ApplicationInfo ai = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                ai = pm.getApplicationInfo(mAppPackage, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DLog.logEnabled) {
                DLog.errorWithCause("VersionUtil", "getApplicationInfo", e);
            }
        }
        if (ai != null) {
            // True only when both the persistent and the system flags are set; an ordinary
            // installed app lacks FLAG_SYSTEM, so it yields false.
            configUpdater.updating = (ai.flags & ApplicationInfo.FLAG_PERSISTENT) != 0
                    && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (DLog.logEnabled) {
                DLog.info("ConfigUpdater", "this " + (configUpdater.updating ? "is" : "is not") + " system persistent app");
            }
        }
        // The thread is started before `getLooper`, which blocks until the looper exists; the
        // updater's `handler` then posts its work onto this thread.
        HandlerThread mWorkThread = new HandlerThread("v-delay-config");
        mWorkThread.start();
        Looper workLooper = mWorkThread.getLooper();
        configUpdater.handler = new Handler(workLooper);

        String mAccountId;
        // Normalizes the account: empty, or equal to the package name, becomes "", and dots become
        // dashes. For example "a.b" on package "p.app" gives "a-b", while "p.app" itself gives "".
        if (TextUtils.isEmpty(account)) {
            mAccountId = "";
        } else {
            mAccountId = account.equals(mContext.getPackageName()) ? "" : account;
        }
        mAccountId = mAccountId.replaceAll("\\.", "-");
        // These defaults are set before the stored values are read, and the read loop below uses
        // each field's current value as its fallback, so they apply wherever nothing is stored.
        DnsConfig config = new DnsConfig(mContext, mAccountId);
        config.updateTime = 0;
        config.provider = 1;
        config.cacheTime = 1;
        config.scheme = 1;
        config.accountId = "00000";
        config.sampleRatio = "100";
        
        config.expireCount = 0;
        config.updateState = 0;
        // Loading runs under `config.lock`. The annotated field map is collected lazily once, and
        // the `dirty` flag makes the load happen at most once per config object.
        synchronized (config.lock) {
            if (config.pendingEdits == null) {
                config.pendingEdits = config.collectAnnotatedFields();
            }
            if (!config.dirty) {
                // For each annotated field, its current value becomes the default passed to
                // `getValue`, and the returned value is written back into the field by reflection.
                for (Map.Entry<String, FieldEntry> mapEntry : ((Map<String, FieldEntry>) config.pendingEdits).entrySet()) {
                    String name = mapEntry.getKey();
                    FieldEntry tag = mapEntry.getValue();
                    Object defaultValue = null;
                    Field field = tag.field;

                    try {
                        field.setAccessible(true);
                        // If the field cannot be read, the default stays null, so `getValue` is
                        // asked with a null fallback.
                        defaultValue = field.get(config);
                    } catch (Throwable ignored) {
                    }
                    tag.value = defaultValue;
                    Object partListType = config.getValue(name, tag.type, defaultValue);

                    // Decryption applies only to type-1 fields in group 1 whose stored value is
                    // non-null and is a different object from the default; the check is by
                    // reference, not `equals`.
                    if (partListType != null && partListType != tag.value && tag.group == 1) {
                        if (tag.type == 1) {
                            String s = null;
                            try {
                                // Any decrypt problem (empty result, non-ASCII text or a thrown
                                // exception) uses `continue`, so the field is never set and keeps
                                // the default assigned above.
                                s = Crypto.decrypt((String) partListType);
                                if (TextUtils.isEmpty(s)) {
                                    DLog.error("Cache", name + " decrypt failed!");
                                    continue;
                                }
                                // The regex requires the whole string to contain only characters 0
                                // to 127; for example, a single accented letter rejects the value.
                                if (TextUtils.isEmpty(s) || !s.matches("\\A\\p{ASCII}*\\z")) {
                                    DLog.error("Cache", name + " decrypt value is not ASCII characters");
                                    continue;
                                }
                                // Decrypted values containing "@@" go through `applyKeyValue`
                                // instead of the direct field write below.
                                if (s.contains("@@")) {
                                    config.applyKeyValue(name, s);
                                    continue;
                                }
                                partListType = s;
                            } catch (Throwable e) {
                                DLog.error("Cache", "config decrypt failed! field:" + tag.field.getName()
                                        + ", " + e.getMessage());
                                continue;
                            }
                        }
                    }
                    // Writes either the decrypted string or the raw stored value. Writing null
                    // into a primitive field makes `Field.set` throw, and that exception is
                    // swallowed, so the field keeps its value.
                    try {
                        tag.field.setAccessible(true);
                        tag.field.set(config, partListType);
                    } catch (Throwable ignored) {
                    }
                }
                // Marked loaded even when some fields were skipped, so later calls will not retry
                // them.
                config.dirty = true;
            }
        }
        if (DLog.logEnabled) {
            DLog.info("Config", "load local config [" + (TextUtils.isEmpty(mAccountId) ? mContext.getPackageName() : mAccountId) + "]: " + config.toString());
        }
        // This order matters: `ConfigHolder` reads `timeoutPolicy.config`, so that must be
        // assigned first, and `JobHolder` needs the session holder built on the line before it.
        configUpdater.config = config;
        ((Dispatcher) target).sessionHolder = new ConfigHolder(((Dispatcher) target).appContext, ((Dispatcher) target).accountId, ((Dispatcher) target).timeoutPolicy.config);
        ((Dispatcher) target).sessionHolder.configData = new ConfigData(((Dispatcher) target).appContext, ((Dispatcher) target).accountId);
        ((Dispatcher) target).callback = new JobHolder(((Dispatcher) target).timeoutPolicy.config, ((Dispatcher) target).sessionHolder);
        // The dispatcher's collector is optional; when it is present, it receives the same config
        // and holder before its own `init` runs.
        BaseCollector dispatcherConfig = ((Dispatcher) target).config;
        if (dispatcherConfig != null) {
            dispatcherConfig.dnsConfig = ((Dispatcher) target).timeoutPolicy.config;
            dispatcherConfig.configHolder = ((Dispatcher) target).sessionHolder;
            dispatcherConfig.init(((Dispatcher) target).appContext);
        }
        // A callback is registered only if none exists yet. The listener refers back to this task,
        // and any failure during registration sets the network state to 5.
        e_2 stateObserver = new e_2(((Dispatcher) target).appContext);
        NetworkRefreshListener listener = new NetworkRefreshListener(DnsTask.this);
        if ((ConnectivityManager.NetworkCallback) stateObserver.c == null) {
            try {
                stateObserver.c = new NetworkChangeCallback(stateObserver, listener);
                NetworkHelper.init((Context) stateObserver.b_4);
                ConnectivityManager cm = (ConnectivityManager) ((Context) stateObserver.b_4).getSystemService(Context.CONNECTIVITY_SERVICE);
                // `registerDefaultNetworkCallback` exists from API 24; on older platforms it
                // throws, which the Throwable catch turns into the state-5 fallback.
                cm.registerDefaultNetworkCallback((ConnectivityManager.NetworkCallback) stateObserver.c);
            } catch (Throwable t) {
                if (DLog.logEnabled) {
                    DLog.errorWithCause("NetStateObserver", "register NetworkCallback Exception:", t);
                }
                NetworkHelper.networkState.set(5);
            }
        }

        Context context = ((Dispatcher) target).appContext;
        String accountId = ((Dispatcher) target).accountId;
        // Builds the cache: a concurrent map of entries keyed by cache key, filled later by the
        // kind-4 task on the worker thread.
        DnsCache logger = new DnsCache();
        logger.map = new ConcurrentHashMap<>();
        logger.enabled = true;
        androidx.appcompat.widget.C_2 sessionManager = ((Dispatcher) target).resolver;

        // Same account normalization as at the top of `init`, repeated here to name the database
        // instance.
        String acc;
        if (TextUtils.isEmpty(accountId)) {
            acc = "";
        } else {
            acc = accountId.equals(context.getPackageName()) ? "" : accountId;
        }
        acc = acc.replaceAll("\\.", "-");

        // If no package name is stored yet, it is read from the context and stored once, but only
        // when it is non-empty.
        if (TextUtils.isEmpty((String) sessionManager.c)) {
            String packageName = ((Context) sessionManager.b).getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                sessionManager.c = packageName;
            }
        }
        String pkgName = (String) sessionManager.c;
        if (TextUtils.isEmpty((String) sessionManager.d)) {
            // The process name is resolved under a lock, and only when none is stored. It tries
            // `Application.getProcessName` on API 28 and above, then the cmdline helper, then the
            // activity-manager helper, and stores the result only if it is non-empty.
            synchronized (sessionManager.e) {
                String currentProcess;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        currentProcess = Application.getProcessName();
                        if (TextUtils.isEmpty(currentProcess)) {
                            currentProcess = "";
                        }
                    } catch (Throwable e) {
                        if (DLog.logEnabled) {
                            DLog.errorWithCause("ProcessInfo", "getProcessNameByApplication", e);
                        }
                        currentProcess = "";
                    }
                } else {
                    currentProcess = "";
                }
                // fall back to the other lookups when the platform call gives nothing
                if (TextUtils.isEmpty(currentProcess)) {
                    currentProcess = androidx.appcompat.widget.C_2.processNameFromCmdline();
                }
                if (TextUtils.isEmpty(currentProcess)) {
                    currentProcess = androidx.appcompat.widget.C_2.processNameFromActivityManager((Context) sessionManager.b);
                }
                if (!TextUtils.isEmpty(currentProcess)) {
                    sessionManager.d = currentProcess;
                }
            }
        }
        String processName = (String) sessionManager.d;
        // Derives the process suffix. The main process, whose name equals the package, gives "".
        // "p.app:remote" gives "remote". A name with no colon, or with the colon at index 0, is
        // kept whole.
        if (pkgName.equals(processName)) {
            processName = "";
        } else {
            int endIndex = processName.indexOf(":");
            if (endIndex > 0) {
                processName = processName.substring(endIndex + 1);
            }
        }
        // Empty parts add nothing, so the main process with no account yields an empty instance
        // name.
        String progPkgName = TextUtils.isEmpty(processName) ? "" : StringUtils.withPrefix("_", processName);
        String accountSuffix = !TextUtils.isEmpty(acc) ? StringUtils.withPrefix("_", acc) : "";
        String mInstanceName = progPkgName + accountSuffix;

        // The database helper is keyed by the instance name, so each process and account
        // combination opens its own helper.
        logger.hostDb = new HostDbHelper(context, mInstanceName);
        DnsConfig dnsConfig = ((Dispatcher) target).timeoutPolicy.config;

        LinkedBlockingQueue<Runnable> arrayQueue = new LinkedBlockingQueue<>();
        // Single worker with an unbounded queue, so tasks run one at a time in submission order;
        // `allowCoreThreadTimeOut` lets that worker exit after 60 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, arrayQueue,
                new WorkerThreadFactory(logger));
        logger.executor = executor;
        // The kind-4 load queued next is the first task on this executor; it reads
        // `config.cacheTime` and `getErrorIps` when it runs, not when it is queued.
        executor.allowCoreThreadTimeOut(true);
        ((ThreadPoolExecutor) logger.executor).execute(new DnsTask(logger, "v-load-database", new Object[]{}, dnsConfig, 4));
        ((Dispatcher) target).logger = logger;

        {
            ((Dispatcher) target).timeoutPolicy.preParse();
            ((Dispatcher) target).runningCount = 2;
            // When `accountId` is empty, the package name is taken from `payload` cast to a
            // `Context`, so a kind-2 task must carry a `Context` as its payload.
            DLog.info("Dispatcher", "init vhs sdk succeed! package=" + (TextUtils.isEmpty(((Dispatcher) target).accountId) ? ((Context) payload).getPackageName() : ((Dispatcher) target).accountId));
            if (DLog.logEnabled) {
                DLog.info("Dispatcher", "vhs sdk version=2545");
            }
        }
    }

    /**
     * Dispatches on `kind`. Kinds 0 and 1 end by handing this task to the dispatcher's
     * `runNextQueued` so the next queued job can start.
     */
    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                try {
                    // On success the config's update state becomes 3 and `preParse` runs. On an
                    // IOException only the state is set, and `preParse` is skipped.
                    DnsConfig result = (DnsConfig) ((RequestContext) target).loadConfig();
                    ActionCallback callback = (ActionCallback) payload;
                    ((ConfigUpdater) callback.target).config.updateState = 3;
                    ((ConfigUpdater) callback.target).preParse();
                } catch (IOException e) {

                    ActionCallback callback = (ActionCallback) payload;
                    // The failure is always logged with code 500, together with the exception
                    // text.
                    int code = 500;
                    String msg = e.toString();
                    if (DLog.logEnabled) {
                        DLog.error("ConfigUpdater", "config update failed!, code:" + code + ",msg:" + msg);
                    }
                    ((ConfigUpdater) callback.target).config.updateState = 3;
                }
                ((Dispatcher) ((RequestContext) target).dispatcher).runNextQueued(DnsTask.this);
                return;
            case 1: {
                // Reaches the dispatcher through the posted job's `ConfigUpdater` and its `owner`;
                // the same chain is used again to advance the queue after resolving.
                TaskDispatcher mainExecutor = ((ConfigUpdater) ((PostedJob) target).first).owner;
                String host = (String) payload;

                Dispatcher dispatcher = (Dispatcher) mainExecutor;
                // `init` sets `runningCount` to 2 as its final step; any other value only produces
                // a log entry here.
                if (dispatcher.runningCount != 2) {
                    if (DLog.logEnabled) {
                        DLog.error("Dispatcher", "parse failed! host=" + host + ", for sdk is not init!");
                    }
                }
                // Empty or invalid hosts send no request, but control still falls through to
                // `runNextQueued`.
                if (TextUtils.isEmpty(host)) {
                    if (DLog.logEnabled) {
                        DLog.error("Dispatcher", "host is empty!");
                    }
                } else if (Dispatcher.isInvalidHost(host)) {
                    if (DLog.logEnabled) {
                        DLog.error("Dispatcher", "parse intercepted! host=" + host);
                    }
                } else {
                    String domain = host;
                    JobHolder callback = dispatcher.callback;
                    BackupHostRequest request = callback.createRequest(domain);
                    // A host outside the white list is still resolved; the request is only marked
                    // with `notInWhiteList`.
                    if (!Dispatcher.isInWhiteList(domain, dispatcher.timeoutPolicy.config)) {
                        if (DLog.logEnabled) {
                            DLog.error("Dispatcher", "parse host=" + host + " is not in white list");
                        }
                        request.notInWhiteList = true;
                    }
                    try {
                        // Runs the call synchronously on this thread. The response is only
                        // inspected for logging, which tells apart a null response or null info
                        // from an empty IP list.
                        DnsResponse response = (DnsResponse) callback.createCall(dispatcher, request, new RequestParams(dispatcher.config)).execute();
                        DnsInfo requestResult = null;
                        if (response != null && (requestResult = response.dnsInfo) != null) {
                            if (!requestResult.isEmpty()) {
                                if (DLog.logEnabled) {
                                    DLog.info("Dispatcher", "parse succeed! host=" + host);
                                }
                            } else {
                                if (DLog.logEnabled) {
                                    DLog.error("Dispatcher", "parse failed: ips is null, host=" + host);
                                }
                            }
                        } else {
                            if (DLog.logEnabled) {
                                DLog.error("Dispatcher", "parse failed: response is null, host=" + host);
                            }
                        }
                    } catch (IOException e) {
                        // An IOException is logged with the host and the exception text, and the
                        // queue still advances afterwards.
                        DLog.error("Dispatcher", StringLogHelper.buildTriple("parse has error! host=", host, ", exception=").append(e.toString()).toString());
                    }
                }
                ((Dispatcher) ((ConfigUpdater) ((PostedJob) target).first).owner).runNextQueued(DnsTask.this);
                return;
            }
            case 2:
                // Kind 2 runs the one-time setup above.
                init();
                return;
            case 3: {
                JSONObject data = (JSONObject) payload;
                // A null or empty object is ignored, and the config is left untouched.
                if (data != null && data.length() > 0) {
                    int code = data.optInt("retcode");
                    // Only retcodes 0 and 30000 are accepted; `optInt` returns 0 for a missing
                    // key, so a missing retcode counts as success.
                    if (code != 0 && code != 30000) {
                        if (DLog.logEnabled) {
                            DLog.error("ConfigUpdateInterceptor", "request config failed!!, code:" + code);
                        }
                    } else {
                        String dataVersion = data.optString("dataVersion");
                        org.json.JSONArray dataArray = data.optJSONArray("data");
                        DnsConfig config = ((DnsConfig) target);
                        // A missing or empty data array still calls `updateConfig`, but with no
                        // new values.
                        if (dataArray == null || dataArray.length() == 0) {
                            if (DLog.logEnabled) {
                                DLog.error("ConfigUpdateInterceptor", "config data array is null!, code:" + code);
                            }
                            config.updateConfig();
                        } else {
                            // Only the first element is used; any further entries are ignored.
                            JSONObject dataObject = dataArray.optJSONObject(0);
                            if (dataObject == null) {
                                if (DLog.logEnabled) {
                                    DLog.error("ConfigUpdateInterceptor", "config data is null!, code:" + code);
                                }
                                config.updateConfig();
                            } else {
                                // Each list is stored first as its raw JSON text and then parsed;
                                // a parse exception leaves the previously parsed collection in
                                // place.
                                org.json.JSONArray backDomains = dataObject.optJSONArray("backDomains");
                                if (backDomains != null) {
                                    String backDomainsJson = backDomains.toString();
                                    config.backDomains = backDomainsJson;
                                    if (!TextUtils.isEmpty(backDomainsJson)) {
                                        try {
                                            JSONArray domainArray = new JSONArray(backDomainsJson);
                                            // Maps each main domain to a two-element list. For
                                            // example,
                                            // {"mainDomain":"a.test","backupDomain":"b.test"}
                                            // gives "a.test" mapped to ["a.test","b.test"]. A
                                            // repeated main domain keeps the last entry, and
                                            // missing keys become "".
                                            HashMap map = new HashMap<>();
                                            for (int i = 0; i < domainArray.length(); i++) {
                                                JSONObject item = domainArray.optJSONObject(i);
                                                String mainDomain = item.optString("mainDomain");
                                                String backupDomain = item.optString("backupDomain");
                                                ArrayList domains = new ArrayList<>();
                                                domains.add(mainDomain);
                                                domains.add(backupDomain);
                                                map.put(mainDomain, domains);
                                            }
                                            config.ipMap = map;
                                        } catch (JSONException e) {
                                            if (DLog.logEnabled) {
                                                DLog.warn("Config", "setBackDomains Exception: " + e);
                                            }
                                        }
                                    }
                                }
                                // The white-list array is turned into `ipList`; `optString`
                                // converts each element to text, so a number such as 5 becomes
                                // "5".
                                org.json.JSONArray whiteList = dataObject.optJSONArray("whiteList");
                                if (whiteList != null) {
                                    String whiteListJson = whiteList.toString();
                                    config.whiteList = whiteListJson;
                                    if (!TextUtils.isEmpty(whiteListJson)) {
                                        ArrayList hosts = new ArrayList<>();
                                        try {
                                            JSONArray hostArray = new JSONArray(whiteListJson);
                                            for (int i = 0; i < hostArray.length(); i++) {
                                                hosts.add(hostArray.optString(i));
                                            }
                                            config.ipList = hosts;
                                        } catch (JSONException e) {
                                            if (DLog.logEnabled) {
                                                DLog.warn("Config", "setWhiteList Exception: " + e);
                                            }
                                        }
                                    }
                                }
                                // The pre-parse hosts are parsed into `preParseList` element by
                                // element, in the same way as the white list.
                                org.json.JSONArray preParseDomains = dataObject.optJSONArray("preParseDomains");
                                if (preParseDomains != null) {
                                    String preParseJson = preParseDomains.toString();
                                    config.preParseDomains = preParseJson;
                                    if (!TextUtils.isEmpty(preParseJson)) {
                                        ArrayList hosts = new ArrayList<>();
                                        try {
                                            JSONArray hostArray = new JSONArray(preParseJson);
                                            for (int i = 0; i < hostArray.length(); i++) {
                                                hosts.add(hostArray.optString(i));
                                            }
                                            config.preParseList = hosts;
                                        } catch (JSONException e) {
                                            if (DLog.logEnabled) {
                                                DLog.warn("Config", "setPreParseDomains has exception:" + e.getMessage());
                                            }
                                        }
                                    }
                                }
                                // Stored raw and handed straight to `parseGuaranteedIps`, with no
                                // empty check first.
                                org.json.JSONArray ipDirectStrategy = dataObject.optJSONArray("ipDirectStrategy");
                                if (ipDirectStrategy != null) {
                                    String strategyJson = ipDirectStrategy.toString();
                                    config.guaranteedDomainIpStr = strategyJson;
                                    // Unlike the other lists, parsing of the raw strategy string
                                    // is left to parseGuaranteedIps.
                                    config.parseGuaranteedIps(strategyJson);
                                }
                                // The optimistic hosts end up in `domainList`, again as strings.
                                org.json.JSONArray optimisticList = dataObject.optJSONArray("optimisticList");
                                if (optimisticList != null) {
                                    String optimisticJson = optimisticList.toString();
                                    config.optimisticList = optimisticJson;
                                    if (!TextUtils.isEmpty(optimisticJson)) {
                                        ArrayList hosts = new ArrayList<>();
                                        try {
                                            JSONArray hostArray = new JSONArray(optimisticJson);
                                            for (int i = 0; i < hostArray.length(); i++) {
                                                hosts.add(hostArray.optString(i));
                                            }
                                            config.domainList = hosts;
                                        } catch (JSONException e) {
                                            if (DLog.logEnabled) {
                                                DLog.warn("Config", "setOptimisticList Exception: " + e);
                                            }
                                        }
                                    }
                                }
                                int dispersionDuration = dataObject.optInt("dispersionDuration");
                                boolean logEnabled = DLog.logEnabled;
                                if (logEnabled) {
                                    DLog.info("ConfigUpdateInterceptor", "dispersionDuration:" + dispersionDuration);
                                }
                                int expireTime = dataObject.optInt("expireTime");
                                // random offset in [-dispersionDuration, dispersionDuration]
                                int offset = (int) (Math.random() * (dispersionDuration + dispersionDuration + 1) - dispersionDuration);
                                // Only the magnitude of the jitter is stored into
                                // `config.dispersionDuration`.
                                int abs = Math.abs(offset);
                                if (logEnabled) {
                                    DLog.info("ConfigUpdateInterceptor", "delayTime:" + abs);
                                }
                                // The jitter is applied only when `expireTime` exceeds d, so the
                                // result stays at least 1. For example, 300 with d=10 and an
                                // offset of -9 becomes 291.
                                if (expireTime > dispersionDuration) {
                                    expireTime += offset;
                                }
                                // Missing integers become 0, and each switch is true only when its
                                // value is exactly 1.
                                int provider = dataObject.optInt("provider");
                                int strategy = dataObject.optInt("firstEnable");
                                int cacheTime = dataObject.optInt("cacheTime");
                                int scheme = dataObject.optInt("scheme");
                                // The key is read exactly as spelled, "forbiden".
                                int forbidden = dataObject.optInt("forbiden");
                                boolean monitorSwitch = dataObject.optInt("monitorSwitch") == 1;
                                boolean preParseSwitch = dataObject.optInt("preParseSwitch") == 1;
                                boolean ipDirectGuaranteedEnable = dataObject.optInt("ipDirectGuaranteedEnable") == 1;
                                boolean allowHttpOnly = dataObject.optInt("allowHttpOnly") == 1;
                                boolean optimisticSwitch = dataObject.optInt("optimisticSwitch") == 1;
                                int optimisticTime = dataObject.optInt("optimisticTime");
                                boolean linkSwitch = dataObject.optInt("linkSwitch") == 1;
                                int localDnsTimeout = dataObject.optInt("localDnsTimeout");
                                String sampleRatio = dataObject.optString("monitorSampleRatio");
                                String errorIpsOrRegexs = dataObject.optString("errorIpsOrRegexs");
                                // Every field is assigned even when its key is missing, which
                                // overwrites previous values with 0, "" or false.
                                config.dataVersion = dataVersion;
                                config.dispersionDuration = abs;
                                config.expireTime = expireTime;
                                config.provider = provider;
                                config.strategy = strategy;
                                config.cacheTime = cacheTime;
                                config.scheme = scheme;
                                config.forbidden = forbidden;
                                config.errorIpsStr = errorIpsOrRegexs;
                                // The raw error text is kept alongside the parsed list, and the
                                // database load later checks cached entries against `getErrorIps`.
                                config.errorIps = DnsUtils.parseIps(errorIpsOrRegexs);
                                config.monitorSwitch = monitorSwitch;
                                config.preParseSwitch = preParseSwitch;
                                config.ipDirectGuaranteedEnable = ipDirectGuaranteedEnable;
                                config.allowHttpOnly = allowHttpOnly;
                                config.optimisticSwitch = optimisticSwitch;
                                config.optimisticTime = optimisticTime;
                                config.linkSwitch = linkSwitch;
                                config.localDnsTimeout = localDnsTimeout;
                                config.sampleRatio = sampleRatio;
                                // Server IPs, account and secret are replaced only when
                                // `providerInfo` is present; otherwise their earlier values stay.
                                JSONObject providerInfo = dataObject.optJSONObject("providerInfo");
                                if (providerInfo != null) {
                                    String accountId = providerInfo.optString("accountId");
                                    String secret = providerInfo.optString("secret");
                                    String token = providerInfo.optString("token");
                                    // Logged only when sensitive logging is on, and even then a
                                    // non-empty secret or token is shown as "***".
                                    if (DLog.sensitiveLog) {
                                        DLog.info("ConfigUpdateInterceptor", String.valueOf((new StringBuilder()).append("accountId:").append(accountId).append(",secret:").append(TextUtils.isEmpty(secret) ? "" : "***").append(",token:").append(TextUtils.isEmpty(token) ? "" : "***")));
                                    }
                                    String httpServerIps = providerInfo.optString("httpServerIps");
                                    String httpsServerIps = providerInfo.optString("httpsServerIps");
                                    // The IP strings are trimmed, and an empty or missing value is
                                    // stored as "".
                                    config.httpServerIps = TextUtils.isEmpty(httpServerIps) ? "" : httpServerIps.trim();
                                    config.httpsServerIps = !TextUtils.isEmpty(httpsServerIps) ? httpsServerIps.trim() : "";
                                    config.accountId = accountId;
                                    config.secret = secret;
                                    TextUtils.isEmpty(accountId);
                                    TextUtils.isEmpty(secret);
                                }
                                // The update time is stamped only on this fully parsed path, just
                                // before `updateConfig` persists the change.
                                config.updateTime = System.currentTimeMillis();
                                config.updateConfig();
                                if (logEnabled) {
                                    DLog.info("ConfigUpdateInterceptor", "update config successfully!");
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Database load, the kind-4 task queued by `init`: it prunes expired rows, fills
                // the cache map, and then evicts entries that fail validation against the error
                // IPs.
                DnsCache dnsCache = (DnsCache) target;
                DnsConfig config = (DnsConfig) payload;
                HostDbHelper cacheRepository = (HostDbHelper) dnsCache.hostDb;
                long cacheTime = config.cacheTime;
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                // `toSeconds(1)` is 1, so the cutoff is the current epoch seconds minus
                // `cacheTime`. For example, 1000000 with a `cacheTime` of 600 deletes rows whose
                // time is below 999400.
                long overTimeStamp = currentTimeStamp - TimeUnit.SECONDS.toSeconds(1) * cacheTime;
                // Stays -1 in the log when opening the database or the delete throws.
                int delResults = -1;
                SQLiteDatabase db = null;
                try {
                    SQLiteDatabase writableDb = cacheRepository.getWritableDatabase();
                    db = writableDb;
                    delResults = writableDb.delete("dns_host", "time < ? ", new String[]{String.valueOf(overTimeStamp)});
                } catch (Exception e) {
                    if (DLog.logEnabled) {
                        DLog.errorWithCause("HostDBHelper", "delete expired data failed! " + cacheRepository.tableName, e);
                    }
                } finally {
                    // The database is closed in `finally` only if it was opened, so a failure in
                    // `getWritableDatabase` skips the close.
                    if (db != null) {
                        HostDbHelper.closeDatabase(db);
                    }
                }
                if (DLog.logEnabled) {
                    DLog.info("DnsCacheRepo", "delete expired data size:" + delResults);
                }

                HostDbHelper dbHelper = (HostDbHelper) dnsCache.hostDb;
                ArrayList list = new ArrayList<>();
                SQLiteDatabase db2 = null;
                Cursor cursor = null;
                try {
                    SQLiteDatabase readableDb = dbHelper.getReadableDatabase();
                    db2 = readableDb;
                    // Reads every remaining row; a null cursor or zero rows leaves the list empty.
                    cursor = readableDb.query("dns_host", null, null, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // `moveToFirst` followed by do-while reads each row exactly once, because
                        // the count was already checked to be positive.
                        cursor.moveToFirst();
                        do {
                            DnsInfo dnsInfo = new DnsInfo();
                            // `getColumnIndex` returns -1 for a missing column, and the getter
                            // then throws. The catch keeps the rows already added, so a failure
                            // partway through yields a partial list.
                            dnsInfo.id = cursor.getLong(cursor.getColumnIndex("id"));
                            dnsInfo.host = cursor.getString(cursor.getColumnIndex("host"));
                            String ips = cursor.getString(cursor.getColumnIndex("ips"));
                            dnsInfo.ips = DnsUtils.parseIps(ips);
                            dnsInfo.source = cursor.getInt(cursor.getColumnIndex("type"));
                            dnsInfo.ttl = cursor.getInt(cursor.getColumnIndex("ttl"));
                            dnsInfo.time = cursor.getLong(cursor.getColumnIndex("time"));
                            dnsInfo.modes = cursor.getInt(cursor.getColumnIndex("mode"));
                            dnsInfo.cacheKey = cursor.getString(cursor.getColumnIndex("cache_key"));
                            // Marks the entry as loaded from disk, not from a fresh resolution.
                            dnsInfo.fromDb = true;
                            list.add(dnsInfo);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    if (DLog.logEnabled) {
                        DLog.errorWithCause("HostDBHelper", "read from db failed! " + dbHelper.tableName, e);
                    }
                } finally {
                    if (cursor != null) {
                        HostDbHelper.closeCursor(cursor);
                    }
                    if (db2 != null) {
                        HostDbHelper.closeDatabase(db2);
                    }
                }
                // Rows without a cache key are never placed in the map; when two rows share a key,
                // the later row wins.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DnsInfo dnsInfo = (DnsInfo) list.get(i);
                    if (dnsInfo.cacheKey != null) {
                        ((ConcurrentHashMap<String, DnsInfo>) dnsCache.map).put(dnsInfo.cacheKey, dnsInfo);
                    }
                }
                // Collects every loaded entry that `DnsUtils.isValid` rejects against the
                // configured error IPs.
                ArrayList list1 = new ArrayList<>();
                int originIpsSize = list.size();
                for (int k = 0; k < originIpsSize; k++) {
                    DnsInfo dnsInfo = (DnsInfo) list.get(k);
                    if (!DnsUtils.isValid(dnsInfo, config.getErrorIps())) {
                        list1.add(dnsInfo);
                    }
                }
                int listSize = list1.size();
                // Rejected entries are removed from the map by key and then deleted from the
                // database together in one `deleteRecords` call.
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        DnsInfo dnsInfo = (DnsInfo) list1.get(i);
                        if (dnsInfo.cacheKey != null) {
                            ((ConcurrentHashMap<String, DnsInfo>) dnsCache.map).remove(dnsInfo.cacheKey);
                        }
                    }

                    ((HostDbHelper) dnsCache.hostDb).deleteRecords(list1);
                }
                // Logs the map size after pruning, which is the number of entries the cache starts
                // with.
                if (DLog.logEnabled) {
                    DLog.info("DnsCacheRepo", "number of remaining data size:" + ((ConcurrentHashMap) dnsCache.map).size());
                }
                return;
            }
        }
    }
}
