/*
 * Turns the server stat into the needUpdate and willShowDialog decisions, then always posts
 * appUpdateInfo, even when it is null, and returns true. Stats 300 and 303 only trigger the
 * optional diagnose callback and leave both fields as they were. Stat 200, logged as the latest
 * version, cancels silent timings. Stat 210 marks an update, and for silent levels it shows a
 * dialog only once a downloaded file is valid.
 */
package com.vivo.upgradelibrary.common.chain;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.request.RequestBase;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import text.DelimitedStrings;

/**
 * 后置动作和回调监听
 */
public final class PreCallBackChain implements ChainHandler<AppUpdateInfo>
{
    @Override
    public final boolean handle(AppUpdateInfo appUpdateInfo, QueryThread queryThread)
    {
        Logger.info("PreCallBackChain", "PreCallBackChain work");
        Logger.info("PreCallBackChain", "doBeforeUpdate");
        if (appUpdateInfo != null)
        {
            int state = appUpdateInfo.stat;
            // Stat 303 is also what QueryRequestChain posts when the response is null.
            if (state == 300 || state == 303)
            {
                ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
                if (UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(67108864)))
                {
                    ModuleBridgeManager.getInstance().getInstallListener().onNetDiagnose(ModuleBridgeManager.getInstance().getContext(), 34);
                }
            }
            else
            {
                if (state == 200)
                {
                    ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
                    UpgradeUtils.onLatestVersion(UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(67108864)));
                    BaseUpgrade.unRegisterAllSilentTiming();

                    Logger.info("PreCallBackChain", "now LATEAST_VERSION , unRegisterAllSilentTiming ");
                }

                int stat = appUpdateInfo.stat;
                // Any stat other than 210, including 200, clears both flags.
                if (stat != 210)
                {
                    appUpdateInfo.needUpdate = false;
                    appUpdateInfo.willShowDialog = false;
                }
                else
                {
                    appUpdateInfo.needUpdate = true;
                    // Levels 7, 2, 8 and 9 are the levels ResponseChain marks isSlient; for these,
                    // the dialog waits for the package to be on disk.
                    if (appUpdateInfo.level == 7 || appUpdateInfo.level == 2 || appUpdateInfo.level == 8 || appUpdateInfo.level == 9)
                    {
                        PathManager pathManager = PathManager.getInstance();
                        StringBuilder downloadPath = new StringBuilder(40).append(pathManager.getDownloadPath());
                        String appFile = DelimitedStrings.concat(downloadPath, appUpdateInfo.filename, ".apk");
                        // The patch name comes from replacing ".apk" in the built path, so either
                        // a valid full package or a valid patch enables the dialog.
                        appUpdateInfo.willShowDialog = (pathManager.isFileValid(appFile) || pathManager.isFileValid(appFile.replace(".apk", ".patch")));
                    }
                    else
                    {
                        // Non-silent levels show the dialog at once, without checking the download
                        // folder.
                        appUpdateInfo.willShowDialog = true;
                    }
                }
                Logger.info("PreCallBackChain", "doBeforeUpdate appinfo.needUpdate: " + appUpdateInfo.needUpdate + " appinfo.willShowDialog " + appUpdateInfo.willShowDialog);
            }
        }
        queryThread.postResult(appUpdateInfo);
        return true;
    }
}
