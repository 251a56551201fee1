/*
 * Sets needUpdate and willShowDialog on the update info from its stat and level, then posts the
 * info with result -1 and code 2 and lets the chain continue. Stat 300 or 303 returns early
 * without touching either flag, and shows toast 34 when flag 67108864 is set. Stat 210 is the only
 * one that sets needUpdate; every other stat clears both flags.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>升级前的回调处理，包括不升级和无更新的回调</p>
 * @see UpgradeChain
 **/
public final class PreCallBackChain implements UpgradeChain<AppUpdateInfo> {

    @Override
    public final boolean check(AppUpdateInfo appUpdateInfo , RequestThread requestThread) {
        UpgradeLog.info("PreCallBackChain" , "PreCallBackChain work");

        // This must run before postResult, since the callback receives the flags this call sets.
        doBeforeUpdate(appUpdateInfo);

        // 执行更新检查成功回调
        requestThread.postResult(-1
                , appUpdateInfo, 2);
        return true;
    }

    /**
     * 升级前的回调处理，包括不升级和无更新的回调
     * @param appUpdateInfo 应用升级信息
     */
    private void doBeforeUpdate(AppUpdateInfo appUpdateInfo) {
        UpgradeLog.info("PreCallBackChain" , "doBeforeUpdate");
        int stat = appUpdateInfo.stat;
        boolean hasReserveFlag = BridgeFlags
                .hasFlags(UpdateInfoParser.threadLocalInt.get() , 67108864);
        // The early return leaves needUpdate and willShowDialog at whatever values the info
        // already had.
        if (stat == 300 || stat == 303) {
            if (hasReserveFlag) {
                ModuleBridge.getInstance().getToastManager()
                        .showToastByResId(ModuleBridge.getInstance().getContext()
                                , 34);
            }
            return;
        } else if (stat == 200) {
            // Stat 200 clears old packages and then falls through to the stat != 210 branch, so it
            // also ends with both flags false.
            ExtendUtils2.clearOldPackages(hasReserveFlag);
            UpgradeLog.info("PreCallBackChain" , "now LATEST_VERSION , unRegisterAllSilentTiming ");
        }

        // Any stat other than 210, 300 or 303 ends here with no update and no dialog.
        if (stat != 210) {
            appUpdateInfo.needUpdate = false;
            appUpdateInfo.willShowDialog = false;
            UpgradeLog.info("PreCallBackChain" , MessageBuilder
                    .newStringBuilder("doBeforeUpdate appinfo.needUpdate: ").append(appUpdateInfo.needUpdate)
                    .append(" appinfo.willShowDialog ").append(appUpdateInfo.willShowDialog).toString());
            return;

        }
        appUpdateInfo.needUpdate = true;

        // Only stat 210 reaches this point; the level then decides whether the dialog depends on a
        // local file.
        switch (appUpdateInfo.level) {
            case 2:
            case 7:
            case 8:
            case 10: {
                // these levels show the dialog only once the package is downloaded
                String appPath = new StringBuilder(40)
                        .append(PathManager.getInstance().resolveDownloadPath())
                        .append(appUpdateInfo.filename)
                        .append(".apk")
                        .toString();
                // willShowDialog is true when either the full apk or the patch file is valid, so a
                // finished patch download counts as well.
                appUpdateInfo.willShowDialog = PathManager.getInstance().isValidFile(appPath)
                        || PathManager.getInstance().isValidFile(
                        appPath.replace(".apk" , ".patch"));
                UpgradeLog.info("PreCallBackChain" , MessageBuilder
                        .newStringBuilder("doBeforeUpdate appinfo.needUpdate: ").append(appUpdateInfo.needUpdate)
                        .append(" appinfo.willShowDialog ").append(appUpdateInfo.willShowDialog).toString());
                break;
            }
            default: {
                // Every other level shows the dialog without looking for a downloaded file.
                appUpdateInfo.willShowDialog = true;
                UpgradeLog.info("PreCallBackChain", MessageBuilder
                        .newStringBuilder("doBeforeUpdate appinfo.needUpdate: ").append(appUpdateInfo.needUpdate)
                        .append(" appinfo.willShowDialog ").append(appUpdateInfo.willShowDialog).toString());
            }
        }
    }
}
