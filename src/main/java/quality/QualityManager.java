/*
 * Keeps per-module quality counters and discard details in memory, writes them to per-module
 * caches after a delay, and sends the cached files from earlier days as single events. Each
 * recording method maps an app-module id to the app module id, updates the in-memory record while
 * holding lock, and then calls scheduleSave. scheduleSave posts one delayed message per module to
 * the handler that init registers, and that handler writes the module through saveModule. A day
 * change, a process kill or disabling clears or flushes this state. init must run before
 * onAnotherDay, because that method uses the listener init creates.
 */
package quality;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import app.compat.StringLogHelper;

import com.tencent.mmkv.MMKV;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.cache.CacheFile;
import com.vivo.vcodecommon.cache.CacheImpl;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.cache.ICache;
import com.vivo.vcodecommon.cache.MMKVCacheImpl;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.config.QualityConfig;
import com.vivo.vcodeimpl.core.HandlerManager;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.core.SwitchManager;
import com.vivo.vcode.executor.TaskExecutor;
import com.vivo.vcodeimpl.date.DayChangeManager;
import com.vivo.vcodeimpl.date.AnotherDayListener;
import com.vivo.vcodeimpl.db.trace.TraceDbManager;
import com.vivo.vcodeimpl.event.alert.AlertManager;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.NetworkUsedInfo;
import com.vivo.vcodeimpl.event.quality.bean.ParamFailureDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

import eventstore.StorageManagerB;
import tracestore.StorageManagerA;
import util.ParamUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QualityManager
        implements AnotherDayListener,
                   INetworkTraffic,
                   IKillProcess {
    /**
     * Log tag built from the class; it is reused by every log call and trace span here.
     */
    public static final String TAG = RuleUtil.genTag(QualityManager.class);
    /**
     * Lazily created singleton; getInstance builds it with double-checked locking.
     */
    public static QualityManager instance;
    /**
     * Guards the two info maps, the two cache maps and the records inside them; recording, saving
     * and day-change clearing all take it.
     */
    public final Object lock = new Object();
    /**
     * getAndSet(true) in init makes a second init call return before it registers the handler or
     * listener again.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Receives the QualityInfo whenever updateTrafficUsed finds a traffic threshold crossed.
     */
    public final AlertManager alertHelper = new AlertManager();
    /**
     * Delay between the first event for a module and its save: 10 s in inner test mode, otherwise
     * 60 s. The constructor can raise it to 10 min.
     */
    public static long saveDelayMillis = TestUtil.isInnerTestMode() ? 10000L : 60000L;
    /**
     * Live per-module records keyed by the mapped module id; getQualityInfo fills it and
     * onAnotherDay empties it. It is an ArrayMap with no size bound.
     */
    public ArrayMap<String, QualityInfo> qualityInfoMap = new ArrayMap<>(30);
    public ArrayMap<String, DiscardDetailInfo> discardInfoMap = new ArrayMap<>(30);
    /**
     * Bounded to 30 entries, so a cache can be evicted while its record stays in qualityInfoMap;
     * saveModule then builds the cache again before writing.
     */
    public LruCache<String, ICache<QualityInfo>> cacheMap = new LruCache<>(30);
    public LruCache<String, ICache<DiscardDetailInfo>> discardCacheMap = new LruCache<>(30);
    /**
     * Checked at the start of each public entry point; setEnabled flips it.
     */
    public volatile boolean enabled = true;
    public ConfigLoader listener;
    /**
     * Module ids that already have a delayed save queued. scheduleSave uses it to queue at most
     * one message per module, and it is locked on itself rather than on lock.
     */
    public final ArrayList<String> pendingModules = new ArrayList<>();

    public QualityManager() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        // For an AIE package outside test mode, the save delay grows to 10 minutes. Because the
        // field is static, this affects every instance.
        if (context != null && !TestUtil.isInnerTestMode()) {
            saveDelayMillis = SystemUtil.isAIEPackage(context) ? 10 * 60 * 1000L : saveDelayMillis;
        }
    }

    /**
     * Runs once: starts the daily report and the handler that saves pending modules (message 101
     * saves the module in obj).
     */
    public final void init() {
        // The flag is set before any work, so a concurrent second call returns at once.
        if (initialized.getAndSet(true)) {
            return;
        }
        listener = new ConfigLoader(this);
        // Message 101 carries a module id in obj. The module is saved first and only then removed
        // from pendingModules, so an event arriving after the removal queues a new save.
        HandlerManager.getInstance().register("QualityManager", message -> {
            if (message.what == 101) {
                String moduleId = (String) message.obj;
                saveAll(moduleId);
                synchronized (pendingModules) {
                    pendingModules.remove(moduleId);
                }
            }
            // The message is reported as handled whatever its what value is.
            return true;
        });
        DayChangeManager.getInstance().registerListener(this);
        // The config listener starts only while enabled; setEnabled(true) starts it later
        // otherwise.
        if (enabled) {
            listener.start();
        }
    }

    public static QualityManager getInstance() {
        if (instance == null) {
            synchronized (QualityManager.class) {
                if (instance == null) {
                    instance = new QualityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the store for a module's quality record, with file name moduleId + "_quality". For
     * an AIE package it opens an MMKV store when the resolved path is valid. It returns null when
     * that path is empty. In every other case, including an MMKV file that is not valid, it falls
     * back to a file-backed CacheImpl.
     */
    public static ICache<QualityInfo> createQualityCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String fileName = StringUtil.concat(moduleId, "_", "quality");
        if (SystemUtil.isAIEPackage(context)) {
            String mmkvPath = CacheUtil.getFullName(context, fileName, CacheUtil.getRuleExcludeToday());
            if (TextUtils.isEmpty(mmkvPath)) {
                return null;
            }
            if (MMKV.isFileValid(mmkvPath, null)) {
                return new MMKVCacheImpl<>(QualityInfo.class, mmkvPath);
            }
        }
        File file = CacheUtil.getCurrentFile(context, fileName, CacheUtil.getRuleExcludeToday());
        return new CacheImpl<>(QualityInfo.class, file);
    }

    /**
     * Same selection as createQualityCache, using the name moduleId + "_discard" and the
     * DiscardDetailInfo type.
     */
    public static ICache<DiscardDetailInfo> createDiscardCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String fileName = StringUtil.concat(moduleId, "_", "discard");
        if (SystemUtil.isAIEPackage(context)) {
            String mmkvPath = CacheUtil.getFullName(context, fileName, CacheUtil.getRuleExcludeToday());
            if (TextUtils.isEmpty(mmkvPath)) {
                return null;
            }
            if (MMKV.isFileValid(mmkvPath, null)) {
                return new MMKVCacheImpl<>(DiscardDetailInfo.class, mmkvPath);
            }
        }
        File file = CacheUtil.getCurrentFile(context, fileName, CacheUtil.getRuleExcludeToday());
        return new CacheImpl<>(DiscardDetailInfo.class, file);
    }

    /**
     * Returns the live record for a module, loading it on first use from its cache. If nothing was
     * stored it starts from an empty record. Callers hold lock. For a null id, or when no cache
     * can be created, it returns a fresh record that is put in no map, so counts added to it are
     * never saved.
     */
    public final QualityInfo getQualityInfo(String moduleId) {
        if (moduleId == null) {
            return new QualityInfo();
        }
        if (qualityInfoMap == null) {
            qualityInfoMap = new ArrayMap<>();
        }
        QualityInfo info = qualityInfoMap.get(moduleId);
        if (info != null) {
            return info;
        }
        ICache<QualityInfo> iCache = createQualityCache(moduleId);
        // createQualityCache returns null only on the AIE path with an empty MMKV path.
        if (iCache == null) {
            return new QualityInfo();
        }
        info = iCache.read();
        if (info == null) {
            info = new QualityInfo();
        }
        if (cacheMap == null) {
            cacheMap = new LruCache<>(30);
        }
        // The cache is registered together with the record so that saveModule can write back to
        // the same store the record was read from.
        cacheMap.put(moduleId, iCache);
        qualityInfoMap.put(moduleId, info);
        return info;
    }

    /**
     * Works like getQualityInfo for discard details. Any exception during creation or reading is
     * logged and yields a fresh record that is not stored.
     */
    public final DiscardDetailInfo getDiscardDetailInfo(String moduleId) {
        try {
            if (moduleId == null) {
                return new DiscardDetailInfo();
            }
            if (discardInfoMap == null) {
                discardInfoMap = new ArrayMap<>();
            }
            DiscardDetailInfo info = discardInfoMap.get(moduleId);
            if (info != null) {
                return info;
            }
            ICache<DiscardDetailInfo> iCache = createDiscardCache(moduleId);
            info = iCache.read();
            if (info == null) {
                info = new DiscardDetailInfo();
            }
            if (discardCacheMap == null) {
                discardCacheMap = new LruCache<>(30);
            }
            discardCacheMap.put(moduleId, iCache);
            discardInfoMap.put(moduleId, info);
            return info;
        } catch (Exception e) {
            LogUtil.e(TAG, "discard error ", e);
            return new DiscardDetailInfo();
        }
    }

    /**
     * Adds bytes to the wifi counters when isTraffic is true and to the data counters otherwise.
     * It then raises at most one alert. The total threshold is checked first and the file
     * threshold only if the total is below it. Alert reasons: wifi total 1, data total 0, wifi
     * file 3, data file 2. For example, a wifi total threshold of 100 with a total of 120 sets
     * reason 1, and the file check is skipped.
     */
    public final void updateTrafficUsed(String moduleId, QualityInfo info, long bytes, int type, boolean isTraffic) {
        if (!enabled) {
            return;
        }
        NetworkUsedInfo network;
        long switchThreshold;
        long fileSwitchThreshold;
        if (isTraffic) {
            network = info.getWifiUsed();
            switchThreshold = QualityConfig.getWifiThreshold(moduleId);
            fileSwitchThreshold = QualityConfig.getFileWifiThreshold(moduleId);
        } else {
            network = info.getDataUsed();
            switchThreshold = QualityConfig.getDataThreshold(moduleId);
            fileSwitchThreshold = QualityConfig.getFileDataThreshold(moduleId);
        }
        // If the counter rejects the increase, nothing is alerted and no save is queued.
        if (!network.onIncrease(type, bytes)) {
            return;
        }
        if (network.getTotal() >= switchThreshold) {
            info.setAlertReason(isTraffic ? 1 : 0);
            alertHelper.alert(info, moduleId);
        } else if (network.getFile() >= fileSwitchThreshold) {
            info.setAlertReason(isTraffic ? 3 : 2);
            alertHelper.alert(info, moduleId);
        }
        scheduleSave(moduleId);
    }

    /**
     * Synchronized, so two date reports cannot interleave their submissions. It only queues two
     * PreviousFileReporter tasks that differ in their last argument, so the trace span covers the
     * submission and not the reading of files.
     */
    public final synchronized void reportQuality(String date) {
        if (!enabled) {
            return;
        }
        // Reporting also requires the EIP switch, in addition to enabled.
        if (!SwitchManager.getInstance().isEipEnabled()) {
            LogUtil.i(TAG, "quality stop ,eip not open");
            return;
        }
        TraceUtil.begin(TAG, "QualityEvent ".concat(date));
        TaskExecutor.getInstance().execute(new PreviousFileReporter(this, date, 0));
        TaskExecutor.getInstance().execute(new PreviousFileReporter(this, date, 1));
        TraceUtil.end(TAG, "QualityEvent ".concat(date));
    }

    public final void onCryptFailed(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onCryptFailed moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            // A rejected increment returns inside the lock and skips scheduleSave.
            if (!info.getCryptFailureInfo().onIncrease(0, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    public final void onEventTrigger(String moduleId, String eventId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onEventTrigger moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            // The event count on the record and the event id under detail code 101 are both
            // updated under the same lock, so a save sees both or neither.
            info.onEventTriggerIncrease();
            DiscardDetailInfo detailInfo = getDiscardDetailInfo(moduleId);
            detailInfo.onIncrease(101, new String[] {eventId});
        }
        scheduleSave(moduleId);
    }

    public final void onParamFailed(String[] paramKeys, String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onParamFailed moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        // The param failure counter is incremented by type 1 with the number of keys. The keys are
        // recorded under detail code 20 only while the detail record is not over its size limit,
        // so the count can keep rising after the key list stops growing.
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            if (!info.getParamFailureInfo().onIncrease(1, paramKeys.length)) {
                return;
            }
            // 添加param 丢弃的原因
            DiscardDetailInfo detailInfo = getDiscardDetailInfo(moduleId);
            if (!detailInfo.sizeOver()) {
                detailInfo.onIncrease(20, paramKeys);
            }
        }
        scheduleSave(moduleId);
    }

    public final void onUploadFailed(int type, String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onUploadFailed moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            if (!info.getUploadFailureInfo().onIncrease(type, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    public final void onUploadSuccess(int eventCount, String[] eventIds, String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onUploadSuccess moduleId invalid! ", moduleId, TAG);
            return;

        } if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            // Adds eventCount to the running sum, and records the uploaded ids under detail code
            // 102.
            info.setUploadSuccessSum(info.getUploadSuccessSum() + eventCount);
            DiscardDetailInfo discardDetailInfo = getDiscardDetailInfo(moduleId);
            discardDetailInfo.onIncrease(102, eventIds);
        }
        scheduleSave(moduleId);
    }

    public final void onConfigFailed(String moduleId, int type) {
        if (!enabled) {
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            if (!info.getConfigFailureInfo().onIncrease(type, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    public final void onModuleFailed(int type, String moduleId) {
        if (!enabled) {
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            if (!info.getModuleFailureInfo().onIncrease(type, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Counts one discard of the given type with no detail strings, so no DiscardDetailInfo is
     * touched.
     */
    public final void onModuleFailedOnce(int type, String moduleId) {
        onDiscardIncrease(1L, moduleId, null, type);
    }

    @Override
    public final void onTrafficUsed(long bytes, int type, boolean isTraffic) {
        if (!enabled) {
            return;
        }

        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed usedBytes:", bytes, ", type:", type,
                ", isWifi:", isTraffic));
        String moduleId = ModuleIdManager.getCurrentModuleId();
        if (moduleId == null) {
            return;
        }
        onTrafficUsedForModule(bytes, moduleId, isTraffic, type);
    }

    /**
     * Charges the bytes to the mapped module and, when that is not the app module, charges them a
     * second time to the app module's record. Both updates happen under one lock hold, and each
     * one queues its own save.
     */
    public final void onTrafficUsedForModule(long bytes, String moduleId, boolean isTraffic, int type) {
        if (!enabled) {
            return;
        }
        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed moduleId ", moduleId, " usedBytes:", bytes, ", type:",
                type, ", isWifi:", isTraffic));
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onTrafficUsed moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            updateTrafficUsed(moduleId, info, bytes, type, isTraffic);
            String appModuleId = ModuleIdManager.getAppModuleId();
            if (appModuleId != null && !TextUtils.equals(moduleId, appModuleId)) {
                info = getQualityInfo(appModuleId);
                updateTrafficUsed(appModuleId, info, bytes, type, isTraffic);
            }
        }
    }

    public final void onFsCumEvent(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onFsCum moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            info.onFsCum();
        }
        scheduleSave(moduleId);
    }

    public final void onFsTdEvent(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onFsTd moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            QualityInfo info = getQualityInfo(moduleId);
            info.onFsTd();
        }
        scheduleSave(moduleId);
    }

    public final void onDiscardWithDetail(String moduleId, int type, String detail) {
        // Wraps the single detail string so that onDiscardIncrease stores it under the same type
        // it counts.
        onDiscardIncrease(1L, moduleId, new String[] {detail}, type);
    }

    public final void onDiscardCount(String moduleId, long count) {
        // Bulk discard count recorded under type 3 with no details.
        onDiscardIncrease(count, moduleId, null, 3);
    }

    /**
     * Shared path for all discard recording. The count always goes to the record's discard
     * counters. Detail strings are stored only if that increment succeeded, the array is non-empty
     * and the detail record is under its size limit. Unlike the other recorders, a save is queued
     * even when the increment is rejected.
     */
    public final void onDiscardIncrease(long count, String moduleId, String[] detail, int type) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            StringLogHelper.log("onDiscard moduleId invalid! ", moduleId, TAG);
            return;
        }
        if (ModuleIdManager.isAppModule(moduleId)) {
            moduleId = ModuleIdManager.getAppModuleId();
        }
        synchronized (lock) {
            boolean success = getQualityInfo(moduleId).getDiscardInfo().onIncrease(type, count);
            if (success && detail != null && detail.length > 0) {
                DiscardDetailInfo disInfo = getDiscardDetailInfo(moduleId);
                if (!disInfo.sizeOver()) {
                    disInfo.onIncrease(type, detail);
                }
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Debounces saves. The first call for "m1" adds it to pendingModules and posts message 101 to
     * run after saveDelayMillis. Later calls return early until the handler has saved "m1" and
     * removed it.
     */
    public final void scheduleSave(String moduleId) {
        if (!enabled) {
            return;
        }
        synchronized (pendingModules) {
            if (pendingModules.contains(moduleId)) {
                return;
            }
            pendingModules.add(moduleId);
        }
        Message msg = HandlerManager.getInstance().obtainMessage("QualityManager");
        // With no message available the id stays in pendingModules, so later calls for that module
        // queue nothing until the set is cleared by a day change, kill or disable.
        if (msg == null) {
            LogUtil.d(TAG, " msg null , no delay save ");
            return;
        }
        msg.what = 101;
        msg.obj = moduleId;
        HandlerManager.getInstance().sendMessageDelayed("QualityManager", msg, saveDelayMillis);
    }

    /**
     * 保存质量模块数据到文件中
     *
     * @param moduleId 指定的模块，如果为空则保存全部
     */
    public final void saveAll(String moduleId) {
        if (!enabled) {
            return;
        }
        // Holding lock for the whole loop stops records from changing or being cleared while they
        // are written. saveModule relies on its caller holding it.
        synchronized (lock) {
            if (moduleId == null) {
                // A null id saves every module that currently has a live record.
                for (String mId : qualityInfoMap.keySet()) {
                    saveModule(mId);
                }
            } else {
                saveModule(moduleId);
            }
        }
    }

    /**
     * Writes one module's record and, if loaded, its discard details. Before writing, it stamps
     * the record with its ids, the current stored count, and a snapshot of the module's upload and
     * traffic config, so the saved file describes the settings in force. Modules with no live
     * record are skipped.
     */
    public final void saveModule(String moduleId) {
        if (!this.enabled) {
            return;
        }
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        QualityInfo info = qualityInfoMap.get(moduleId);
        if (info == null) {
            return;
        }
        // The LruCache may have evicted this module's cache, so a new one is created here.
        ICache<QualityInfo> iCache = cacheMap.get(moduleId);
        if (iCache == null) {
            iCache = createQualityCache(moduleId);
            if (cacheMap == null) {
                cacheMap = new LruCache<>(30);
            }
            cacheMap.put(moduleId, iCache);
        }
        info.setModuleId(moduleId);
        String appModuleId = ModuleIdManager.getAppModuleId();
        if (appModuleId != null && !TextUtils.equals(moduleId, appModuleId)) {
            info.setAppModuleId(appModuleId);
        }
        int traceSum = TraceDbManager.getInstance().getCurCount(moduleId);
        int storageTraceSum = StorageManagerA.INSTANCE.getStorageSum(moduleId);
        int storageEventSum = StorageManagerB.INSTANCE.getStorageSum(moduleId);
        // Stored-record total summed over the trace database and both storage managers. For
        // example, 5 traces, 3 stored traces and 2 stored events give 10.
        int currentStorageSum = traceSum + storageTraceSum + storageEventSum;
        info.setCurrentStorageSum(currentStorageSum);
        //config
        info.setDelayUploadTime(QualityConfig.getDelayUploadTime(moduleId));
        info.setTriggerUploadSize(QualityConfig.getTriggerUploadSize(moduleId));
        info.setSaveNumThreshold(QualityConfig.getSaveNumThreshold(moduleId));
        info.setFrequent(QualityConfig.isFrequent(moduleId));
        info.setDataThreshold(QualityConfig.getDataThreshold(moduleId));
        info.setWifiThreshold(QualityConfig.getWifiThreshold(moduleId));
        info.setFileDataThreshold(QualityConfig.getFileDataThreshold(moduleId));
        info.setFileWifiThreshold(QualityConfig.getFileWifiThreshold(moduleId));

        iCache.write(info);

        // Discard details exist only for modules that recorded one, so the method returns after
        // the quality write when none was loaded.
        DiscardDetailInfo disInfo = discardInfoMap.get(moduleId);
        if (disInfo == null) {
            return;
        }
        ICache<DiscardDetailInfo> iDisCardCache = discardCacheMap.get(moduleId);
        if (iDisCardCache == null) {
            iDisCardCache = createDiscardCache(moduleId);
            if (discardCacheMap == null) {
                discardCacheMap = new LruCache<>(30);
            }
            discardCacheMap.put(moduleId, iDisCardCache);
        }
        iDisCardCache.write(disInfo);
    }

    @Override
    public final void onAnotherDay(String currentDate) {
        CacheUtil.onDayChanged();
        synchronized (pendingModules) {
            pendingModules.clear();
        }
        HandlerManager.getInstance().sendMessage("QualityManager", 2, 101);
        if (enabled) {
            listener.onDayChanged(currentDate);
        }

        synchronized (lock) {
            if (cacheMap != null && cacheMap.size() > 0) {
                cacheMap.evictAll();
            }
            if (qualityInfoMap != null && qualityInfoMap.size() > 0) {
                qualityInfoMap.clear();
            }
            if (discardInfoMap != null && discardInfoMap.size() > 0) {
                discardInfoMap.clear();
            }
            if (discardCacheMap != null && discardCacheMap.size() > 0) {
                discardCacheMap.evictAll();
            }
        }

        if (TestUtil.isInnerTestMode()) {
            LogUtil.i(TAG, " update day , mCacheMap size : " + cacheMap.size()
                    + " mQualityInfoMap size : " + qualityInfoMap.size() + " mDisCardInfoMap size : "
                    + discardInfoMap.size() + " mDiscardCacheMap size : " + discardCacheMap.size());
        }
    }

    @Override
    public final void onKillProcess() {
        if (listener == null) {
            return;
        }
        listener.stop();
        synchronized (pendingModules) {
            pendingModules.clear();
        }
        // Queued saves are cancelled and replaced by a synchronous saveAll(null), so every live
        // record is written before the method returns.
        HandlerManager.getInstance().removeMessages("QualityManager", 101);
        saveAll(null);
    }

    /**
     * Turns each cached quality file into one quality event and then clears the file. reachTime is
     * a running count of files seen across calls, passed in and returned so the caller can chain
     * lists. Once it goes above 10000, later files are cleared without being reported. Power
     * saving or disabling returns at once and leaves the current file uncleared.
     */
    public final int readQualityFiles(String currentDate, List<CacheFile> allFiles, int reachTime,
            boolean shouldDel) {
        for (CacheFile cacheFile : allFiles) {
            if (SwitchManager.getInstance().isPowerSaving()) {
                LogUtil.i(TAG, "read quality file break by power saving");
                return reachTime;
            }
            File moduleFile = cacheFile.getFile();
            if (moduleFile == null) {
                continue;
            }
            reachTime++;
            boolean reachThreshold = false;
            if (reachTime > 10000) {
                reachThreshold = true;
            }
            LogUtil.i(TAG, StringUtil.concat("Process:", moduleFile.getAbsolutePath(), " reachThreshold:",
                    reachThreshold));
            ICache<QualityInfo> tempCache;
            // shouldDel selects an MMKV store opened by file name; otherwise the file itself is
            // read through CacheImpl.
            if (shouldDel) {
                tempCache = new MMKVCacheImpl<>(QualityInfo.class, moduleFile.getName());
            } else {
                tempCache = new CacheImpl<>(QualityInfo.class, moduleFile);
            }
            // 超过阈值的文件不再上报，直接清除
            if (!reachThreshold) {
                if (!enabled) {
                    return reachTime;
                }
                QualityInfo qInfo = tempCache.read();
                if (qInfo == null) {
                    LogUtil.i(TAG, "Read qInfo is null" + currentDate + " remove");
                } else {
                    Map<String, String> params = JsonUtil.quality2map(qInfo);
                    if (params == null || params.size() == 0) {
                        StringLogHelper.log("params size is zero, skip", currentDate, TAG);
                    } else {
                        // The report date travels in the reason param alongside the record's
                        // converted fields.
                        params.put("reason", currentDate);
                        String moduleId = cacheFile.getModuleId();
                        // For a module that is missing or not loaded, continue skips
                        // tempCache.clear(), so its file is kept for a later run.
                        if (TextUtils.isEmpty(moduleId)
                                || ModuleIdManager.getModule(moduleId) == null) {
                            LogUtil.i(TAG, moduleId + " is not process or not load, continue");
                            continue;
                        }
                        String qualityId = CommonEventUtil.getQualityEventId(moduleId);
                        ModuleConfig config = ModuleConfigManager.getInstance().getConfig(moduleId);
                        // A loaded config that lacks the quality event config clears the file
                        // without reporting. A null config still reports.
                        if (config != null && config.getEventConfig(qualityId) == null) {
                            LogUtil.i(TAG, moduleId + " quality config null, remove");
                        } else {
                            long currentTimeMillis = System.currentTimeMillis();
                            // Each report is marked with operation type 2 before it goes to the
                            // tracker as a SingleEvent with the current time.
                            params.put("vcode_operation_type", "2");
                            SingleEvent event = new SingleEvent(moduleId, qualityId,
                                    currentTimeMillis, 0L, params);
                            TrackerImpl.getInstance().onSingleEvent(event);
                        }
                    }
                }
            }
            // Files that are reported, unreadable, empty, over the threshold or lacking config all
            // reach this clear.
            tempCache.clear();
        }
        return reachTime;
    }

    /**
     * Discard counterpart of readQualityFiles, with the same counting, early returns, skipping and
     * clearing rules. Each readable file becomes one discard event.
     */
    public final int readDiscardFiles(String currentDate, List<CacheFile> allFiles, int reachTime,
            boolean shouldDel) {
        for (CacheFile cacheFile : allFiles) {
            if (SwitchManager.getInstance().isPowerSaving()) {
                LogUtil.i(TAG, "read quality file break by power saving");
                return reachTime;
            }
            File moduleFile = cacheFile.getFile();
            if (moduleFile == null) {
                continue;
            }
            reachTime++;
            boolean reachThreshold = reachTime > 10000;
            LogUtil.i(TAG, StringUtil.concat("Process:", moduleFile.getAbsolutePath(), " dis reachThreshold:",
                    reachThreshold));
            ICache<DiscardDetailInfo> tempCache;
            if (shouldDel) {
                tempCache = new MMKVCacheImpl<>(DiscardDetailInfo.class, moduleFile.getName());
            } else {
                tempCache = new CacheImpl<>(DiscardDetailInfo.class, moduleFile);
            }
            if (!reachThreshold) {
                if (!enabled) {
                    return reachTime;
                }
                DiscardDetailInfo disInfo = tempCache.read();
                if (disInfo == null) {
                    LogUtil.w(TAG, "Read disInfo is null" + currentDate + " remove");
                } else {
                    // Parameters: ts holds event trigger sums, uss holds upload success sums, lsp
                    // holds param failures, and d holds the JSON of the remaining detail fields.
                    Map<String, String> params = new HashMap<>();
                    convertDiscardEventSum(disInfo, params);
                    convertDiscardSuccessSum(disInfo, params);
                    convertDiscardParams(disInfo, params);
                    // These three fields are nulled after conversion so the d JSON does not repeat
                    // what ts, uss and lsp already carry.
                    disInfo.setEventTriggerSum(null);
                    disInfo.setUploadSuccessSum(null);
                    disInfo.setParams(null);
                    String jsonStr = JsonUtil.discardDetailInfo2json(disInfo);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        params.put("d", jsonStr);
                    }
                    // The map is empty only when every conversion and the remaining JSON produced
                    // nothing.
                    if (params.size() == 0) {
                        StringLogHelper.log("params size is zero, skip", currentDate, TAG);
                    } else {
                        String moduleId = cacheFile.getModuleId();
                        if (TextUtils.isEmpty(moduleId)
                                || ModuleIdManager.getModule(moduleId) == null) {
                            LogUtil.i(TAG, moduleId + " is not process or not load, continue");
                            continue;
                        }
                        String discardId = CommonEventUtil.getDiscardEventId(moduleId);
                        ModuleConfig config = ModuleConfigManager.getInstance().getConfig(moduleId);
                        if (config != null && config.getEventConfig(discardId) == null) {
                            LogUtil.i(TAG, moduleId + " discard config null, remove");
                        } else {
                            long currentTimeMillis = System.currentTimeMillis();
                            params.put("vcode_operation_type", "2");
                            SingleEvent event = new SingleEvent(moduleId, discardId,
                                    currentTimeMillis, 0L, params);
                            TrackerImpl.getInstance().onSingleEvent(event);
                        }
                    }
                }
            }
            tempCache.clear();
        }
        return reachTime;
    }

    /**
     * Adds ts only when the sum map serializes to a non-empty string.
     */
    private void convertDiscardEventSum(DiscardDetailInfo disInfo, Map<String, String> disParams) {
        String eventStr = JsonUtil.map2jsonStr(disInfo.getEventTriggerSum());
        if (!TextUtils.isEmpty(eventStr)) {
            disParams.put("ts", eventStr);
        }
    }

    private void convertDiscardSuccessSum(DiscardDetailInfo disInfo, Map<String, String> disParams) {
        String successStr = JsonUtil.map2jsonStr(disInfo.getUploadSuccessSum());
        if (!TextUtils.isEmpty(successStr)) {
            disParams.put("uss", successStr);
        }
    }

    /**
     * Rebuilds param failure entries from keys joined by "&". With a limit of 4, "a&b&c" gives
     * three parts and "a&b&c&d&e" gives four, the last being "d&e". Keys with one or two parts are
     * skipped. Each entry takes its sum from ParamUtil, and the list goes out as lsp.
     */
    private void convertDiscardParams(DiscardDetailInfo disInfo, Map<String, String> disParams) {
        Map<String, Long> params = disInfo.getParams();
        if (params == null || params.size() <= 0) {
            return;
        }
        ArrayList<ParamFailureDetailInfo> infos = new ArrayList<>();
        for (Object o : params.keySet()) {
            if (!(o instanceof String)) {
                LogUtil.e(TAG, " discard type error ,no String");
                continue;
            }
            String key = (String) o;
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String[] keys = key.split("&", 4);
            if (keys.length == 3) {
                infos.add(new ParamFailureDetailInfo(keys[0], keys[1], keys[2], ParamUtil.getParamSum(key, params).longValue()));
            }
            if (keys.length == 4) {
                infos.add(new ParamFailureDetailInfo(keys[0], keys[1], keys[2], keys[3], ParamUtil.getParamSum(key, params).longValue()));
            }
        }
        disParams.put("lsp", JsonUtil.paramFailureDetailInfo2json(infos));
    }

    public final void onDiscardList(String[] eventIds, String moduleId) {
        // Each id counts as one discard of type 0, and the ids themselves become the detail
        // strings.
        onDiscardIncrease(eventIds.length, moduleId, eventIds, 0);
    }

    /**
     * Acts only on a real change. Disabling stops the listener, drops pending module ids and
     * removes message 102 from the handler. Enabling restarts the listener if init has created it.
     */
    public final void setEnabled(boolean isUserOpen) {
        if (this.enabled != isUserOpen) {
            LogUtil.i(TAG, " quality change " + isUserOpen);
            this.enabled = isUserOpen;
            if (!enabled) {
                if (listener != null) {
                    listener.stop();
                }
                synchronized (pendingModules) {
                    pendingModules.clear();
                }
                HandlerManager.getInstance().removeMessages("QualityManager", 102);
            } else {
                if (listener != null) {
                    listener.start();
                }
            }
        }
    }
}
