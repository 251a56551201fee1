/*
 * Decides whether an archive file on disk may replace the running app. It reads the archive's
 * package name, version code and signatures through PackageManager, then reads the same for the
 * package installed under the given context. The archive is accepted only when the package names
 * match, the signature sets are equal and the archive's version code is strictly higher. A null
 * context, an unreadable archive or any exception yields false; the exception is logged.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.util.Arrays;
import java.util.HashSet;

public final class ApkSignatureUtils {

    /**
     * Example: installed version 120 and archive version 121 with the same signatures returns
     * true, while an archive at 120 returns false.
     */
    public static boolean isApkSafe(Context context, String apkPath) {
        boolean ret = false;
        if (context != null) {
            try {
                PackageInfo localPackageInfo;
                PackageManager pm = context.getPackageManager();
                localPackageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                if (localPackageInfo == null) {
                    UpgradeLog.debug("ApkSignatureUtils", "isApkSafe error : localPackageInfo is null !!");
                    return ret;
                }
                long localVersionCode;
                int version = Build.VERSION.SDK_INT;
                // From API 28 the long version code is read; older levels fall back to the int
                // field.
                if (version >= 28) {
                    localVersionCode = localPackageInfo.getLongVersionCode();
                } else {
                    localVersionCode = localPackageInfo.versionCode;
                }
                String localPkgName = localPackageInfo.packageName;
                String fileName = context.getPackageName();
                // 当前已安装应用的版本号，获取失败时为 -1
                int versionCode;
                Signature[] installedSignatures = null;
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                                PackageManager.GET_SIGNATURES);
                        if (packageInfo != null) {
                            versionCode = packageInfo.versionCode;
                            installedSignatures = packageInfo.signatures;
                        } else {
                            // On this path installedSignatures stays null, so the signature check
                            // below returns false before the -1 is ever compared.
                            versionCode = -1;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        UpgradeLog.error("Upgrade.PackageUtils", "Exception:" + e, e);
                        // The lookup failed, so installedSignatures is still null and the
                        // signature check below rejects the archive.
                        versionCode = -1;
                    }
                } else {
                    versionCode = -1;
                }
                long currentVersionCode = versionCode;
                if (TextUtils.isEmpty(fileName)) {
                    return false;
                }
                // An archive of any other package skips this block and leaves ret false.
                if (fileName.equals(localPkgName)) {
                    if (!isSameSignatures(localPackageInfo.signatures, installedSignatures)) {
                        UpgradeLog.debug("ApkSignatureUtils", "isApkSafe error : signatures not match !!");
                        return false;
                    }
                    // The comparison is strict, so an archive with the same version code as the
                    // installed app is refused.
                    if (localVersionCode > currentVersionCode) {
                        ret = true;
                    }
                }
            } catch (Exception e) {
                UpgradeLog.error("ApkSignatureUtils", "isApkSafe", e);
            }
        }
        return ret;
    }

    /**
     * Signatures are compared as sets, so order and duplicates do not matter: {A,B} against {B,A}
     * is true, and {A} against {A,B} is false. A null or empty array on either side counts as a
     * mismatch.
     */
    private static boolean isSameSignatures(Signature[] archiveSignatures, Signature[] installedSignatures) {
        if (archiveSignatures == null || installedSignatures == null
                || archiveSignatures.length == 0 || installedSignatures.length == 0) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(archiveSignatures))
                .equals(new HashSet<Signature>(Arrays.asList(installedSignatures)));
    }
}
