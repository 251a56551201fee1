/*
 * Builds and launches installer intents for a downloaded APK, and reads the installed version of
 * one fixed store package. Both install entry points go through createInstallIntent. That method
 * checks the file, optionally runs the signature check, picks between a content uri and a file
 * uri, and tags the intent with the package-archive MIME type. installNormal first tries a
 * transparent-activity route when an overseas build allows ignoring unknown sources. It builds the
 * plain intent only when that route is skipped or reports failure.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.vivo.upgradelibrary.UpgradeSettings;
import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.FeatureUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.TransparentActivity;
import com.vivo.upgradelibrary.utils.FileProvider;

import java.io.File;

public final class PackageUtils {
    /**
     * Returns the fixed package's versionCode, or -1 when the lookup throws, for example when that
     * package is not installed, so callers can treat a negative result as absent.
     */
    public static int getAppStoreVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.evmerel.appstore", 16384);
            int versionCode = packageInfo.versionCode;
            UpgradeLog.debug("Upgrade.PackageUtils", "version"
                    + versionCode + ",versionName "
                    + packageInfo.versionName);
            return versionCode;
        } catch (Exception e) {
            ExceptionLogger.logError("Exception:", e, "Upgrade.PackageUtils", e);
            return -1;
        }
    }

    /**
     * Returns null for a missing, non-regular or empty file, for a null context, or when checkSafe
     * is set and the signature check rejects the APK; otherwise it returns a VIEW intent whose
     * data is the APK uri.
     */
    private static Intent createInstallIntent(Context context, String apkPath,
                                              boolean checkSafe, boolean forceFileUri) {
        File apkFile = new File(apkPath);
        if (apkFile.exists() && apkFile.isFile() && apkFile.length() > 0L && context != null) {
            if (checkSafe && !ApkSignatureUtils.isApkSafe(context, apkPath)) {
                UpgradeLog.debug("Upgrade.PackageUtils", "apk is not safe !");
                return null;
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri apkUri;
                // A content uri is used only when the feature check requires one and the caller
                // did not force a file uri, so forceFileUri overrides the feature check.
                if (FeatureUtils.isContentUriRequired() && !forceFileUri) {
                    try {
                        apkUri = FileProvider.getUriForFile(context,
                                context.getPackageName() + ".upgrade", apkFile);
                    } catch (Exception e) {
                        UpgradeLog.debug("Upgrade.PackageUtils", "FileProvider.getUriForFile error, manual construct uri");
                        // If FileProvider throws, the uri is built by hand with the same authority
                        // (package name plus .upgrade), from the resolved download path and the
                        // package name rather than from apkPath.
                        apkUri = Uri.parse("content://" + context.getPackageName() + ".upgrade"
                                + PathManager.getInstance().resolveDownloadPath() + context.getPackageName() + ".apk");
                    }
                    // grant read permission on the content uri
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    if (forceFileUri) {
                        // allow a file:// uri to be passed to the installer
                        ExtendUtils.disableDeathOnFileUriExposure();
                    }
                    // A plain file uri is used either when content uris are not required or when
                    // forceFileUri is set; in the second case the strict-mode exposure check has
                    // just been disabled.
                    apkUri = Uri.fromFile(apkFile);
                }

                UpgradeLog.debug("Upgrade.PackageUtils", "Uri: " + apkUri);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.putExtra("installDir", true);
                return intent;
            }
        } else {
            return null;
        }
    }

    /**
     * Always requests the signature check, and forces a file uri when the module context runs
     * under a system uid. With RETURN_RESULT set, the outcome comes back to the activity's
     * onActivityResult with request code 1.
     */
    public static void installIgnoreUnknownSource(Activity activity, String apkPath) {
        UpgradeLog.info("Upgrade.PackageUtils", "install ignore unknown source");
        Intent intent = createInstallIntent(activity, apkPath, true,
                SystemUtils.isSystemUid(ModuleBridge.getInstance().getContext()));
        if (intent != null) {
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            if (activity != null && activity.getApplicationInfo() != null) {
                intent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME",
                        activity.getApplicationInfo().packageName);
            }

            activity.startActivityForResult(intent, 1);
        }

    }

    /**
     * Steps run in this order: signature check, then the transparent-activity path, then the plain
     * intent. When checkSafe is true the signature check can run twice, here and again inside
     * createInstallIntent.
     */
    public static boolean installNormal(Context context, String apkPath,
                                        boolean checkSafe, boolean forceFileUri) {
        if (checkSafe && !ApkSignatureUtils.isApkSafe(context, apkPath)) {
            UpgradeLog.debug("Upgrade.PackageUtils",
                    "installNormal : apk is not safe !!");
            return false;
        }

        // This branch returns early only when startInstallActivity reports success; on failure,
        // control falls through to the normal intent below.
        if (ExtendUtils.isOverseas() && UpgradeSettings.isInstallIgnoreUnknown()) {
            UpgradeLog.debug("Upgrade.PackageUtils", "installNormal : InstallIgnoreUnknown");
            if (TransparentActivity.startInstallActivity(context, apkPath)) {
                UpgradeLog.debug("Upgrade.PackageUtils", "installNormal : InstallIgnoreUnknown success");
                return true;
            }
            UpgradeLog.debug("Upgrade.PackageUtils", "installNormal : InstallIgnoreUnknown failed");
        }

        UpgradeLog.debug("Upgrade.PackageUtils", "install normal");
        Intent intent = createInstallIntent(context, apkPath, checkSafe, forceFileUri);
        if (intent == null) {
            return false;
        } else {
            boolean result = true;

            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The persistable grant is added on top of the read grant that createInstallIntent
                // sets for content uris.
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                ExtendUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                UpgradeLog.error("Upgrade.PackageUtils", "install normal failed:" + e);
                result = true;
            }

            return result;
        }
    }
}
