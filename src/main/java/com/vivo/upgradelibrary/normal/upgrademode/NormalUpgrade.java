/*
 * Drives the normal-priority upgrade flow: it decides whether the user may be reminded, mirrors
 * download progress into the notification and controller, and picks an installer once the APK is
 * ready. Download results arrive at onDownloadSuccess, onDownloadFailed or onDownloadCancel.
 * Success stops the download service and continues into installAfterDownload, which, like
 * installWhenFileExist, does its work on a ThreadPool task. Dialogs and status reports go through
 * NormalUpgradeDialogHelper. The background-download flag, the cached reminder time and the last
 * two failure codes are state kept between calls.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.text.format.DateUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDialogHelper;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeDispatcher;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.SilentInstallMode;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.normal.upgrademode.install.AppStoreInstallMode;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallToolsImpl;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

public class NormalUpgrade extends UiBaseUpgrade {
    public static final String TAG = "NormalUpgrade";
    /**
     * Last download progress value, multiplied by 100 and truncated before display, so 0.427 shows
     * as 42; switchDownloadToBack redraws the notification from it.
     */
    protected float progress;
    // 调用switchDownloadToBack切换到后台下载后置为true
    private boolean isBackgroundDownload;

    /**
     * Millisecond time of the last reminder; -1 until hasRemindedToday first loads it.
     */
    private long lastUsedTime = -1;

    /**
     * This field and the next hold the current and previous failure codes; onDownloadFailed
     * compares them to report only repeated failures, and cancel or success resets both to -1.
     */
    private int lastErrorCode = -1;

    private int previousErrorCode = -1;

    /**
     * All three installers share the context and update info; installByorder tries them as a
     * fallback chain.
     */
    protected AppStoreInstallMode normalInstaller;
    protected SilentInstall silentInstaller;

    protected SilentInstallMode orderInstaller;

    protected NormalUpgradeDialogHelper uiPresenter;

    /**
     * The installers and dialog helper read context and appUpdateInfo set by the super
     * constructor, so they can only be built after super(builder).
     */
    public NormalUpgrade(BaseUpgrade.BaseUpgradeBuilder builder) {
        super(builder);
        normalInstaller = new AppStoreInstallMode(context, appUpdateInfo);
        silentInstaller = new SilentInstall(context, appUpdateInfo);
        orderInstaller = new SilentInstallMode(context, appUpdateInfo);
        uiPresenter = new NormalUpgradeDialogHelper(context, this);
        UpgradeLog.debug(TAG, "BaseNormalUpgrade constructor");
    }

    /**
     * 升级优先级，普通优先级
     */
    @Override
    public int getUpgradeLevel() {
        return 1;
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.debug(TAG, "handle none network");
        // The network-error status is reported only when a dialog helper exists, after the base
        // class handling has run.
        if (uiPresenter != null) {
            //上报：网络连接异常
            uiPresenter.reportStatus(1, ExtendUtils2.getLocalizedString(63));
        }
    }

    @Override
    public void prepareDownload(float progress) {
        UpgradeLog.debug(TAG, "prepareDownload");
        this.progress = progress;

        // Shows the download dialog with true as the second argument, where switchDownloadToBack
        // passes false, then refreshes the size shown in the notification.
        if (uiPresenter != null) {
            uiPresenter.showNormalDialogWhenDownload(progress, true);
            uiPresenter.updateNotificationSize();
        }
        // 上报状态：开始下载
        UpgradeBridge.getInstance().getController().showError(6, "");
    }

    @Override
    public void onProgressUpdate(float progress, boolean isVisibleToUser) {
        this.progress = progress;
        if (uiPresenter == null) {
            return;
        }
        // The notification is refreshed only after it has been shown; if the user can see the app
        // and the notification is disabled, setNotificationProgress(1000) is called before the
        // percent is pushed.
        if (UpgradeBridge.getInstance().getNotification() != null
                && ((NotifyManager) UpgradeBridge.getInstance().getNotification()).getNotificationShown()) {
            //如果通知栏被取消，需要重新显示
            if (isVisibleToUser
                    && !((NotifyManager) UpgradeBridge.getInstance().getNotification()).getEnabled()) {
                UpgradeDialogHelper.setNotificationProgress(1000);
            }
            if (UpgradeBridge.getInstance().getNotification() != null) {
                ((NotifyManager) UpgradeBridge.getInstance().getNotification())
                        .updateProgress((int) (this.progress * 100.0F));
            }
        }

        // 下载对话框可见并且展示状态为对话框才上报到外层
        if (UpgradeBridge.getInstance().getController().isShowing()
                && UpgradeBridge.getInstance().getController().isCancelable()) {
            UpgradeBridge.getInstance().getController().onStateChanged((int) (this.progress * 100.0F));
        }
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        UpgradeLog.debug(TAG, "checkCanContinueUpgrade");
        if (appUpdateInfo == null) {
            UpgradeLog.debug(TAG, "appupdate info is null");
            return false;
        }
        // Mode flag bit 26 or bit 3 skips both the ignore-by-days window and the once-a-day limit.
        if (BridgeFlags.hasFlags(appUpdateInfo.modeFlag, 1 << 26) || BridgeFlags
                .hasFlags(appUpdateInfo.modeFlag, 1 << 3)) {
            return true;
        }
        // A positive ignore-day count opens an ignore window; any other value leaves the decision
        // to the once-per-day rule in hasRemindedToday.
        long ignoreDay = SharedPreferenceManager.getPreferences()
                .getInt(-1, "vivo_upgrade_pref_normal_mode_ignore_by_days");
        if (ignoreDay > 0) {
            UpgradeLog.debug(TAG, "isgnore days:" + ignoreDay);
            long ignoreStartTime = SharedPreferenceManager.getPreferences()
                    .getLong("vivo_upgrade_pref_normal_mode_ignore_start_time");
            // The first check inside a window only records its start and still allows the
            // reminder, so the window is counted from that call.
            if (ignoreStartTime <= 0) {
                // 尚未记录忽略开始时间，记录当前时间
                SharedPreferenceManager.getPreferences().
                        putLong("vivo_upgrade_pref_normal_mode_ignore_start_time",
                                System.currentTimeMillis());
                return true;
            } else {
                // Days are converted in long arithmetic: with ignoreDay 3 the window is
                // 259,200,000 ms, and reminding resumes once more than that has passed since the
                // start time.
                long currentTime = System.currentTimeMillis();
                // 过了忽略期限，清除参数，可以弹框
                if (currentTime - ignoreStartTime > ignoreDay * 86400000L) {
                    UpgradeLog.debug(TAG, "currentTime:"+currentTime+" startTime:"+ignoreStartTime);
                    // Clears the day count and start time to end the window, and records the
                    // current time as the last-used time before allowing the reminder.
                    SharedPreferenceManager.getPreferences().putIgnoreDays(-1);
                    SharedPreferenceManager.getPreferences()
                            .putLong("vivo_upgrade_pref_normal_mode_ignore_start_time", -1L);
                    SharedPreferenceManager.getPreferences()
                            .putLong("vivo_upgrade_pref_normal_mode_lastest_used_time", -1L);
                    SharedPreferenceManager.getPreferences()
                            .putLong("vivo_upgrade_pref_normal_mode_lastest_used_time",
                                    System.currentTimeMillis());
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return !hasRemindedToday();
        }
    }

    /**
     * Returns whether the stored reminder time falls on today, and stores the current time when it
     * does not. The result is taken before that write, so the first call of a day returns false
     * and later calls that day return true.
     */
    private boolean hasRemindedToday() {
        // The value is read from preferences only once and then cached in the field. Later writes
        // made by this method also update the cached value.
        if (lastUsedTime == -1) {
            lastUsedTime = SharedPreferenceManager.getPreferences()
                    .getLong("vivo_upgrade_pref_normal_mode_lastest_used_time");
        }

        boolean hasRemindToady = DateUtils.isToday(lastUsedTime);

        if (lastUsedTime == -1 || !DateUtils.isToday(lastUsedTime)) {
            lastUsedTime = System.currentTimeMillis();
            SharedPreferenceManager.getPreferences()
                    .putLong("vivo_upgrade_pref_normal_mode_lastest_used_time",
                            lastUsedTime);
        }
        UpgradeLog.debug(TAG, "hasRemindToady :" + hasRemindToady);
        if (lastUsedTime <= 0) {
            return false;
        }
        return hasRemindToady;
    }

    @Override
    public void dealDownloadFileExist(String apkPath) {
        super.dealDownloadFileExist(apkPath);
        UpgradeLog.debug(TAG, "dealDownloadFileExist");
        // Unless mode flag bit 26 is set, a version the user chose to ignore stops the install
        // even though the file is already downloaded.
        if (!BridgeFlags
                .hasFlags(appUpdateInfo.modeFlag, 1 << 26) && ExtendUtils.DialogIgnoreState
                .isVersionIgnored(appUpdateInfo)) {

            UpgradeLog.debug(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }
        installWhenFileExist(apkPath);
    }

    @Override
    public void prepareUpgrade(boolean isInitiative) {
        UpgradeLog.debug(TAG, "prepareUpgrade");
        if (uiPresenter != null) {
            uiPresenter.showRemindUpgradeDialog();
        }
    }

    /**
     * 提供外部接口供应用切换到后台后下载
     */
    @Override
    public void switchDownloadToBack() {
        // Proceeds only when the threshold cached for this package equals 50; any other value
        // returns without changing any state.
        boolean state = BridgeStateCache.getInstance()
                .getThreshold(pkgName) != 50;
        if (state) {
            UpgradeLog.debug(TAG, "switchDownloadToBack： not donwloading , return !");
            return;
        }

        // This flag marks that the download has moved to the background.
        // canInstallOptimal requires it to be true.
        isBackgroundDownload = true;
        if (uiPresenter != null) {
            // Hides the dialog by passing false, then forces the notification state with
            // setNotificationProgress(1000) and redraws it from the last saved progress.
            uiPresenter.showNormalDialogWhenDownload(progress, false);
            UpgradeDialogHelper.setNotificationProgress(1000);
            float currentProgress = progress;
            if (UpgradeBridge.getInstance().getNotification() != null) {
                ((NotifyManager) UpgradeBridge.getInstance().getNotification())
                        .updateProgress((int) (currentProgress * 100.0F));
            }
        }
    }

    /**
     * 下载成功是否要检查安装
     */
    public final boolean canInstallOptimal() {
        // All four checks must pass, in this order: the download was moved to the background, the
        // update info asks for optimal install, install permission is held, and an InstallOptimal
        // callback is registered.
        if (!isBackgroundDownload) {
            UpgradeLog.debug(TAG, "check need install optimal, it's foreground download");
            return false;
        }
        if (!appUpdateInfo.isInstallOptimal) {
            UpgradeLog.debug(TAG, "check need install optimal, not set install optimal");
            return false;
        }
        if (!ExtendUtils.hasInstallPermission(context)) {
            UpgradeLog.debug(TAG, "check need install optimal, not have install silent permission");
            return false;
        }
        if (UpgradeBridge.getInstance().getInstallOptimal() == null) {
            UpgradeLog.debug(TAG, "check need install optimal, install optimal interface is null");
            return false;
        }
        UpgradeLog.debug(TAG, "try install optimal after back download");
        return true;
    }

    /**
     * 下载成功后安装
     */
    @Override
    public void installAfterDownload(final String filePath) {
        super.installAfterDownload(filePath);
        UpgradeLog.debug(TAG, "install apk after download " + filePath);
        // The install decision runs on a pool thread; the notification is set to 1500 first, then
        // one of three install paths is chosen.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (UpgradeBridge.getInstance().getNotification() != null) {
                    ((NotifyManager) UpgradeBridge.getInstance().getNotification()).updateProgress(1500);
                }
                // 满足优化安装条件时，后台直接静默安装，前台先提示安装
                if (canInstallOptimal()) {
                    if (appUpdateInfo == null) {
                        return;
                    }
                    InstallToolsImpl installTools = new InstallToolsImpl(context, filePath);
                    if (ModuleBridge.getInstance().getActivityTracker().isBackground()) {
                        UpgradeLog.debug(TAG, "this app was background, do install silent now");
                        installTools.startInstall(true);
                    } else {
                        // Posting to handler makes onApkDownloadEnd run on the handler's thread
                        // instead of this pool thread.
                        handler.post(new InstallTipsRunnable(installTools));
                    }
                } else if (StoragePathCheck.isStorageRestricted()) {
                    // 分区存储类型，单独处理
                    if (ModuleBridge.getInstance().getActivityTracker().isBackground()) {
                        // In the background, SilentInstall is tried first and the app store
                        // installer only when it returns false. In the foreground a dialog is
                        // shown, whose last flag is true only on overseas builds where the exit
                        // button is kept.
                        if (!silentInstaller.installFromPath(filePath)) {
                            normalInstaller.installFromPath(filePath);
                        }
                    } else {
                        uiPresenter.showInstallAndExistInstallDialog(filePath, false, true,
                                ExtendUtils.isOverseas()
                                        && !UpgradeModleBuilder.getIsReomveExitSetupButton());
                    }
                } else {
                    // Without restricted storage, SilentInstallMode takes the file directly,
                    // whatever the foreground state.
                    orderInstaller.installFromPath(filePath);
                }
            }
        });

    }

    /**
     * 下载文件存在的情况下安装
     */
    @Override
    public void installWhenFileExist(final String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.debug(TAG, "installWhenFileExist " + filePath);

        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A dialog appears when info is null, when the app is in the foreground, or when
                // an overseas build has allowSiUpdate 0; since && binds tighter than ||, those
                // last two count only together. Otherwise SilentInstall runs, with the app store
                // installer as fallback.
                if (StoragePathCheck.isStorageRestricted()) {
                    AppUpdateInfo info = appUpdateInfo;
                    // 海外禁止自动更新也走弹框
                    if (info == null || !ModuleBridge.getInstance().getActivityTracker().isBackground()
                            || ExtendUtils.isOverseas() && info.allowSiUpdate == 0) {
                        uiPresenter.showInstallAndExistInstallDialog(filePath, true, true,
                                ExtendUtils.isOverseas()
                                        && !UpgradeModleBuilder.getIsReomveExitSetupButton());
                    } else if (!silentInstaller.installFromPath(filePath)) {
                        normalInstaller.installFromPath(filePath);
                    }
                } else {
                    // Outside restricted storage, the file-exist dialog is always used, even when
                    // the app is in the background.
                    uiPresenter.showNormalFileExistDialog(filePath);
                }
            }
        });
    }

    /**
     * 通用方式安装
     */
    @Override
    public void installByorder(String filePath) {
        // The start status is reported when either installer is ready; || short-circuits, so
        // normalInstaller.checkAndPrepare is skipped when the silent one returns true.
        if (silentInstaller.checkAndPrepare() || normalInstaller.checkAndPrepare()) {
            // 上报开始安装
            uiPresenter.reportStatus(51, ExtendUtils2.getLocalizedString(51));
        }
        // Each installFromPath returning false hands the file on: SilentInstall, then
        // AppStoreInstallMode, then SilentInstallMode.
        if (!silentInstaller.installFromPath(filePath)) {
            if (!normalInstaller.installFromPath(filePath)) {
                orderInstaller.installFromPath(filePath);
            }
        }
    }

    /**
     * 下载取消回调
     */
    @Override
    public void onDownloadCancel() {
        // 下载取消后，停止下载服务
        UpgradeLog.debug(TAG, "onDownloadCanceled");
        UpgradeDispatcher.stopDownloadService();

        if (uiPresenter != null) {
            UpgradeDialogHelper.destroyDialog();
        }
        // After a reset, a failure that follows a cancel is never counted as a repeat.
        lastErrorCode = -1;
        previousErrorCode = -1;
    }

    /**
     * 下载失败回调
     */
    @Override
    public void onDownloadFailed(DownloadState downloadState) {
        // A null state, or a missing dialog helper, stops the download service and returns without
        // touching the error codes.
        if (downloadState == null) {
            UpgradeLog.debug(TAG, "download state is null");
            UpgradeDispatcher.stopDownloadService();
            return;
        }

        if (uiPresenter == null) {
            UpgradeDispatcher.stopDownloadService();
            return;
        }

        lastErrorCode = downloadState.getCode();
        UpgradeLog.debug(TAG, "onDownloadFailed:" + downloadState.getMsg() + " code:" + lastErrorCode);

        // Code 2 leaves the download service running; every other code stops it.
        if (lastErrorCode != 2) {
            UpgradeDispatcher.stopDownloadService();
        }

        switch (downloadState.getCode()) {
            case 2:
                UpgradeDialogHelper.setNotificationProgress(-1);
                uiPresenter.showNetErrorDialog();

                // Reports only on the second consecutive failure with the same code: a first code
                // 2 after -1 shows just the dialog, and a second code 2 in a row also reports
                // status 1.
                if (lastErrorCode == previousErrorCode) {
                    //上报：网络连接异常
                    uiPresenter.reportStatus(1, ExtendUtils2.getLocalizedString(63));
                }
                break;
            case 1:
                UpgradeDialogHelper.setNotificationProgress(-4);
                uiPresenter.showServerErrorDialog();
                if (lastErrorCode == previousErrorCode) {
                    //上报：服务器错误
                    uiPresenter.reportStatus(59, ExtendUtils2.getLocalizedString(59));
                }
                break;
            case 3:
                UpgradeDialogHelper.setNotificationProgress(-2);
                uiPresenter.showLowDiskDialog();
                break;
            case 21:
            case 26:
                // Codes 21 and 26 reset saved progress to 0, so switchDownloadToBack does not
                // redraw the failed attempt's value.
                progress = 0;
                UpgradeDialogHelper.setNotificationProgress(-3);
                uiPresenter.showPatchCombineErrorDialog();
                break;
            case 23:
                UpgradeLog.debug(TAG, "onDownloadSuccess, but " + downloadState.getMsg());
                UpgradeDialogHelper.setNotificationProgress(2100);
                uiPresenter.showFileSizeErrorDialog();
                break;

            // Code 24 changes no UI, but it still updates previousErrorCode and reaches the
            // showError call below.
            case 24:
                break;

            default:
                UpgradeDialogHelper.destroyDialog();
                UpgradeLog.debug(TAG, "downloadFailed" + downloadState.toString());
                break;
        }

        // Saved for every code reaching this point, including 24 and the default case, so the next
        // failure compares against this one.
        previousErrorCode = lastErrorCode;
        // 通知apk下载失败,上报状态
        UpgradeBridge.getInstance().getController().showError(10, null);
    }

    /**
     * 下载成功回调
     *
     * @param filePath 下载成功的文件路径
     */
    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.debug(TAG, "onDownloadSuccess: file path is " + filePath);
        // 下载成功后，停止下载服务
        UpgradeDispatcher.stopDownloadService();
        // Resetting here keeps a later failure from being treated as a repeat of one before this
        // success.
        lastErrorCode = -1;
        previousErrorCode = -1;
        if (uiPresenter != null) {
            UpgradeDialogHelper.destroyDialog();
        }

        // If BridgeStateCache reports this package as enabled, the flow stops after service and
        // dialog cleanup, with no install.
        if (BridgeStateCache.getInstance()
                .isEnabled(PackageInfoManager.getInstance().getPackageName())) {
            UpgradeLog.debug(TAG, "noraml upgrade has stop!");
            return;
        }

        if (uiPresenter != null) {
            UpgradeDialogHelper.setNotificationProgress(2200);
        }

        // An invalid file path ends the flow without installing; otherwise installation continues
        // on a pool thread through installAfterDownload.
        if (!PathManager.getInstance().isValidFile(filePath)) {
            return;
        }
        installAfterDownload(filePath);
    }
}
