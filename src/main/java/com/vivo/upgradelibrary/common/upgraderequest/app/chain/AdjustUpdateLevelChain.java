/*
 * Runs after the update query to record the result, adjust and report the update level, and
 * rewrite the download file name and silent flag on the same AppUpdateInfo. Unless either of two
 * flag bits is set in UpdateInfoParser's thread-local int, it first stores the info as the
 * manager's current update info and records the cache time and active network type through
 * CacheChain. It then sends one event built from the adjusted info. The file name becomes the
 * package-based name with a patch or apk suffix, and isSlient is recomputed from the level. It
 * returns true on every path, so it never stops the chain.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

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
import com.vivo.upgradelibrary.common.utils.ExtendUtils2;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

public final class AdjustUpdateLevelChain implements UpgradeChain<AppUpdateInfo> {
    @Override // com.vivo.upgradelibrary.common.upgraderequest.app.chain.UpgradeChain
    public final boolean check(AppUpdateInfo updateInfo, RequestThread thread) {
        // Both bits must be clear for the cache bookkeeping to run; the thread-local value is the
        // same one QueryRequestChain may have changed earlier on this thread.
        if (!BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 67108864) && !BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 8)) {
            AppRequestManager.getInstance().setUpdateInfo(updateInfo);
            CacheChain.recordCacheTime();
            CacheChain.setNetworkType(NetworkHelperUtils.getActiveNetworkType(ModuleBridge.getInstance().getContext()));
        }
        // The event is built after this call, so level reports whatever adjustUpdateLevel left,
        // next to originalLevel.
        ExtendUtils2.adjustUpdateLevel(updateInfo);
        HashMap hashMap = new HashMap();
        hashMap.put("d_param1", ModuleBridge.getInstance().getAppInfo());
        hashMap.put("d_param2", String.valueOf(updateInfo.originalLevel));
        // With no patch this is "0"; otherwise it is the current patcher's version string.
        hashMap.put("d_param4", TextUtils.isEmpty(updateInfo.patch) ? "0" : PatchManager.getInstance().getPatcher().getVersion());
        ExtendUtils.sendEvent(updateInfo.getPkgName(), "00022|165", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level), ExtendUtils.getUpdateTypeCode(updateInfo), String.valueOf(updateInfo.originalLevel), hashMap);
        StringBuilder sb = new StringBuilder();
        // If the host package is "com.a" and the update is for "com.b" with a patch, the name
        // becomes "com.a_com.b.patch"; if both are "com.a" with no patch, it becomes "com.a.apk".
        if (!PackageInfoManager.getInstance().getPackageName().equals(updateInfo.getPkgName())) {
            sb.append(PackageInfoManager.getInstance().getPackageName());
            sb.append("_");
            sb.append(updateInfo.getPkgName());
        } else {
            sb.append(updateInfo.getPkgName());
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("adjustUpdateLevel original doDownload filename is ");
        sb2.append(updateInfo.filename);
        UpgradeLog.info("ExtendUtils", sb2.toString());
        // The suffix follows the patch field alone, so a patch that QueryRequestChain cleared
        // yields ".apk".
        if (!TextUtils.isEmpty(updateInfo.patch)) {
            sb.append(".patch");
        } else {
            sb.append(".apk");
        }
        updateInfo.filename = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append("adjustUpdateLevel adjust doDownload filename is ");
        sb3.append(updateInfo.filename);
        UpgradeLog.info("ExtendUtils", sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append("adjustUpdateLevel original doDownload is isSlient ");
        sb4.append(updateInfo.isSlient);
        UpgradeLog.info("ResponseChain", sb4.toString());
        // The prior value is overwritten: only levels 7, 2, 8 and 10 give true, so level 3 gives
        // false; the request classes use the same four levels to set their abort flag.
        updateInfo.isSlient = updateInfo.level == 7 || updateInfo.level == 2 || updateInfo.level == 8 || updateInfo.level == 10;
        StringBuilder sb5 = new StringBuilder();
        sb5.append("adjustUpdateLevel adjust doDownload is isSlient ");
        sb5.append(updateInfo.isSlient);
        UpgradeLog.info("ResponseChain", sb5.toString());
        return true;
    }
}
