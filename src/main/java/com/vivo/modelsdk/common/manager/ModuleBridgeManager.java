/*
 * Process-wide holder for SDK integration settings: the host app calls init with a Context, then
 * the setters for keys, providers and classes, then setInitialized, and other components read the
 * values back through getInstance. init loads package info through PackageInfoManager and, only if
 * that succeeds, hands the context to PathManager. The string cipher and stats reporter fall back
 * to do-nothing implementations created on first read, while EmptyIdentifier is installed only
 * when setIdentifier receives null. Only timeoutMillis and initialized are volatile; the other
 * fields carry no synchronization.
 */
package com.vivo.modelsdk.common.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.modelsdk.common.net.BaseTask;
import com.vivo.modelsdk.common.interfaces.IIdentifier;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.config.DomainConfig;
import com.vivo.modelsdk.common.manager.config.StringCipher;
import com.vivo.modelsdk.common.report.ReportCallback;
import com.vivo.modelsdk.common.upgrademode.BaseUpgrade;
import com.vivo.modelsdk.upmode.ModelUpdateInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 功能：集成管理
 */
public final class ModuleBridgeManager {

    /**
     * The static field is created when this holder class is first loaded, giving a lazily built
     * single instance without explicit locking.
     */
    public final static class ModuleBridgeHolder {
        private static ModuleBridgeManager instance = new ModuleBridgeManager();

        public static ModuleBridgeManager get() {
            return instance;
        }
    }

    public static ModuleBridgeManager getInstance() {
        return ModuleBridgeHolder.get();
    }

    private Context context;
    private Class<? extends Object> moduleClass;
    /**
     * Defaults to 60 * 1000 = 60000 ms, one minute.
     */
    private volatile long timeoutMillis = 60 * 1000;
    /**
     * Changed only by setInitialized; init never sets it, so callers must call setInitialized
     * themselves after configuring.
     */
    private volatile boolean initialized = false;
    private String clientId;
    private String appKey;
    private DomainConfig infoProvider;
    private Class<? extends BaseTask> processorClass;
    private Class<? extends ModelUpdateInfo> updateInfoClass;
    private IIdentifier identifier;
    /**
     * Keys from loadExtras accumulate here across calls, and getExtras returns this same map.
     */
    private HashMap<String, Object> extras = new HashMap<>();
    private HashMap<Integer, Class<? extends BaseUpgrade>> upgradeModeClasses;
    private StringCipher stringProvider;
    private boolean enabled = true;
    private ReportCallback statsReporter;
    private long startTime = 0;//开始时间

    /**
     * Prefers the application context over the stored one; returns null if init has not been
     * called.
     */
    public final Context getContext() {
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context;
    }

    public final long getStartTime() {
        return startTime;
    }

    private ModuleBridgeManager() {

    }

    /**
     * 功能：初始化
     */
    public final boolean init(Context ctx) {
        // Stored even if the package lookup below fails, so getContext still works after a failed
        // init.
        context = ctx;
        boolean pkg = PackageInfoManager.getInstance().load(ctx);
        if (!pkg) {
            return false;
        }

        // Reached only after package info loaded; PathManager needs the context to build its
        // default download path.
        PathManager.getInstance().setContext(ctx);
        return true;
    }

    public final void setAppKey(String key) {
        appKey = key;
    }

    public final void setModuleClass(Class<? extends Object> clazz) {
        moduleClass = clazz;
    }

    public final void setUpdateInfoClass(Class<? extends ModelUpdateInfo> clazz) {
        updateInfoClass = clazz;
    }

    /**
     * Merges the top-level keys of a JSON object into extras, overwriting same-named keys: {"a":1}
     * then {"a":2,"b":true} leaves a=2 and b=true. Null input does nothing; malformed JSON fails
     * in the constructor before any put, so extras stays unchanged and the error is only logged at
     * debug level.
     */
    public final void loadExtras(String jsonStr) {
        try {
            if (jsonStr != null) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = jsonObject.opt(key);
                    extras.put(key, obj);
                }
            }
        } catch (Exception e) {
            ModelLog.debug("ModuleBridgeManager", e.getMessage());
        }
    }

    public final void setClientId(String id) {
        clientId = id;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * A non-null reporter is flushed at once; null turns enabled off, and getStatsReporter later
     * supplies a no-op reporter without turning it back on.
     */
    public final void setStatsReporter(ReportCallback reporter) {
        this.statsReporter = reporter;
        if (this.statsReporter != null) {
            this.statsReporter.flush();
        } else {
            this.enabled = false;
        }
    }

    public final void setInfoProvider(DomainConfig provider) {
        infoProvider = provider;
    }

    /**
     * getIdentifier still returns null if this setter is never called.
     */
    public final void setIdentifier(IIdentifier idi) {
        if (idi == null) {
            identifier = new EmptyIdentifier(this);
        } else {
            identifier = idi;
        }
    }

    public final void setStringProvider(StringCipher p) {
        stringProvider = p;
    }

    public final void setProcessorClass(Class<? extends BaseTask> clazz) {
        processorClass = clazz;
    }

    public final void setUpgradeModeClasses(HashMap<Integer, Class<? extends BaseUpgrade>> upgrademodeClass) {
        upgradeModeClasses = upgrademodeClass;
    }

    /**
     * The cast requires init to have been called with a context whose application context is an
     * Application.
     */
    public final Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized() {
        initialized = true;
    }

    public final String getClientId() {
        return clientId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final IIdentifier getIdentifier() {
        return identifier;
    }

    /**
     * Substitutes NoopStatsReporter when none was set and keeps it cached, so callers can report
     * without a null check.
     */
    public final ReportCallback getStatsReporter() {
        if (statsReporter == null) {
            statsReporter = new NoopStatsReporter(this);
        }
        return statsReporter;
    }

    public final DomainConfig getInfoProvider() {
        return infoProvider;
    }

    /**
     * The host from infoProvider, or an empty string when no provider was set.
     */
    public final String getProviderId() {
        if (infoProvider == null) {
            return "";
        }
        return infoProvider.getHost();
    }

    /**
     * Caches an EmptyStringProvider on first use when none was set, so encryption then yields
     * empty strings.
     */
    public final StringCipher getStringProvider() {
        if (stringProvider == null) {
            stringProvider = new EmptyStringProvider(this);
        }
        return stringProvider;
    }

    /**
     * Builds a new BaseTask on each call through the no-argument constructor of processorClass; if
     * the class was never set or cannot be created that way, the Throwable is logged and null is
     * returned, so callers must check for null.
     */
    public final BaseTask createProcessor() {
        try {
            BaseTask processor = processorClass.getDeclaredConstructor().newInstance();
            return processor;
        } catch (Throwable e) {
            ModelLog.error("ModuleBridgeManager", "Exception:" + e, e);
            return null;
        }
    }

    public final HashMap<Integer, Class<? extends BaseUpgrade>> getUpgradeModeClasses() {
        return upgradeModeClasses;
    }

    public final HashMap<String, Object> getExtras() {
        return extras;
    }

}
