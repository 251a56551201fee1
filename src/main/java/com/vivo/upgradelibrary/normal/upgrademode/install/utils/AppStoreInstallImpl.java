/*
 * Binds to the app store's install service and drives silent installs through its AIDL interface.
 * bindInstallService stores the path and an install-on-bind flag, unbinds any earlier connection
 * and binds again. onServiceConnected keeps the interface, checks permission and registers the
 * status callback. The service then calls onRegisterJoin, which sets a shared preference flag to
 * true and, if install-on-bind was requested, queues an ApkInstallTask on a single-thread
 * executor. Errors reported by the service are logged and end in an unbind, and the same flag is
 * set false on each connect failure.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IApkInstallInterface;
import com.vivo.appstore.installserver.IApkInstallStatusCallback;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallController;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class AppStoreInstallImpl implements InstallController {
    private final EmptyHolder holder = new EmptyHolder();
    /**
     * A single thread runs install tasks one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Overwritten by each bindInstallService call and read later from onRegisterJoin, so a newer
     * bind replaces the path and flag an earlier bind would have used.
     */
    private String apkPath;
    private boolean installOnBind;
    /**
     * Set on connect and cleared on disconnect; null means no live service.
     */
    private IApkInstallInterface apkInstallInterface;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UpgradeLog.debug("AppStoreImpl", "onServiceConnected-----" + installOnBind);
            // asInterface gives null for a null binder, which is handled just below.
            apkInstallInterface = IApkInstallInterface.Stub.asInterface(service);
            if (apkInstallInterface == null) {
                UpgradeLog.debug("AppStoreImpl", "mApkInstallInterface is null!!");
                setRunning(false);
                return;
            }
            try {
                boolean permission = apkInstallInterface.checkPermission();
                UpgradeLog.debug("AppStoreImpl", "mApkInstallInterface.checkPermission:" + permission);
                // A refused permission, a remote failure or any other exception sets the flag
                // false and skips callback registration; only a SecurityException is logged in the
                // last case.
                if (!permission) {
                    setRunning(false);
                    return;
                }
            } catch (RemoteException e) {
                setRunning(false);
                UpgradeLog.debug("AppStoreImpl", "调用权限检查时异常" + e);
                return;
            } catch (Exception e) {
                setRunning(false);
                if (e instanceof SecurityException) {
                    UpgradeLog.debug("AppStoreImpl", "不是系统应用或没有加入白名单, SecurityException:" + e);
                }
                return;
            }

            try {
                // Registering lets the service call onRegisterJoin; a remote failure here sets the
                // flag false.
                apkInstallInterface.registerInstallStatusCallBack(installStatusCallback);
                UpgradeLog.debug("AppStoreImpl", " 安装状态回调: 注册成功");
            } catch (RemoteException e) {
                setRunning(false);
                UpgradeLog.debug("AppStoreImpl", "安装状态回调: 注册异常" + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            UpgradeLog.debug("ServiceConnection ", "onServiceDisconnected----------------------------");
            // With the interface cleared, onStartInstall skips installing and onInstallError logs
            // a fixed message.
            apkInstallInterface = null;
        }
    };

    private final IApkInstallStatusCallback.Stub installStatusCallback = new IApkInstallStatusCallback.Stub() {

        @Override
        public void onRegisterJoin() throws RemoteException {
            //对于与服务是否已经计入白名单来说，需要进行判断，如果已经加入，则改变状态位，后续可以进行远程服务调用
            setRunning(true);
            // The flag above is set even with no path; only the install is skipped.
            if (TextUtils.isEmpty(getApkPath())) {
                UpgradeLog.debug("AppStoreImpl", "apkPath is null ");
                return;
            }
            UpgradeLog.debug("AppStoreImpl", "接收到已经注册成功的回调，可以启动安装 :" + isInstallOnBind());
            if (isInstallOnBind()) {
                onStartInstall(getApkPath());
            }
        }

        @Override
        public void onInstallError(String apkpath, int errCode, int origin) throws RemoteException {
            IApkInstallInterface apkInstallInterface = getApkInstallInterface();
            String msg = null;
            boolean isFailed = false;
            boolean isInstallFailed = false;
            // Each of the three remote queries is wrapped on its own, so one failing call still
            // lets the others run.
            if (apkInstallInterface == null) {
                msg = "远程服务可能已经断开连接";
            } else {
                try {
                    msg = getApkInstallInterface().transformError(errCode);
                } catch (RemoteException e) {
                    UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e);
                    msg = "调用远程服务异常";
                }
                try {
                    isFailed = getApkInstallInterface().isVerifyFailed(errCode);
                } catch (RemoteException e) {
                    UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e);
                }
                try {
                    isInstallFailed = getApkInstallInterface().isInstallFailed(errCode);
                } catch (RemoteException e) {
                    UpgradeLog.error("AppStoreImpl", "onInstallError Exception:" + e);
                }
            }
            UpgradeLog.debug("AppStoreImpl", "apkpath: " + apkpath + "\nsource: " + origin + "\n错误码: " + msg + "\n校验阶段失败: " + isFailed + "\n安装阶段失败: " + isInstallFailed);
            // Every reported error ends in cancel, which unbinds only on overseas builds.
            cancel();
        }

        @Override
        public void onInstallStatusChanged(String apkpath, int status, int origin) throws RemoteException {
            String msg = null;
            // Statuses 1000, 1001 and 1002 get a log label; any other value logs null.
            switch (status) {
                case 1000:
                    msg = "安装前校验";
                    break;
                case 1001:
                    msg = "安装中";
                    break;
                case 1002:
                    msg = "安装成功";
                    break;
            }
            UpgradeLog.debug("AppStoreImpl", "apkpath: " + apkpath + " source: " + origin + "\n安装状态: " + msg);
        }
    };

    @Override
    public void cancel() {
        // Non-overseas builds never bind (bindInstallService returns first), so there is nothing
        // to unbind.
        if (!ExtendUtils.isOverseas()) {
            return;
        }

        try {
            // Android throws IllegalArgumentException when the connection is not bound, as on a
            // first bind; it is logged and ignored.
            ModuleBridge.getInstance().getContext().unbindService(serviceConnection);
        } catch (Exception e) {
            UpgradeLog.error("AppStoreImpl", "unbindAppStoreService Exception:" + e);
        }
    }

    @Override
    public boolean isCancelled() {
        if (holder == null) {
            return false;
        }
        // Returns the shared preference flag, which defaults to true when it has never been
        // written.
        return SharedPreferenceManager.getPreferences().getBoolean("vivo_upgrade_is_can_use_appstore", true);
    }

    @Override
    public void setRunning(boolean running) {
        // The value is kept in shared preferences, so it outlives this object and the process.
        SharedPreferenceManager.getPreferences().putBoolean("vivo_upgrade_is_can_use_appstore", running);
    }

    @Override
    public boolean isRunning() {
        // Binds with the current download path and installOnBind false, so a successful bind only
        // refreshes the flag through onRegisterJoin and installs nothing.
        String path = PathManager.getInstance().resolveDownloadPath();
        return bindInstallService(path, false);
    }

    public final boolean bindInstallService(String path, boolean installOnBind) {
        if (!ExtendUtils.isOverseas()) {
            return false;
        }
        apkPath = path;
        this.installOnBind = installOnBind;
        Intent intent = new Intent();
        intent.setAction("com.vivo.appstore.action.INSTALL_SERVICE");
        intent.setPackage("com.vivo.appstore");
        try {
            // Unbinding first keeps at most one live binding per connection object.
            cancel();
            // True only means the bind request was accepted; the interface arrives later in
            // onServiceConnected.
            boolean result = ModuleBridge.getInstance().getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            UpgradeLog.debug("AppStoreImpl", "appstore is bind success:" + result);
            return result;
        } catch (Exception e) {
            UpgradeLog.error("AppStoreImpl", "bindService failed : Exception:" + e);
            setRunning(false);
            return false;
        }
    }

    private static final class EmptyHolder {
        private EmptyHolder() {
        }
    }

    private void onStartInstall(String apkPath) {
        UpgradeLog.info("AppStoreImpl", "onStartInstall");
        final ApkInfo apkInfo = new ApkInfo();
        // Without the interface no task is queued; the log says the store may have been killed and
        // the page must be reopened to reconnect.
        if (apkInstallInterface == null) {
            UpgradeLog.debug("AppStoreImpl", "商店可能因异常被杀，需要退出后再进入这个页面，与商店重新建立连接");
            return;
        }
        executor.execute(new ApkInstallTask(this, apkPath, apkInfo));
    }

    private String getApkPath() {
        return apkPath;
    }

    private boolean isInstallOnBind() {
        return installOnBind;
    }

    /**
     * Package-private so ApkInstallTask can make the remote install call; it also feeds the error
     * callback.
     */
    IApkInstallInterface getApkInstallInterface() {
        return apkInstallInterface;
    }
}
