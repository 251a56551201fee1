/*
 * Wraps an optional app store install service behind the InstallController interface and shares
 * one instance across the process. When ExtendUtils.isOverseas() returns true, the static
 * initializer checks whether the three installserver classes can be loaded, and it records the
 * result in hasAppStoreTool. The constructor creates an AppStoreInstallImpl only when that check
 * succeeded. Every method forwards to that tool. With no tool, the queries return false and the
 * commands do nothing.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallController;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

/**
 * FileName: AppStoreInstallUtils
 * Description: 应用商店安装接口
 */

public final class AppStoreInstallUtils
        implements InstallController {
    /**
     * Stays null when hasAppStoreTool was false at construction, which is why every method checks
     * it first.
     */
    private volatile AppStoreInstallImpl installTool;
    /**
     * Set in the static initializer before any constructor runs, and left false when the overseas
     * check fails or a probed class cannot be loaded.
     */
    private static boolean hasAppStoreTool = false;

    static {
        // 探测应用商店安装服务相关类是否存在
        if (ExtendUtils.isOverseas()) {
            try {
                // Touching each class literal forces the class to be resolved, so a missing class
                // throws here and lands in the catch below; the log calls are only side effects.
                if (!ApkInfo.class.getSimpleName().equals("")) {
                    UpgradeLog.debug("AppStoreInstallUtils", "com.vivo.appstore.installserver.ApkInfo ok ");
                }
                if (!IApkInstallInterface.class.getSimpleName().equals("")) {
                    UpgradeLog.debug("AppStoreInstallUtils", "com.vivo.appstore.installserver.IApkInstallInterface ok ");
                }
                if (!IApkInstallStatusCallback.class.getSimpleName().equals("")) {
                    UpgradeLog.debug("AppStoreInstallUtils", "com.vivo.appstore.installserver.IApkInstallStatusCallback ok ");
                }
                hasAppStoreTool = true;
            } catch (Throwable t) {
                hasAppStoreTool = false;
                UpgradeLog.error("AppStoreInstallUtils", "mHasAppStoreTool error " + t);
            }
        }
        UpgradeLog.info("AppStoreInstallUtils", "mHasAppStoreTool is " + hasAppStoreTool);
    }

    /**
     * The int is never read; this constructor only runs the private one, and the holder below
     * calls it with 0.
     */
    public AppStoreInstallUtils(int ignored) {
        this();
    }

    private AppStoreInstallUtils() {
        if (hasAppStoreTool) {
            installTool = new AppStoreInstallImpl();
        }
    }

    @Override
    public boolean isRunning() {
        return installTool != null && installTool.isRunning();
    }

    @Override
    public void setRunning(boolean running) {
        if (installTool != null) {
            installTool.setRunning(running);
        }
    }

    /**
     * 通过应用商店安装，没有AppStore时返回false
     */
    public boolean canInstall(String app, boolean isInstall) {
        // With no tool this returns false without binding anything; otherwise the result is
        // whatever bindInstallService reports.
        return installTool != null && installTool.bindInstallService(app, isInstall);
    }

    @Override
    public void cancel() {
        if (installTool != null) {
            installTool.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return installTool != null && installTool.isCancelled();
    }

    public static final class InstanceHolder {
        /**
         * Built the first time InstanceHolder is touched, after the outer class's static check has
         * already run.
         */
        private static AppStoreInstallUtils instance = new AppStoreInstallUtils(0);

        public static AppStoreInstallUtils getInstance() {
            return instance;
        }
    }

    public static AppStoreInstallUtils getInstance() {
        return InstanceHolder.getInstance();
    }
}
