/*
 * Serves as the singleton entry point of the upgrade library. initialize wires collaborators into
 * ModuleBridge and UpgradeBridge, maps upgrade levels to mode classes, posts a post-update report
 * task and starts a first silent query. The three query methods all go through startQuery, which
 * applies the configure to BridgeFlags and then picks one of three request types from those shared
 * flags before handing it to AppRequestManager. Most other methods are thin delegates to state
 * held in ModuleBridge, UpgradeBridge, DownloadManager or the dialog controller, so they rely on
 * initialize having run. Several of them null-check that collaborator and do nothing when it is
 * absent.
 */
package com.vivo.upgradelibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.interfaces.ToastListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.UiSecurityManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeOperations;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDispatcher;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequest;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.UpgradeQueryNotifier;
import com.vivo.upgradelibrary.common.upgraderequest.app.ui.AppCheckRequest;
import com.vivo.upgradelibrary.common.upgraderequest.app.ui.AppDownloadRequest;
import com.vivo.upgradelibrary.common.upgraderequest.app.ui.AppSilentCheckRequest;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.moduleui.common.UiModuleManager;
import com.vivo.upgradelibrary.moduleui.dialog.common.UpgradeDialogManager;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.moduleui.res.StringResourceProvider;
import com.vivo.upgradelibrary.moduleui.toast.ToastManager;
import com.vivo.upgradelibrary.normal.NormalHashArithmetic;
import com.vivo.upgradelibrary.normal.NormalUrlPathImpl;
import com.vivo.upgradelibrary.normal.exitApp.AppLifecycleTracker;
import com.vivo.upgradelibrary.normal.report.ReportManager;
import com.vivo.upgradelibrary.normal.upgrademode.ForceUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.LightDownloadAndSilentUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.NormalUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndExitUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndNotifyUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.SlientDownloadAndSlientUpgrade;
import com.vivo.upgradelibrary.normal.upgrademode.install.ExitSilentInstall;
import com.vivo.upgradelibrary.normal.upgrademode.install.utils.AppStoreInstallUtils;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

import java.util.HashMap;

public class UpgrageModleHelper {

    private static final String TAG = "UpgrageModleHelper";

    /**
     * Level constants are the keys of the mode map built in initialize, and they are compared with
     * UpgradeOperations.getUpgradeLevel() in isForceMode and tryToRecoveryForForceUpgrade.
     */
    public static final int LEVEL_NONE = -1;
    // 普通升级级别
    public static final int LEVEL_NORMAL_UPGRADE = 1;
    // 静默后台下载，提示用户安装级别
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE = 2;
    // 强制升级级别
    public static final int LEVEL_FORCE_UPGRADE = 3;
    // 手动升级级别
    public static final int LEVEL_HAND_UPGRADE = 5;
    // WIFI 升级级别
    public static final int LEVEL_WIFI_FORCE_UPGRADE = 6;
    //7,静默下载，退出app进行安装
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE = 7;
    //8,静默下载，静默安装
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE = 8;

    /**
     * Each flag is a single bit, so flags can be combined and tested with BridgeFlags.hasFlags. In
     * this class only FLAG_CHECK_BY_USER and FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL are tested, and
     * only by startQuery.
     */
    public static final int FLAG_SUPPORT_PATCH_UPDATE = 2;
    public static final int FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL = 8;
    public static final int FLAG_DIALOG_BACKGROUND_COLOR_WHITE = 0x200;
    public static final int FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN = 0x2000000;
    public static final int FLAG_CHECK_BY_USER = 0x4000000;
    /**
     * The value is fixed when this class initializes, so a later change to the bridge field is not
     * reflected here.
     */
    public static final int DEFAULT_FLAG = BridgeFlags.defaultFlags;

    public static boolean sInstalling = false;


    private UpgrageModleHelper() {
    }

    /**
     * The JVM initializes this holder, and so creates the instance, once, on the first call to
     * get(), so getInstance needs no locking.
     */
    public static final class SingletonHolder {
        private static UpgrageModleHelper instance = new UpgrageModleHelper();

        public static UpgrageModleHelper get() {
            return instance;
        }
    }

    public static UpgrageModleHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Created by getBuilder on first use and then reused for the life of the singleton.
     */
    private UpgradeModleBuilder.Builder builder = null;

    /**
     * 设置自定义应用后台状态
     * @param backGroundState AppBackGroundState
     */
    public void setAppBackGroundState(AppBackGroundState backGroundState) {
        // Stores the custom state on the activity tracker held by ModuleBridge rather than on this
        // object.
        ModuleBridge.getInstance().getActivityTracker().setBackgroundState(backGroundState);
    }

    public void setCountryCode(ICountryCode countryCode) {
        ModuleBridge.getInstance().setCountryCode(countryCode);
    }

    /**
     * Starts a silent query (isSilent true) that carries the push data as extentInfo. Null or
     * empty data is logged as a push retry, and initialize calls this with null.
     */
    public void doLightUpdateProgress(String data) {
        if (TextUtils.isEmpty(data)) {
            UpgradeLog.debug(TAG, "flag is INNER_FLAG_CHECK_BY_PUSH_RETRY");
        } else {
            UpgradeLog.debug(TAG, "flag is INNER_FLAG_CHECK_BY_PUSH");
        }
        // Built from 16, the same bit startQuery tests to pick checkType. If that bit ends up set
        // and neither higher-priority flag is set, null data gives checkType "3" and non-empty
        // data gives "2".
        UpgradeConfigure configure = UpgradeConfigure.getConfigure(16);
        startQuery(configure, null, null, true, data);
    }

    /**
     * Besides cancelling AppRequestManager's current task, this sets the state that isInited
     * reports and that initialize checks before doing any work.
     */
    public void doStopQuery() {
        BridgeStateCache.getInstance().setInitialized(true);
        AppRequestManager.getInstance().cancelCurrentTask();
    }

    /**
     * Runs a non-silent query with empty extentInfo; results reach the listener through an
     * UpgradeQueryNotifier.
     */
    public void doQueryProgress(final UpgradeConfigure configure, OnUpgradeQueryListener upgradeQueryListener,
            OnExitApplicationCallback onExitApplicationCallback) {
        startQuery(configure, upgradeQueryListener, onExitApplicationCallback, false, "");
    }

    /**
     * Runs a silent query with no listener; startQuery still creates a notifier that wraps null.
     */
    public void doUpdateProgress(final UpgradeConfigure configure,
            OnExitApplicationCallback onExitApplicationCallback) {
        startQuery(configure, null, onExitApplicationCallback, true, "");
    }

    /**
     * Builds one request per call and queues it under this app's package name. The configure is
     * applied first because every branch below reads the flags it sets.
     */
    private static void startQuery(final UpgradeConfigure configure, OnUpgradeQueryListener upgradeQueryListener,
            OnExitApplicationCallback onExitApplicationCallback, boolean isSilent, String extentInfo) {
        BridgeFlags.applyConfigure(configure);
        AppRequest request;
        // Flags are checked in priority order: FLAG_CHECK_BY_USER beats
        // FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL, and AUTO runs only when neither bit is set. For
        // example, flags 0x4000008 give an AppSilentCheckRequest. Only the AUTO branch passes
        // extentInfo on.
        if (BridgeFlags.hasFlags(BridgeFlags.getFlags(),
                FLAG_CHECK_BY_USER)) {
            UpgradeLog.debug(TAG, "flag is INNER_FLAG_CHECK_BY_USER");
            request = new AppSilentCheckRequest(PackageInfoManager.getInstance().getPackageName(),
                    AppRequestManager.getInstance(), isSilent);
        } else if (BridgeFlags.hasFlags(BridgeFlags.getFlags(),
                FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL)) {
            UpgradeLog.debug(TAG, "flag is INNER_FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL");
            request = new AppDownloadRequest(PackageInfoManager.getInstance().getPackageName(),
                    AppRequestManager.getInstance(), isSilent);
        } else {
            UpgradeLog.debug(TAG, "flag is AUTO");
            // checkType stays "0" unless bit 16 is set. With that bit, empty extentInfo (from
            // doQueryProgress, doUpdateProgress, or initialize's null) gives "3", and push data
            // gives "2".
            String checkType = "0";
            if (BridgeFlags.hasFlags(BridgeFlags.getFlags(), 16)) {
                checkType = TextUtils.isEmpty(extentInfo) ? "3"
                        : "2";
            }
            request = new AppCheckRequest(PackageInfoManager.getInstance().getPackageName(), AppRequestManager
                    .getInstance(), isSilent, extentInfo, checkType);
        }
        // Callbacks are attached before queryProgress runs the request. The exit callback may be
        // null, and a null listener is still wrapped in a notifier.
        request.setCallback(new UpgradeQueryNotifier(upgradeQueryListener));
        request.setExitCallback(onExitApplicationCallback);
        AppRequestManager.getInstance().queryProgress(PackageInfoManager.getInstance().getPackageName(), request);
    }

    public void doClearWork() {

    }

    public OnInstallCallback getOnInstallCallback() {
        return ModuleBridge.getInstance().getOnInstallCallback();
    }

    /**
     * Same as the three-argument form, with a null user config.
     */
    public void initialize(Application context, Identifier identifier) {
        initialize(context, identifier, null);
    }

    /**
     * 初始化模块(请务必调用初始化方法,否则模块将无法工作)
     */
    public void initialize(Application context, Identifier identifier, IUserConfig userConfig) {
        // A null context returns at once, and nothing is registered.
        if (null == context) {
            return;
        }
        // Returns here when the bridge state already reports initialized, whether from an earlier
        // setup or from doStopQuery.
        if (BridgeStateCache.getInstance().isInitialized()) {
            return;
        }
        // Only NoWriteSecureException escapes to the caller; any other failure of the permission
        // check is logged, and setup continues.
        try {
            checkWriteSecurePermission(context);
        } catch (NoWriteSecureException e) {
            throw e;
        } catch (Exception e) {
            UpgradeLog.error(TAG, "checkWriteSecurePermission error : ", e);
        }

        // 初始化模块桥
        ModuleBridge moduleBridge = ModuleBridge.getInstance();
        // If the bridge fails to init with this context, setup stops here. No collaborator, mode
        // map, report task or first query is installed.
        if (!moduleBridge.init(context)) {
            return;
        }

        // The identifier and user config are stored only after the environment, listeners and
        // runtime are set up. userConfig is null when the two-argument overload is used.
        moduleBridge.initEnvironment();
        moduleBridge.registerListeners();
        moduleBridge.initRuntime();
        moduleBridge.setIdentifier(identifier);
        moduleBridge.setUserConfig(userConfig);
        // 注册后台监听
        ModuleBridge.getInstance().setLifecycleTracker(new AppLifecycleTracker());

        moduleBridge.initModules();
        // 初始化上报相关类
        moduleBridge.setUrlPath(new NormalUrlPathImpl());
        moduleBridge.setReportManager(new ReportManager());

        // The dialog controller registered here is the one the show, hide, remove and destroy
        // methods reach later. The NotifyManager is what forceCancelNotification casts back to.
        UpgradeBridge.getInstance().setController(new UpgradeDialogManager());
        UpgradeBridge.getInstance().setResourceHandle(new StringResourceProvider());
        ModuleBridge.getInstance().setToastManager(new ToastManager());
        UpgradeBridge.getInstance().setNotification(new NotifyManager(context));

        moduleBridge.setHashArithmetic(new NormalHashArithmetic());

        moduleBridge.initVerifier();
        moduleBridge.initCacheDir();
        // 初始化应用商店安装工具类
        moduleBridge.setInstallUtils(AppStoreInstallUtils.getInstance());
        // 初始化UI安全管理器
        moduleBridge.setSecurityManager(new UiSecurityManager());

        // 绑定升级模式处理类
        HashMap<Integer, Class<?>> upgradeModleMap = new HashMap<Integer, Class<?>>();
        // Maps levels 1, 3, 2, 7 and 8, plus key 10, to their mode classes. LEVEL_NONE,
        // LEVEL_HAND_UPGRADE (5) and LEVEL_WIFI_FORCE_UPGRADE (6) get no entry.
        upgradeModleMap.put(LEVEL_NORMAL_UPGRADE, NormalUpgrade.class);
        upgradeModleMap.put(LEVEL_FORCE_UPGRADE, ForceUpgrade.class);
        upgradeModleMap.put(LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE,
                SlientDownloadAndNotifyUpgrade.class);
        upgradeModleMap.put(LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE,
                SlientDownloadAndExitUpgrade.class);
        upgradeModleMap.put(LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE,
                SlientDownloadAndSlientUpgrade.class);
        // Key 10 has no named level constant in this class.
        upgradeModleMap.put(10, LightDownloadAndSilentUpgrade.class);
        moduleBridge.setUpgradeModes(upgradeModleMap);

        // Posted to the report service. It compares the version recorded in preferences with the
        // installed one to find out whether the app was updated since the last record.
        moduleBridge.getReportService().postTask(new Runnable() {
            @Override
            public void run() {
                // getInt takes the default first, so both levels fall back to LEVEL_NORMAL_UPGRADE
                // (1) when they were never stored.
                int currentLevel = SharedPreferenceManager.getPreferences().getInt(LEVEL_NORMAL_UPGRADE,
                        "vivo_upgrade_level");
                int originLevel = SharedPreferenceManager.getPreferences().getInt(LEVEL_NORMAL_UPGRADE,
                        "vivo_upgrade_origin_level");
                // A stored value of -1 means no version was recorded; the else branch then runs,
                // and nothing is reported or written.
                int oldVersion = SharedPreferenceManager.getPreferences().getInt(-1,
                        "vivo_upgrade_pref_version_code");
                int targetVersion = SharedPreferenceManager.getPreferences().getInt(-1,
                        "vivo_upgrade_new_version_code");
                // The long version code is narrowed to int so it can be compared with the stored
                // int values.
                int newVersion = (int) PackageInfoManager.getInstance().getVersionCode();
                UpgradeLog.info(TAG, "old version: " + oldVersion + " , new version: " + newVersion +
                                " target version: " + targetVersion);
                // Example: stored 100, installed 101 and target 101 reports and records 101.
                // Target 102 records 101 without reporting. Stored 101 and installed 101 does
                // nothing.
                if (-1 != oldVersion && oldVersion < newVersion) {
                    UpgradeLog.info(TAG, "do report : ORIGIN_CODE_UPDATE_SUCCESS");
                    SharedPreferences.Editor edit = SharedPreferenceManager.getPreferences().edit();
                    
                    // 升级成功的情况,达到目标版本
                    if (newVersion == targetVersion) {
                        UpgradeLog.info(TAG, "upgrade success from sdk");
                        // Sends the package name, both levels, the target version, the stored
                        // setup way and the setup time, then removes the setup time so that value
                        // is not sent again.
                        long settup_time = SharedPreferenceManager.getPreferences().getLong(
                                "vivo_upgrade_setup_time");
                        ModuleBridge.getInstance().getReportService().reportDownloadError(
                                PackageInfoManager.getInstance().getPackageName(),
                                currentLevel, originLevel,
                                Integer.toString(targetVersion),
                                SharedPreferenceManager.getPreferences().getSetupWay(),
                                String.valueOf(settup_time));
                        edit.remove("vivo_upgrade_setup_time");
                    }
                    // The installed version is recorded even when the target was missed, so the
                    // next start on the same version takes the else branch.
                    edit.putInt("vivo_upgrade_pref_version_code", newVersion);
                    // commit writes synchronously, and the setup-time removal above, if it
                    // happened, is saved in the same commit.
                    edit.commit();
                    UpgradeLog.info(TAG, "old version: " + oldVersion + " new version: " + newVersion
                            + " update success ");
                } else {
                    UpgradeLog.info(TAG, "do not report : ORIGIN_CODE_UPDATE_SUCCESS");
                }
            }
        });
        // Marks the bridge started, then immediately runs the first silent query with null push
        // data.
        BridgeStateCache.getInstance().markStarted();
        getInstance().doLightUpdateProgress(null);

    }

    /**
     * MainActivity onDestroy 的时候调用
     */
    public void onMainActivityDestroy() {
        UpgradeLog.debug(TAG, "onMainActivityDestroy");
        // Hands off to ExitSilentInstall, which runs whatever install it holds as pending.
        ExitSilentInstall.getInstance().runPendingInstall();
    }

    public boolean isInited() {
        // Reads BridgeStateCache, which doStopQuery can also set.
        return BridgeStateCache.getInstance().isInitialized();
    }

    public boolean isForceMode() {
        // True only when an UpgradeOperations exists and its level is LEVEL_FORCE_UPGRADE (3);
        // false while none is set.
        UpgradeOperations upgradeOperations = ModuleBridge.getInstance().getUpgradeOperations();
        if (null != upgradeOperations) {
            return upgradeOperations.getUpgradeLevel() == LEVEL_FORCE_UPGRADE;
        }
        return false;
    }

    public UpgradeModleBuilder.Builder getBuilder() {
        return builder == null ? builder = new UpgradeModleBuilder.Builder() : builder;
    }

    /**
     * 执行下载任务
     */
    public void doDownloadProgress(AppUpdateInfo appUpdateInfo) {
        doDownloadProgress(appUpdateInfo, null, null);
    }

    public void doDownloadProgress(AppUpdateInfo appUpdateInfo, OnExitApplicationCallback onExitApplicationCallback) {
        doDownloadProgress(appUpdateInfo, onExitApplicationCallback, null);
    }

    public void doDownloadProgress(AppUpdateInfo appUpdateInfo,
            OnUpgradeButtonOnClickListener onUpgradeButtonOnClickListener) {
        doDownloadProgress(appUpdateInfo, null, onUpgradeButtonOnClickListener);
    }

    public void doDownloadProgress(AppUpdateInfo appUpdateInfo,
            OnExitApplicationCallback onExitApplicationCallback, OnUpgradeButtonOnClickListener onUpgradeButtonOnClickListener) {
        // Every download overload ends here, with any missing callback or listener passed as null;
        // the last argument is false here.
        UpgradeDispatcher.doUpdate(appUpdateInfo, onExitApplicationCallback, onUpgradeButtonOnClickListener, false);
    }

    public void setNotifyDealer(NotifyDealer notifyDealer) {
        // Passes the dealer straight to UpgradeBridge.dispatchNotification instead of keeping it
        // here.
        UpgradeBridge.getInstance().dispatchNotification(notifyDealer);
    }

    public void forceCancelNotification(Context context) {
        // The notification is cast to NotifyManager, the type initialize registers. Any other
        // INotification implementation set on the bridge would make the cast throw
        // ClassCastException.
        INotification notify = UpgradeBridge.getInstance().getNotification();
        if (null != notify) {
            ((NotifyManager) notify).dismissNotification(context);
        }
    }

    /**
     * Throws only for a debuggable domestic app that matches the "android" package signature but
     * lacks WRITE_SECURE_SETTINGS; a non-debuggable app just logs. Overseas builds, a null
     * PackageManager and any signature mismatch return early.
     */
    private void checkWriteSecurePermission(Context context) {
        if (ExtendUtils.isOverseas()) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            return;
        }
        // Compares this app's signature with the "android" package's. Any result other than
        // SIGNATURE_MATCH ends the check with a debug log.
        int isSystemSignature = packageManager.checkSignatures("android", context.getPackageName());
        if (PackageManager.SIGNATURE_MATCH != isSystemSignature) {
            UpgradeLog.debug(TAG, "This is not system signature app ,"
                    + "do not need WRITE_SECURE_SETTINGS permission.");
            return;
        }

        int permissionExist = packageManager.checkPermission("android.permission.WRITE_SECURE_SETTINGS", context
                .getPackageName());
        if (PackageManager.PERMISSION_GRANTED != permissionExist) {
            // FLAG_DEBUGGABLE is one bit within ApplicationInfo.flags, so it is masked out rather
            // than compared for equality.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                // 國內的应用，必须要有WRITE_SECURE_SETTINGS权限
                throw new NoWriteSecureException("domestic app must have "
                        + "WRITE_SECURE_SETTINGS permission!!!");
            } else {
                UpgradeLog.error(TAG, "domestic app must have WRITE_SECURE_SETTINGS permission!!!");
            }
        }
    }

    /**
     * Unchecked, so callers of initialize need no throws clause or catch for it.
     */
    public class NoWriteSecureException extends RuntimeException {

        public NoWriteSecureException(String message) {
            super(message);
        }

    }

    /**
     * Returns true whenever the current level is LEVEL_FORCE_UPGRADE, whatever
     * UiModuleManager.tryToRecoveryUpgrade returns. Returns false when no operations exist or the
     * level differs.
     */
    public static boolean tryToRecoveryForForceUpgrade() {
        boolean hasForced = false;
        UpgradeLog.info("UIModuleManager", "tryToRecoveryForForceUpgrade()");
        UpgradeOperations operations = ModuleBridge.getInstance().getUpgradeOperations();
        if (null != operations) {
            if (operations.getUpgradeLevel() == UpgrageModleHelper.LEVEL_FORCE_UPGRADE) {
                UiModuleManager.tryToRecoveryUpgrade();
                hasForced = true;
            } else {
                UpgradeLog.info("UIModuleManager", "not force upgrade mode, stop.");
            }
        }
        return hasForced;
    }

    public static boolean tryToRecoveryUpgrade() {
        // Unlike the force variant, this checks no level and returns UiModuleManager's own result.
        return UiModuleManager.tryToRecoveryUpgrade();
    }

    public static boolean tryToSaveUpgradeState() {
        // Only reads and logs VivoUpgradeActivityDialog.isActive(), then returns that same value.
        UpgradeLog.info("UIModuleManager", MessageBuilder.newStringBuilder("tryToSaveUpgradeStateVivoUpgradeActivityDialog.isActive()>>")
                .append(VivoUpgradeActivityDialog.isActive()).toString());
        return VivoUpgradeActivityDialog.isActive();
    }

    public void setUpgradeStateCallBack(UpgradeStateCallBack callback) {
        // Stored on UpgradeBridge rather than on this singleton.
        UpgradeBridge.getInstance().setStateCallback(callback);
    }

    public void setmToastListener(ToastListener listener) {
        // A static setter on ToastManager, separate from the ToastManager instance that initialize
        // registers on ModuleBridge.
        ToastManager.setListener(listener);
    }

    public void registerBackInstaller(InstallOptimal Installit) {
        // Stored on UpgradeBridge, where getInstallOptimal reads it back.
        UpgradeBridge.getInstance().setInstallOptimal(Installit);

    }

    /**
     * Check whether the upgrade dialog is visiable
     * 
     * @return >>true : visiable; false : not visiable
     */
    public boolean isDialogActivityShowing() {
        // Returns the controller's isCancelable() result, or false when no controller is
        // registered.
        boolean bShowing = false;
        UpgradeController controller = UpgradeBridge.getInstance().getController();

        if (null != controller) {
            bShowing = controller.isCancelable();
        }
        return bShowing;
    }

    /**
     * Dismiss the upgrade dialog
     */
    public void removeDialog() {
        // Calls refresh() on the controller set in initialize, and does nothing when none is
        // registered.
        UpgradeController controller = UpgradeBridge.getInstance().getController();

        if (null != controller) {
            controller.refresh();
        }
    }

    /**
     * Show the upgrade dialog
     */
    public void showDialog() {
        // Calls init() on the controller set in initialize, and does nothing when none is
        // registered.
        UpgradeController controller = UpgradeBridge.getInstance().getController();

        if (null != controller) {
            controller.init();
        }
    }

    /**
     * Hide the upgrade dialog
     */
    public void hideDialog() {
        // Calls resume() on the controller set in initialize, and does nothing when none is
        // registered.
        UpgradeController controller = UpgradeBridge.getInstance().getController();

        if (null != controller) {
            controller.resume();
        }
    }

    /**
     * Destroy the upgrade dialog
     */
    public void destroyDialogActivity() {
        // Calls destroy() on the controller set in initialize, and does nothing when none is
        // registered.
        UpgradeController controller = UpgradeBridge.getInstance().getController();

        if (null != controller) {
            controller.destroy();
        }
    }

    public void triggerSInstall() {
        // Delegates to ModuleBridge without checking the level or the initialized state here.
        ModuleBridge.getInstance().triggerSilentInstall();
    }

    public void tryStopDownload() {
        // Cancels the DownloadManager task keyed by this app's package name, the same name
        // startQuery uses to queue requests.
        DownloadManager.getInstance().cancelTask(PackageInfoManager.getInstance().getPackageName());
    }

    public InstallOptimal getInstallOptimal() {
        return UpgradeBridge.getInstance().getInstallOptimal();
    }

    public void setOnInstallCallback(OnInstallCallback installCallback) {
        // Stored on ModuleBridge, where getOnInstallCallback reads it back.
        ModuleBridge.getInstance().setOnInstallCallback(installCallback);
    }

    public void setOnActivityMultiWindowChangedCallback(OnActivityMultiWindowChangedCallback callback) {
        // Stored on UpgradeBridge rather than on this singleton.
        UpgradeBridge.getInstance().setMultiWindowCallback(callback);
    }

}
