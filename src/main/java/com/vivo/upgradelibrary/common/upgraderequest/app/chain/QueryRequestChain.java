/*
 * Runs the update query through the bridge's UpdateInfoParser, times it, and checks that any
 * offered patch fits the installed version. The step returns false after posting a result in three
 * cases. With no parser it posts (1, original info, 4). If the thread stopped during the query, it
 * posts (1, fetched info, 4). With a null response it posts (3, copy with stat 303, 6). It shares
 * UpdateInfoParser.threadLocalInt with the other chains and clears its bit of value 2 when the
 * patcher version is "0" or the patch checks fail. It also drops the patch so the download falls
 * back to a full package.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class QueryRequestChain implements UpgradeChain<AppUpdateInfo> {
    /**
     * Set by the constructor (the requests pass their chainHead); when non-null it is cast to
     * AppRequestManager, so any other non-null type would throw ClassCastException.
     */
    private ChainMarker<AppUpdateInfo> marker;

    public QueryRequestChain(ChainMarker<AppUpdateInfo> marker) {
        this.marker = marker;
    }

    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.chain.UpgradeChain
    public final boolean check(AppUpdateInfo updateInfo, RequestThread thread) {
        UpdateInfoParser<AppUpdateInfo> updateInfoParser = ModuleBridge.getInstance().getUpdateInfoParser();
        // Without a parser no query can be made, so the chain ends with the original info.
        if (updateInfoParser == null) {
            thread.postResult(1, updateInfo, 4);
            return false;
        }
        ChainMarker<AppUpdateInfo> chainMarker = this.marker;
        if (chainMarker != null) {
            ((AppRequestManager) chainMarker).replaceTask(thread);
        }
        String type = PatchManager.getInstance().getPatcher().getVersion();
        // "& -3" clears only the bit of value 2, e.g. flags 6 become 4; the null check leaves an
        // unset thread-local alone.
        boolean equals = type.equals("0");
        if (equals) {
            ThreadLocal<Integer> threadLocal = UpdateInfoParser.threadLocalInt;
            if (threadLocal.get() != null) {
                threadLocal.set(Integer.valueOf(threadLocal.get().intValue() & (-3)));
            }
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the duration: start 1000
        // and end 1250 give requestTime 250.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        AppUpdateInfo buildUpdateInfo = updateInfoParser.buildUpdateInfo(updateInfo);
        long elapsedRealtime2 = SystemClock.elapsedRealtime() - elapsedRealtime;
        // Called on whatever buildUpdateInfo returned, before the null check below.
        ExtendUtils.savePushMessageFile(buildUpdateInfo);
        // A request stopped while querying still posts the fetched info, with codes 1 and 4,
        // instead of continuing.
        if (!thread.isRunning()) {
            StringBuilder sb = new StringBuilder();
            sb.append("this app request has been stop ");
            sb.append(Thread.currentThread().getId());
            UpgradeLog.info("QueryRequestChain", sb.toString());
            thread.postResult(1, buildUpdateInfo, 4);
            return false;
        }
        if (buildUpdateInfo != null) {
            buildUpdateInfo.requestTime = elapsedRealtime2;
            if (!TextUtils.isEmpty(buildUpdateInfo.patch)) {
                // Installed 100 with a patch for 100 to 105 and vercode 105 passes; old version
                // 99, a zero size, an empty hash or missing properties all fail.
                long versionCode = PackageInfoManager.getInstance().getVersionCode();
                // the patch is usable only if it upgrades exactly from the installed version to the offered one
                if (buildUpdateInfo.patchSize <= 0 || TextUtils.isEmpty(buildUpdateInfo.getPatchSha256()) || buildUpdateInfo.patchProperties == null || buildUpdateInfo.patchProperties.oldVersionCode != versionCode || buildUpdateInfo.patchProperties.newVersionCode <= versionCode || buildUpdateInfo.patchProperties.newVersionCode != buildUpdateInfo.vercode) {
                    UpgradeLog.info("QueryRequestChain", "checkUpdateInfo versionCode:" + versionCode + " appinfo.vercode:  " + buildUpdateInfo.vercode);
                    // Clears the same bit of value 2 as above.
                    UpdateInfoParser.threadLocalInt.set(Integer.valueOf(UpdateInfoParser.threadLocalInt.get().intValue() & (-3)));
                    // The patch is dropped only when the file name already ends in ".patch";
                    // otherwise patch stays set.
                    if (!TextUtils.isEmpty(buildUpdateInfo.filename) && buildUpdateInfo.filename.endsWith(".patch")) {
                        UpgradeLog.info("QueryRequestChain", " patch check error , change to full mode");
                        buildUpdateInfo.patch = "";
                    }
                }
            }
            UpgradeLog.debug("QueryRequestChain", " QueryRequestChain response " + buildUpdateInfo);
        } else {
            UpgradeLog.info("QueryRequestChain", "response is null  , query fail");
            // The toast with resource id 34 is shown only when flag bit 67108864 is set.
            if (BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 67108864)) {
                ModuleBridge.getInstance().getToastManager().showToastByResId(ModuleBridge.getInstance().getContext(), 34);
            }
            // A fresh instance, not the original, carries stat 303 back through postResult.
            AppUpdateInfo newInstance = updateInfo.newInstance();
            newInstance.stat = 303;
            thread.postResult(3, newInstance, 6);
            return false;
        }
        // Reached only with a non-null response on a running thread.
        return true;
    }
}
