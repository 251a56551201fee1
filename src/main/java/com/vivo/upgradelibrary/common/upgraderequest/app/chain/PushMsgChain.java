/*
 * Requires a usable push message before a light check (flag 16) may continue; other checks pass
 * straight through. A push message on the info that passes isValidPushInfo is saved with
 * ExtendUtils.savePushMessageFile, and the chain continues. Without one, the first entry in the
 * LightUpgradePush directory under the internal download path is read back: its name is split into
 * five fields, and the outcome depends on whether the app already has the target version, whether
 * the message is valid, and how its network setting compares with the active network. Every light
 * path that does not return true inside ends the chain.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import android.text.TextUtils;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;

/**
 * <p>推送免wifi升级信息</p>
 **/
public final class PushMsgChain implements UpgradeChain<AppUpdateInfo> {

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread mRequestThread) {
        boolean isLightUpgrade = BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get() ,
                16);

        if (isLightUpgrade) {
            PushUpdateInfo pushUpdateInfo = appUpdateInfo.mPushUpdateInfo;
            if (pushUpdateInfo == null) {
                // Only the file names in this directory are used; file contents are never read
                // here.
                String pushMsgDir = PathManager.getInstance().getInternalDownloadPath()
                        + "LightUpgradePush" + "/";
                File pushMsgDirFile = new File(pushMsgDir);
                if (pushMsgDirFile.exists() && pushMsgDirFile.isDirectory()) {
                    String[] files = pushMsgDirFile.list();
                    if (files != null && files.length != 0) {
                        // Only the first listed entry is used, and File.list gives no guaranteed
                        // order, so with several files any one of them may be picked.
                        String fileName = files[0];
                        // Fields are separated by '|' in the order type, package name, base
                        // version code, target version and network config; for example a|b|1|2|0
                        // gives five fields, while a name with four fields is logged and the chain
                        // ends.
                        String[] fileNameParam = fileName.split("\\|");
                        if (fileNameParam != null && fileNameParam.length == 5) {
                            String type = fileNameParam[0];
                            String packageName = fileNameParam[1];
                            String versionCode = fileNameParam[2];
                            String versionName = fileNameParam[3];
                            String netConfig = fileNameParam[4];
                            PushUpdateInfo lastInfo = new PushUpdateInfo();
                            lastInfo.setType(type);
                            lastInfo.setPkgName(packageName);
                            lastInfo.setBaseVersionCode(versionCode);
                            // The fourth field, held in versionName, is stored as the target
                            // version code.
                            lastInfo.setTargetVersionCode(versionName);
                            String currentVersionName = String.valueOf(PackageInfoManager.getInstance().getVersionCode());
                            String currentPackageName = PackageInfoManager.getInstance().getPackageName();
                            // If the running app already reports that target version code and the
                            // package matches, the files are removed and the chain ends without
                            // any report.
                            if (currentVersionName.equals(versionName) && currentPackageName.equals(lastInfo.getPkgName())) {
                                PathManager.getInstance().cleanLightUpgradePushFiles();
                            } else if (isValidPushInfo(lastInfo)) {
                                int netConfigValue = 0;
                                try {
                                    netConfigValue = Integer.parseInt(netConfig);
                                } catch (Exception e) {
                                    // a non-numeric config counts as wifi and mobile
                                }
                                // Config 0 is reported as error info, its files are removed, and
                                // the chain continues.
                                if (netConfigValue == 0) {
                                    UpgradeLog.error("ExtendUtils", "adjustNetConfig netConfig is wifi and mobile");
                                    ModuleBridge.getInstance().getReportService()
                                            .reportErrorInfo(PackageInfoManager.getInstance().getPackageName(), "", lastInfo);
                                    PathManager.getInstance().cleanLightUpgradePushFiles();
                                    return true;
                                }
                                int networkType = NetworkHelperUtils.getActiveNetworkType(ModuleBridge.getInstance()
                                        .getContext());
                                // With network type n and config c: n 1 and c other than 1 is a
                                // mismatch; otherwise n other than 0, or c equal to 2, reports
                                // error info, cleans up and continues; n 0 with c other than 2 is
                                // a mismatch. Example: n 0, c 1 ends the chain; n 0, c 2
                                // continues; n 1, c 1 continues.
                                if (networkType == 1 && netConfigValue != 1) {
                                    UpgradeLog.error("ExtendUtils", "adjustNetConfig netConfig is not wifi");
                                    ModuleBridge.getInstance().getReportService()
                                            .reportStatus("-1", "network not match", "", "", true);
                                } else {
                                    if (networkType != 0 || netConfigValue == 2) {
                                        ModuleBridge.getInstance().getReportService()
                                                .reportErrorInfo(PackageInfoManager.getInstance().getPackageName(), "", lastInfo);
                                        PathManager.getInstance().cleanLightUpgradePushFiles();
                                        return true;
                                    }
                                    // Both mismatch branches report and then end the chain, but
                                    // leave the files in place.
                                    UpgradeLog.error("ExtendUtils", "adjustNetConfig netConfig is not mobile");
                                    ModuleBridge.getInstance().getReportService()
                                            .reportStatus("-1", "network not match", "", "", true);
                                }
                            } else {
                                // An invalid saved message, such as one whose type is not
                                // appup_urgent or whose base version differs from the app's, is
                                // removed and reported.
                                PathManager.getInstance().cleanLightUpgradePushFiles();
                                ModuleBridge.getInstance().getReportService().reportStatus("-1", "push info error", "", "", true);
                            }
                        } else {
                            // push msg file info error
                            UpgradeLog.error("CheckPushMsgChain", MessageBuilder
                                    .newStringBuilder("push msg file info error!!!")
                                    .append(fileNameParam.length).toString());
                        }
                    } else {
                        UpgradeLog.error("CheckPushMsgChain", "push msg file not exist!!!");
                    }
                } else {
                    UpgradeLog.error("CheckPushMsgChain", "push msg file dir not exist!!!");
                }
            } else {
                // A push message carried on the info takes priority, and the directory is not
                // consulted.
                if (isValidPushInfo(pushUpdateInfo)) {
                    ExtendUtils.savePushMessageFile(appUpdateInfo);
                    return true;
                } else {
                    ModuleBridge.getInstance().getReportService().reportStatus("-1", "push info error", "", "", true);
                }
            }

            // Reached by every light path that did not return true above: a missing directory or
            // file, a bad file name, a network mismatch, an invalid message, or an app already at
            // the target version.
            return false;
        } else {
            return true;
        }
    }

    /**
     * A message is valid only when all four fields are non-empty, the type is exactly
     * appup_urgent, and the base version code and package name equal the running app's; the
     * network field is not checked.
     */
    private static boolean isValidPushInfo(PushUpdateInfo pushInfo) {
        if (pushInfo == null
                || TextUtils.isEmpty(pushInfo.getType())
                || TextUtils.isEmpty(pushInfo.getPkgName())
                || TextUtils.isEmpty(pushInfo.getBaseVersionCode())
                || TextUtils.isEmpty(pushInfo.getTargetVersionCode())) {
            UpgradeLog.error("CheckPushMsgChain", "push params error!!!");
            return false;
        }

        if (!"appup_urgent".equals(pushInfo.getType())) {
            UpgradeLog.error("CheckPushMsgChain", "push type error!!!");
            return false;
        }

        // The int version code is compared as text, so a base version code of "0123" would not
        // match 123.
        String currentVersionCode = String.valueOf(PackageInfoManager.getInstance().getVersionCode());
        String currentPackageName = PackageInfoManager.getInstance().getPackageName();
        if (!currentVersionCode.equals(pushInfo.getBaseVersionCode()) || !currentPackageName.equals(pushInfo.getPkgName())) {
            UpgradeLog.error("CheckPushMsgChain", "push pkg info error!!!");
            return false;
        }

        return true;
    }
}
