/*
 * Provides the shared skeleton of the upgrade modes. It holds the update info, the callbacks and a
 * main-thread Handler taken from a BaseUpgradeBuilder, and supplies the common flow from start to
 * download. startUpgrade looks for an already downloaded APK and either verifies it through
 * Md5CheckCallback or calls prepareUpgrade, which subclasses supply along with download and the
 * install hooks that are empty here. Download tasks go to DownloadManager keyed by pkgName.
 * BridgeStateCache entries under the same key carry the level and the stop flag that
 * checkSilentUpgrade, stopUpgrade and handlePatchFailure share.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.download.BaseDownload;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadListener;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadTask;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 升级模式基类
 */
public abstract class BaseUpgrade implements UpgradeOperations, DownloadListener,
    BaseDownload.ProgressListener {

    /**
     * 升级模式 心跳间隔时间
     */
    public static final long DEFAULT_ANNOUNCE_TIME_INTERVAL = 2000L;
    /**
     * 升级模式code LEVEL_NONE
     */
    public static final int LEVEL_NONE = -1;
    /**
     * 升级模式code LEVEL_NORMAL_UPGRADE
     */
    public static final int LEVEL_NORMAL_UPGRADE = 1;
    /**
     * 升级模式code LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE
     */
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_NOTIFY_UPGRADE = 2;
    /**
     * 升级模式code LEVEL_FORCE_UPGRADE
     */
    public static final int LEVEL_FORCE_UPGRADE = 3;
    /**
     * 升级模式code LEVEL_HAND_UPGRADE
     */
    public static final int LEVEL_HAND_UPGRADE = 5;
    /**
     * 升级模式code LEVEL_WIFI_FORCE_UPGRADE
     */
    public static final int LEVEL_WIFI_FORCE_UPGRADE = 6;
    /**
     * 升级模式code LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE
     */
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_EXIT_UPGRADE = 7;
    /**
     * 升级模式code LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE
     */
    public static final int LEVEL_SLIENT_DOWNLOAD_AND_SLIENT_UPGRADE = 8;
    /**
     * 升级模式code LEVEL_LIGHT_SILENT_UPGRADE
     */
    public static final int LEVEL_LIGHT_SILENT_UPGRADE = 10;
    /**
     * 升级模式code LEVEL_NO_UI
     */
    public static final int LEVEL_NO_UI = 100;
    /**
     * 升级信息
     */
    protected AppUpdateInfo appUpdateInfo;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * exitcallback
     */
    protected OnExitApplicationCallback exitCallback;
    /**
     * handler
     */
    protected Handler handler;
    /**
     * pkgName
     */
    protected String pkgName;
    /**
     * upgradeTag
     */
    protected String upgradeTag;
    /**
     * Set once in the constructor from the builder and may be null, in which case
     * callBackUpgradeState does nothing.
     */
    private UpgradeStateCallBack stateCallBack;
    /**
     * May be null. It is exposed through getOnUpgradeButtonOnClickListener, which
     * UpgradeClickListener reads when it is built.
     */
    private OnUpgradeButtonOnClickListener buttonListener;

    /** Lets UpgradeStateNotifier of this package reach the state callback. */
    static UpgradeStateCallBack getStateCallBack(BaseUpgrade upgrade) {
        // Returns the raw callback, which may be null; calling it directly skips the main-thread
        // post that callBackUpgradeState performs.
        return upgrade.stateCallBack;
    }

    /**
     * 构造方法
     *
     * @param builder builder
     */
    public BaseUpgrade(BaseUpgradeBuilder builder) {
        // Bound to the main looper, so work posted here runs on the UI thread whichever thread
        // built the upgrade.
        handler = new Handler(Looper.getMainLooper());
        UpgradeLog.info("BaseUpgrade", "BaseUpgrade constructor");
        context = BaseUpgradeBuilder.getContext(builder);
        appUpdateInfo = BaseUpgradeBuilder.getAppUpdateInfo(builder);
        BaseUpgradeBuilder.readUpgradeLevel(builder);
        buttonListener = BaseUpgradeBuilder.getButtonListener(builder);
        exitCallback = BaseUpgradeBuilder.getExitCallback(builder);
        stateCallBack = BaseUpgradeBuilder.getStateCallBack(builder);
        BaseUpgradeBuilder.verifyOwner(builder);
        BaseUpgradeBuilder.verifyOwnerAgain(builder);
        // Starts empty, and nothing in this class assigns it again.
        upgradeTag = "";
        // Falls back to the host package name when the update info is null or holds an empty
        // package name. Every download task and BridgeStateCache entry in this class is keyed by
        // the resulting value.
        pkgName = appUpdateInfo != null && !TextUtils.isEmpty(appUpdateInfo.getPkgName())
            ? appUpdateInfo.getPkgName() : PackageInfoManager.getInstance()
            .getPackageName();
    }

    /**
     * 检验是否可以继续升级，建议升级模式暂不需要进行此操作
     *
     * @return 返回
     */
    public boolean checkCanContinueUpgrade() {
        // The base version returns true, so startUpgrade proceeds unless a subclass overrides this
        // and returns false.
        return true;
    }

    /**
     * 处理网络连接异常无wifi情况
     */
    public void dealNoneNetWorkBeforeDownload() {
    }

    /**
     * 开始下载
     *
     * @param silent 当前下载是否静默
     */
    @Override
    public void download(boolean silent) {
        // to do 需要各个升级模式进行实现
    }

    @Override
    public AppUpdateInfo getAppupdateInfo() {
        return appUpdateInfo;
    }

    @Override
    public OnExitApplicationCallback getExitApplicationCallback() {
        return exitCallback;
    }

    @Override
    public OnUpgradeButtonOnClickListener getOnUpgradeButtonOnClickListener() {
        return buttonListener;
    }

    @Override
    public int getUpgradeLevel() {
        // The base version reports 0, which matches none of the LEVEL_ constants;
        // UpgradeClickListener stores this value as its upgradeMode.
        return 0;
    }

    /**
     * 前后台切换下载
     */
    @Override
    public void switchDownloadToBack() {
        // to do 需要各个升级模式进行实现
    }

    /**
     * 下载完成后进行升级操作 空实现
     *
     * @param filepath 文件路径
     */
    public void installAfterDownload(String filepath) {

    }

    /**
     * 下载完成后开始安装，第三方升级模式需要实现，建议升级模式暂不需要 filePath 文件位置
     *
     * @param filePath 文件路径
     */
    @Override
    public void installByorder(String filePath) {

    }

    /**
     * 文件已存在，且下载成功的情况下，显示界面引导用户安装 filepath 文件位置
     *
     * @param filepath 文件路径
     */
    @Override
    public void installWhenFileExist(String filepath) {
        // to do 需要各个升级模式进行实现
    }

    /**
     * 切换为完整包下载，清除差分信息并把文件名后缀改为apk
     */
    @Override
    public void setComplateModeDownload() {
        if (null != appUpdateInfo) {
            appUpdateInfo.patch = "";
            appUpdateInfo.padding = "";
            if (appUpdateInfo.filename != null && appUpdateInfo.filename.endsWith(".patch")) {
                StringBuilder sb = new StringBuilder(appUpdateInfo.filename);
                // Replaces only the last ".patch" suffix, for example "app.patch" becomes
                // "app.apk". The endsWith check guarantees that lastIndexOf finds it.
                sb.replace(sb.lastIndexOf(".patch"), sb.length(), ".apk");
                appUpdateInfo.filename = sb.toString();
            }
        }
    }

    /**
     * 取消下载
     */
    @Override
    public void cancelDownload() {
        // Cancels by pkgName, the same key that startDownloadTask registers the task under.
        DownloadManager.getInstance().cancelTask(pkgName);
    }

    /**
     * 开始升级：文件已存在时进行校验，否则准备升级
     */
    public void startUpgrade() {
        // Does nothing when a subclass vetoes the upgrade or there is no update info.
        if (checkCanContinueUpgrade() && null != appUpdateInfo) {
            // Records level 70 for this package in the shared state cache before choosing which
            // path to take.
            BridgeStateCache.getInstance().setLevel(70,
                pkgName);
            PathManager pathManager = PathManager.getInstance();
            // With no valid file at the expected APK path, verification is skipped and the
            // subclass prepares a fresh upgrade with fromNetSetting false.
            if (!pathManager.isValidFile(pathManager.buildApkFilePath(pkgName))) {
                UpgradeLog.debug("BaseUpgrade", "startUpgrade,file do not exists");
                prepareUpgrade(false);
                return;
            }
            // The result comes back through Md5CheckCallback, which calls dealDownloadFileExist on
            // success or prepareUpgrade(false) on failure.
            PathManager.checkDownload(pkgName, appUpdateInfo, new Md5CheckCallback(this, false));
        }
    }

    /**
     * 停止升级
     */
    @Override
    public void stopUpgrade() {
        UpgradeLog.debug("BaseUpgrade", "stopUpgrade");
        // Setting the flag first makes a later checkSilentUpgrade for this package return at once;
        // after that the running download is cancelled.
        BridgeStateCache.getInstance().setEnabled(pkgName, true);
        cancelDownload();
    }

    /**
     * handler回传更新状态
     *
     * @param upGradeState 升级状态
     */
    public void callBackUpgradeState(final UpGradeState upGradeState) {
        if (stateCallBack != null) {
            // post always queues the Runnable, even when the caller is already on the main thread,
            // so the callback never runs inside the caller's stack.
            handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeLog.debug("BaseUpgrade", MessageBuilder
                            .newStringBuilder("callback upgrade state ")
                                             .append(upGradeState).toString());
                        stateCallBack.onUpgradeCallBack(upGradeState);
                    }
                });
        }
    }

    /**
     * 下载文件已存在且校验通过时的处理
     *
     * @param fileMd5 文件校验值
     */
    public void dealDownloadFileExist(final String fileMd5) {
    }

    /**
     * 执行下载方法 后台开始下载
     *
     * @param isFromAppdialog 是否是来自首页弹出框的升级信息
     */
    public final void startDownload(boolean isFromAppdialog) {
        // Passes a null manual tag and true for needDownload, which reaches the builder as silent
        // mode.
        startDownloadTask(null, isFromAppdialog, true);
    }

    /**
     * 处理下载任务
     *
     * @param manualTag        表明是手动还是静默
     * @param isFromAppDialog  是否是来自首页弹出框的升级信息
     */
    public final void startDownloadTask(String manualTag, boolean isFromAppDialog,
                                        boolean needDownload) {
        DownloadTask downloadTask = new DownloadTask();
        // isFromAppDialog feeds setCancelRequested and needDownload feeds setSilentMode. This
        // object is both the progress listener and the download listener, so results come back to
        // this upgrade's callbacks.
        BaseDownload download = new BaseDownload.Builder(downloadTask)
            .setUpdateInfo(appUpdateInfo).setProgressListener(this)
            .setCancelRequested(isFromAppDialog).setListener(this)
            .setSilentMode(needDownload)
            .setManualTag(manualTag).build();
        // Registered under pkgName so that cancelDownload can find it.
        DownloadManager.getInstance().addTask(download, pkgName);
    }

    /**
     * 检查是否可以静默下载，满足条件时开始下载
     *
     * @param from   日志标签
     * @param silent 是否静默
     */
    public final void checkSilentUpgrade(String from, boolean silent) {
        // Reads the stop flag under pkgName, the key it is written under; appUpdateInfo must be
        // set here.
        if (BridgeStateCache.getInstance().isEnabled(pkgName)) {
            return;
        }
        // An ignored version also sets the stop flag, so later checks for this package return at
        // the first test.
        if (ExtendUtils.DialogIgnoreState.isVersionIgnored(appUpdateInfo)) {
            BridgeStateCache.getInstance().setEnabled(pkgName, true);
            UpgradeLog.debug("BaseUpgrade", "silent upgrade is stop because Ignore Version");
            return;
        }
        // When downloads go to external storage and storage permission is missing, it reports a
        // cancel state instead of downloading. It also sets the stop flag so later calls return
        // early.
        if (PathManager.getInstance().isDownloadOnExternal()
            && !ExtendUtils.hasStoragePermission()) {
            UpgradeLog.debug(from, "silent download, no storage permission, abort download.");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
            BridgeStateCache.getInstance().setEnabled(pkgName, true);
        } else {
            download(silent);
        }
    }

    /**
     * Only code 22 is handled, and any other code returns without action. The code 22 path mirrors
     * startUpgrade but skips checkCanContinueUpgrade and passes true to prepareUpgrade and
     * Md5CheckCallback.
     */
    public final void handlePatchFailure(int code) {
        if (code == 22) {
            UpgradeLog.info("BaseUpgrade", "patch combine failed  redownlload in NETWORK");
            // Clears the patch data first, so whichever path follows works from update info that
            // describes the full package.
            setComplateModeDownload();
            if (null != appUpdateInfo) {
                BridgeStateCache.getInstance().setLevel(70,
                    pkgName);
                PathManager pathManager = PathManager.getInstance();
                if (!pathManager.isValidFile(pathManager.buildApkFilePath(pkgName))) {
                    UpgradeLog.debug("BaseUpgrade", "startUpgrade,file do not exists");
                    prepareUpgrade(true);
                    return;
                }
                PathManager.checkDownload(pkgName, appUpdateInfo, new Md5CheckCallback(this, true));
            }
        }
    }

    /**
     * BaseUpgrade 构建器
     */
    public static final class BaseUpgradeBuilder {

        /**
         * 上下文
         */
        private Context context;
        /**
         * 升级模式
         */
        private int upgradeMode;
        private int upgradeLevel;

        private AppUpdateInfo appUpdateInfo;
        private OnUpgradeButtonOnClickListener buttonListener;
        private OnExitApplicationCallback exitCallback;
        private UpgradeStateCallBack stateCallBack;

        /**
         * The mode is fixed at construction and can be read only through getUpgradeMode; every
         * other value comes from an optional setter.
         */
        public BaseUpgradeBuilder(Context context, int upgradeMode) {
            this.context = context;
            this.upgradeMode = upgradeMode;
        }

        /**
         * These static accessors let BaseUpgrade read the builder's private fields during
         * construction.
         */
        public static Context getContext(BaseUpgradeBuilder baseUpgradeBuilder) {
            return baseUpgradeBuilder.context;
        }

        public final BaseUpgradeBuilder setUpgradeLevel(int upgradeLevel) {
            this.upgradeLevel = upgradeLevel;
            return this;
        }

        public final BaseUpgradeBuilder setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
            this.appUpdateInfo = appUpdateInfo;
            return this;
        }

        public final BaseUpgradeBuilder setButtonListener(
            OnUpgradeButtonOnClickListener buttonListener) {
            this.buttonListener = buttonListener;
            return this;
        }

        public final BaseUpgradeBuilder setExitCallback(
            OnExitApplicationCallback exitCallback) {
            this.exitCallback = exitCallback;
            return this;
        }

        /**
         * Unlike the other setters this one returns void, so it can't be chained.
         */
        public final void setStateCallBack(UpgradeStateCallBack stateCallBack) {
            this.stateCallBack = stateCallBack;

        }

        public static AppUpdateInfo getAppUpdateInfo(BaseUpgradeBuilder baseUpgradeBuilder) {
            return baseUpgradeBuilder.appUpdateInfo;
        }

        public static void readUpgradeLevel(BaseUpgradeBuilder baseUpgradeBuilder) {
            int upgradeLevel = baseUpgradeBuilder.upgradeLevel;
        }

        public static OnUpgradeButtonOnClickListener getButtonListener(
            BaseUpgradeBuilder baseUpgradeBuilder) {
            return baseUpgradeBuilder.buttonListener;
        }

        public static OnExitApplicationCallback getExitCallback(
            BaseUpgradeBuilder baseUpgradeBuilder) {
            return baseUpgradeBuilder.exitCallback;
        }

        public static UpgradeStateCallBack getStateCallBack(BaseUpgradeBuilder baseUpgradeBuilder) {
            return baseUpgradeBuilder.stateCallBack;
        }

        public static void verifyOwner(BaseUpgradeBuilder baseUpgradeBuilder) {
        }

        public static void verifyOwnerAgain(BaseUpgradeBuilder baseUpgradeBuilder) {
        }

        public final int getUpgradeMode() {
            return upgradeMode;
        }

    }
}
