/*
 * Base class for install modes that share one install path. A subclass's install calls
 * checkAndPrepare, whose hooks run in a fixed order, then recordSetupWay to save and report how
 * the update was started, then installPackage or its own install routine. installPackage resolves
 * a verified APK path and may enable the package-install receiver. It installs through
 * PackageInstallUtils on Android P and later, or through a pm shell command before that, and
 * reports any failure as a result code. The update info, context and resolved package name are set
 * once in the constructor and read by every step.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.sharedpreference.SharedPreferenceManager;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.MyPackageInstallReceiver;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.PackageInstallUtils;
import com.vivo.upgradelibrary.common.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;

public abstract class BaseInstall implements InstallMode {
    /**
     * Bound to the main looper, so InstallStartCallback runs on the UI thread whichever thread
     * calls recordSetupWay.
     */
    private final Handler handler;
    protected AppUpdateInfo appUpdateInfo;
    protected Context context;
    /**
     * True when the package being upgraded is the running app itself.
     */
    protected boolean isHostPackage;
    protected String pkgName;

    public BaseInstall(Context context, AppUpdateInfo update) {
        this.context = context;
        this.appUpdateInfo = update;
        this.handler = new Handler(Looper.getMainLooper());
        // Falls back to the running app's package name when there is no update info or the update
        // names no package.
        this.pkgName = (update == null || TextUtils.isEmpty(update.getPkgName())) ? PackageInfoManager.getInstance().getPackageName() : update.getPkgName();
        // For example, an update that names a different package than the running app gives false
        // here.
        this.isHostPackage = PackageInfoManager.getInstance().getPackageName().equals(this.pkgName);
    }

    /**
     * Runs the hooks in order: isEnvironmentOk, isSetupAllowed, onPrepare, then isPostCheckOk.
     * Because of short-circuiting, onPrepare runs only when both earlier checks pass. With the
     * base defaults the result is true unless a subclass overrides a hook.
     */
    public final boolean checkAndPrepare() {
        if (isEnvironmentOk() && isSetupAllowed()) {
            onPrepare();
            if (isPostCheckOk()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hook whose default accepts every environment; ManagerInstall overrides it.
     */
    public boolean isEnvironmentOk() {
        return true;
    }

    /**
     * Hook whose default allows setup in every case.
     */
    public boolean isSetupAllowed() {
        return true;
    }

    /**
     * Hook run between the pre-checks and the post-check; the default does nothing.
     */
    public void onPrepare() {
    }

    /**
     * Hook checked after onPrepare; SilentInstall overrides it to require install permission.
     */
    public boolean isPostCheckOk() {
        return true;
    }

    /**
     * Installs the APK at the params path without a dialog and returns true only when the result
     * code is 1. A path that fails verification is deleted, and false is returned without any
     * install attempt. On any other failure the receiver is disabled again and the code is
     * reported.
     */
    public final boolean installPackage(InstallParams params) {
        // Null means the file did not pass verification against the update info, which leads to
        // the delete branch at the end.
        String apkPath = PathManager.resolveVerifiedApkPath(this.appUpdateInfo, params.getPath());
        if (apkPath != null) {
            // Level 80 is set for pkgName before installing; the subclasses' doInstall sets 90
            // afterwards.
            BridgeStateCache.getInstance().setLevel(80, this.pkgName);
            // PackageManager state 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is
            // DONT_KILL_APP. The receiver is switched on only if it is not already enabled, and
            // the app keeps running.
            if (params.isNeedEnableReceiver()) {
                Context receiverContext = this.context;
                if (receiverContext != null) {
                    ComponentName name = new ComponentName(receiverContext, MyPackageInstallReceiver.class);
                    PackageManager packageManager = receiverContext.getPackageManager();
                    try {
                        if (1 != packageManager.getComponentEnabledSetting(name)) {
                            packageManager.setComponentEnabledSetting(name, 1, 1);
                            UpgradeLog.info("ExtendUtils", "enable MyPackageInstallReceiver");
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            int code;
            // From Android P on, PackageInstallUtils installs with the context's own package name.
            // Earlier versions run pm install and map its output onto the same code scheme, where
            // 1 means success.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Context installContext = this.context;
                code = PackageInstallUtils.installSilent(installContext, apkPath, installContext.getPackageName(), params.isCheckSafe());
            } else {
                Context installContext = this.context;
                boolean checkSafe = params.isCheckSafe();
                // An empty path gives -3, the same code as a missing or empty file below.
                if (apkPath.length() != 0) {
                    // With checkSafe off the signature check is skipped; with it on, an APK that
                    // fails the check gives -2.
                    if (!checkSafe || ApkSignatureUtils.isApkSafe(installContext, apkPath)) {
                        File file = new File(apkPath);
                        // length() is 0 for a missing file, so a missing file and an empty file
                        // both give -3 before pm runs.
                        if (file.length() > 0L && file.exists() && file.isFile()) {
                            ShellUtils.CommandResult commandResult = ShellUtils.runPmInstall(installContext, apkPath);
                            String successMsg = commandResult.successMsg;
                            // Success is judged only from standard output containing "Success" or
                            // "success"; the exit code in commandResult is not read.
                            if (successMsg != null && (successMsg.contains("Success") || commandResult.successMsg.contains("success"))) {
                                code = 1;
                            } else {
                                UpgradeLog.info("Upgrade.PackageUtils", "commandResult = " + commandResult);
                                UpgradeLog.info("Upgrade.PackageUtils", "installSilent successMsg:" + commandResult.successMsg + ", ErrorMsg:" + commandResult.errorMsg);
                                String errorMsg = commandResult.errorMsg;
                                // map the pm error message to an install result code
                                if (errorMsg != null) {
                                    // The first matching token wins. For example, error output
                                    // "Failure [INSTALL_FAILED_OLDER_SDK]" reaches the OLDER_SDK
                                    // branch and gives -12.
                                    if (errorMsg.contains("INSTALL_FAILED_ALREADY_EXISTS")) {
                                        code = -1;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INVALID_APK")) {
                                        code = -2;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INVALID_URI")) {
                                        code = -3;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                                        code = -4;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")) {
                                        code = -5;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_NO_SHARED_USER")) {
                                        code = -6;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
                                        code = -7;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")) {
                                        code = -8;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
                                        code = -9;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")) {
                                        code = -10;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_DEXOPT")) {
                                        code = -11;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_OLDER_SDK")) {
                                        code = -12;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")) {
                                        code = -13;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_NEWER_SDK")) {
                                        code = -14;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_TEST_ONLY")) {
                                        code = -15;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")) {
                                        code = -16;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_MISSING_FEATURE")) {
                                        code = -17;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
                                        code = -18;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
                                        code = -19;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
                                        code = -20;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
                                        code = -21;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
                                        code = -22;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_PACKAGE_CHANGED")) {
                                        code = -23;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_UID_CHANGED")) {
                                        code = -24;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_NOT_APK")) {
                                        code = -100;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")) {
                                        code = -101;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")) {
                                        code = -102;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")) {
                                        code = -103;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
                                        code = -104;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")) {
                                        code = -105;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")) {
                                        code = -106;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")) {
                                        code = -107;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")) {
                                        code = -108;
                                    } else if (commandResult.errorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
                                        code = -109;
                                    } else if (commandResult.errorMsg.contains("INSTALL_FAILED_INTERNAL_ERROR")) {
                                        code = -110;
                                    } else {
                                        // Error output that has none of the listed tokens gets the
                                        // catch-all -1000000.
                                        code = -1000000;
                                    }
                                } else {
                                    // Null error output also gets the catch-all -1000000.
                                    code = -1000000;
                                }
                            }
                        } else {
                            code = -3;
                        }
                    } else {
                        UpgradeLog.debug("Upgrade.PackageUtils", "installSilent apk is not safe!!");
                        code = -2;
                    }
                } else {
                    code = -3;
                }
            }
            UpgradeLog.debug("BaseInstall", "silent result:" + code);
            // State 2 is COMPONENT_ENABLED_STATE_DISABLED, so after a failed install the receiver
            // is turned off without killing the app.
            if (code != 1) {
                Context receiverContext = this.context;
                if (receiverContext != null) {
                    try {
                        ComponentName name = new ComponentName(receiverContext, MyPackageInstallReceiver.class);
                        PackageManager packageManager = receiverContext.getPackageManager();
                        if (2 != packageManager.getComponentEnabledSetting(name)) {
                            packageManager.setComponentEnabledSetting(name, 2, 1);
                            UpgradeLog.info("ExtendUtils", "disable MyPackageInstallReceiver");
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                // The numeric result code is sent as a string through reportDialogShown.
                ModuleBridge.getInstance().getReportService().reportDialogShown(this.appUpdateInfo, String.valueOf(code));
                return false;
            }
            return true;
        }
        // Verification failed, so the file at the caller's original path is deleted rather than
        // left for reuse.
        UpgradeLog.debug("BaseInstall", "checkMd5 error before install");
        PathManager.getInstance().deleteFile(params.getPath());
        return false;
    }

    /**
     * Installs from a plain path with defaults: signature check on, mode -1, the default
     * preference keys, the running app as target, and the receiver left untouched. Delegates to
     * the subclass's install.
     */
    public final boolean installFromPath(String apkFile) {
        InstallParams params = new InstallParams();
        params.setPath(apkFile);
        params.setMode(-1);
        params.setCheckSafe(true);
        params.setPrefVersionKey("vivo_upgrade_pref_version_code");
        params.setNewVersionKey("vivo_upgrade_new_version_code");
        params.setTargetPkg(PackageInfoManager.getInstance().getPackageName());
        params.setNeedEnableReceiver(false);
        return install(params);
    }

    /**
     * Preferences are written only when the target package is the running app. The setup way and
     * current version are always written; the new version code, levels and setup time are written
     * only when there is update info. The install report and the callback post follow whether or
     * not preferences were written.
     */
    public final void recordSetupWay(String setupWay, InstallParams params) {
        AppUpdateInfo update = this.appUpdateInfo;
        if (PackageInfoManager.getInstance().getPackageName().equals(params.getTargetPkg())) {
            try {
                SharedPreferences.Editor editor = SharedPreferenceManager.getPreferences().edit();
                editor.putString("vivo_upgrade_setup_way", setupWay);
                if (update != null) {
                    editor.putInt(params.getNewVersionKey(), update.vercode);
                    editor.putInt("vivo_upgrade_level", update.level);
                    editor.putInt("vivo_upgrade_origin_level", update.originalLevel);
                    editor.remove("vivo_upgrade_setup_time");
                    editor.putLong("vivo_upgrade_setup_time", System.currentTimeMillis());
                }
                // The current version code is narrowed to int and stored under the caller-chosen
                // key.
                editor.putInt(params.getPrefVersionKey(), (int) PackageInfoManager.getInstance().getVersionCode());
                // commit writes synchronously and its result is ignored; exceptions are only
                // logged, so reporting still goes ahead.
                editor.commit();
            } catch (Exception e) {
                ExceptionLogger.logError("Exception:", e, "ExtendUtils", e);
            }
        }
        ModuleBridge.getInstance().getReportService().reportInstall(this.appUpdateInfo, setupWay, params);
        // Posted rather than called directly, so the host callback always runs on the main thread.
        this.handler.post(new InstallStartCallback());
    }
}
