/*
 * Keeps one process-wide set of references that the rest of the SDK reads: the Application and
 * package info loaded in init, the providers the host supplies, and pluggable services stored
 * through setters. Call order matters: init must store the application before initEnvironment,
 * initRuntime, registerListeners or setReportManager use it. setLifecycleTracker must come before
 * initModules, or no tracker is registered. Most fields are plain and unsynchronized; only the
 * running upgrade is volatile, and the custom-timing list is guarded by its own lock.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityTracker;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ConfigStringProvider;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SecurityProvider;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.normal.upgraderequest.NormalAppRequest;
import com.vivo.upgradelibrary.normal.report.ReportManager;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.CustomTiming;
import com.vivo.upgradelibrary.moduleui.toast.ToastManager;
import com.vivo.upgradelibrary.normal.DeviceIdentifierFiller;
import com.vivo.upgradelibrary.normal.NormalAppUpdateInfo;
import com.vivo.upgradelibrary.normal.NormalUrlPathImpl;
import com.vivo.upgradelibrary.normal.upgrademode.install.utils.AppStoreInstallUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The upgrade SDK's registry: the application, the host's identifier, user config and country
 * code, and the parts that UpgrageModleHelper.initialize plugs in (lifecycle tracker, url path,
 * report service, toast, hash, install utils, security, upgrade modes). The upgrade that runs is
 * set here by UpgradeDispatcher.
 */
public final class ModuleBridge {

    /**
     * System property that points the SDK at another upgrade server (for example a local one);
     * without it the query goes to the address of {@link NormalUrlPathImpl}.
     */
    public static final String SERVER_URL_PROPERTY = "vivo.upgrade.server.url";

    /** Version of this SDK, sent with each query and report. */
    public static final int SDK_VERSION = 1;

    /**
     * Stays null until init stores it; getContext returns it as is, and getUid falls back to the
     * process uid while it is null.
     */
    private Application application;
    private IIdentifierInter identifier;
    private IUserConfig userConfig;
    private ICountryCode countryCode;
    private ActivityTracker activityTracker;
    private NormalUrlPathImpl urlPath;
    private ReportManager reportService;
    private ToastManager toastManager;
    private ConfigStringProvider hashArithmetic;
    private AppStoreInstallUtils installUtils;
    private SecurityProvider securityManager;
    private HashMap<Integer, Class<?>> upgradeModes;
    private OnInstallCallback installCallback;
    /**
     * Volatile, so a value stored by setUpgrade on one thread is seen by getUpgradeOperations on
     * another thread without locking.
     */
    private volatile UpgradeOperations upgrade;
    /**
     * This field and paramsFiller are created with the singleton and shared by every caller;
     * neither has a setter to replace it.
     */
    private final UpdateInfoParser<AppUpdateInfo> updateInfoParser = new NormalAppRequest();
    private final DeviceIdentifierFiller paramsFiller = new DeviceIdentifierFiller();
    /**
     * Guarded by synchronizing on the list itself; every access in this class takes that lock.
     */
    private final List<CustomTiming> customTimings = new ArrayList<>();

    private ModuleBridge() {
    }

    /**
     * INSTANCE is built on the first getInstance call, and class initialization guarantees it is
     * created only once, even when several threads call at the same time.
     */
    private static final class Holder {
        private static final ModuleBridge INSTANCE = new ModuleBridge();
    }

    public static ModuleBridge getInstance() {
        return Holder.INSTANCE;
    }

    /** Keeps the application; false when its package cannot be read, and then nothing runs. */
    public boolean init(Application app) {
        // A null app returns false before anything is stored, so an application stored by an
        // earlier call stays in place.
        if (app == null) {
            return false;
        }
        this.application = app;
        // The application is stored even when loading the package info fails; that load's result
        // is returned unchanged.
        return PackageInfoManager.getInstance().loadPackageInfo(app);
    }

    public void initEnvironment() {
        SharedPreferenceManager.getPreferences().init(application);
    }

    public void registerListeners() {
        // Without a tracker nothing is registered. Each call adds the tracker again, so call only
        // one of registerListeners and initModules, and only once.
        if (activityTracker != null) {
            application.registerActivityLifecycleCallbacks(activityTracker);
        }
    }

    public void initRuntime() {
        PathManager.getInstance().setContext(application);
    }

    public void initModules() {
        registerListeners();
    }

    public void initVerifier() {
    }

    public void initCacheDir() {
    }

    public Context getContext() {
        return application;
    }

    public int getSdkVersion() {
        return SDK_VERSION;
    }

    public String getPkgName() {
        return PackageInfoManager.getInstance().getPackageName();
    }

    /** Who asks the HTTP DNS resolver: this app. */
    public String getRequestFrom() {
        return getPkgName();
    }

    public String getVersionName() {
        return PackageInfoManager.getInstance().getVersionName();
    }

    public int getUid() {
        // Before init this is the uid of the running process; after init it is the uid from the
        // application's info.
        return application != null ? application.getApplicationInfo().uid : Process.myUid();
    }

    public void setIdentifier(IIdentifierInter identifier) {
        this.identifier = identifier;
    }

    public IIdentifierInter getIdentifier() {
        return identifier;
    }

    public void setUserConfig(IUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public IUserConfig getUserConfig() {
        return userConfig;
    }

    public void setCountryCode(ICountryCode countryCode) {
        this.countryCode = countryCode;
    }

    public ICountryCode getCountryCodeProvider() {
        return countryCode;
    }

    public void setLifecycleTracker(ActivityTracker tracker) {
        this.activityTracker = tracker;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public void setUrlPath(NormalUrlPathImpl urlPath) {
        this.urlPath = urlPath;
    }

    public NormalUrlPathImpl getUrlPath() {
        return urlPath;
    }

    /** The address the upgrade query is posted to. */
    public String getRequestUrl() {
        // The property is read on every call, so setting it at runtime affects the next query, and
        // an empty value counts as unset. With no property and no url path the result is null.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return urlPath != null ? urlPath.getSelfUpgradeUrl(application) : null;
    }

    /** Keeps the report service, configured for this application (it drops tasks until then). */
    public void setReportManager(ReportManager reportService) {
        // reportService must not be null, because configure is called on it immediately; set it
        // after init so configure receives the application rather than null.
        this.reportService = reportService;
        reportService.configure(application);
    }

    public ReportManager getReportService() {
        return reportService;
    }

    public void setToastManager(ToastManager toastManager) {
        this.toastManager = toastManager;
    }

    public ToastManager getToastManager() {
        return toastManager;
    }

    public void setHashArithmetic(ConfigStringProvider hashArithmetic) {
        this.hashArithmetic = hashArithmetic;
    }

    public ConfigStringProvider getHashArithmetic() {
        return hashArithmetic;
    }

    public void setInstallUtils(AppStoreInstallUtils installUtils) {
        this.installUtils = installUtils;
    }

    public AppStoreInstallUtils getInstallUtils() {
        return installUtils;
    }

    public void setSecurityManager(SecurityProvider manager) {
        this.securityManager = manager;
    }

    public SecurityProvider getSecurityProvider() {
        return securityManager;
    }

    public void setUpgradeModes(HashMap<Integer, Class<?>> upgradeModes) {
        this.upgradeModes = upgradeModes;
    }

    /**
     * Returns the same map that was passed to setUpgradeModes, not a copy, and null until that is
     * called.
     */
    public HashMap<Integer, Class<?>> getFactoryParams() {
        return upgradeModes;
    }

    public void setOnInstallCallback(OnInstallCallback installCallback) {
        this.installCallback = installCallback;
    }

    public OnInstallCallback getOnInstallCallback() {
        return installCallback;
    }

    public void setUpgrade(UpgradeOperations upgrade) {
        this.upgrade = upgrade;
    }

    public UpgradeOperations getUpgradeOperations() {
        return upgrade;
    }

    public UpdateInfoParser<AppUpdateInfo> getUpdateInfoParser() {
        return updateInfoParser;
    }

    public DeviceIdentifierFiller getParamsFiller() {
        return paramsFiller;
    }

    public void addCustomTiming(CustomTiming timing) {
        synchronized (customTimings) {
            // Duplicates are kept, so a timing added twice is scheduled twice on each trigger.
            customTimings.add(timing);
        }
    }

    /** The host's trigger (UpgrageModleHelper.triggerSInstall): each custom timing checks and installs. */
    public void triggerSilentInstall() {
        // The list is copied under the lock and scheduled outside it. A timing may therefore call
        // unregisterAllSilentTiming or addCustomTiming from schedule without a
        // ConcurrentModificationException. A clear made during the loop does not stop the timings
        // already in the copy from being scheduled this round, and with no timings the call does
        // nothing.
        List<CustomTiming> timings;
        synchronized (customTimings) {
            timings = new ArrayList<>(customTimings);
        }
        for (CustomTiming timing : timings) {
            // Each timing receives the stored application, which is null if init never ran.
            timing.schedule(application);
        }
    }

    /** Called once a timing installs, so no other timing installs the same package again. */
    public void unregisterAllSilentTiming() {
        synchronized (customTimings) {
            // After this, triggers do nothing until timings are added again.
            customTimings.clear();
        }
    }

    /** The app's own text that reports carry; the host registers no provider for it. */
    public String getAppInfo() {
        return "";
    }

    /** A new, empty answer for one query, filled by the query chain. */
    public AppUpdateInfo getAppUpdateInfo() {
        return new NormalAppUpdateInfo();
    }

    /** Whether a failed download leaves a failure notification; the host turns it off nowhere. */
    public boolean isFailedNotificationEnabled() {
        return true;
    }
}
