/*
 * Decides whether an update check can be answered from the update info that AppRequestManager
 * already holds, instead of going on down the chain. A cached answer is posted only when light
 * flag 16 is not set, the info is present, less than 60 seconds have passed since recordCacheTime,
 * and the active network type equals the one given to setNetworkType. Every other case clears the
 * cache state and lets the chain continue. The two static fields are shared by all instances,
 * including subclasses such as ManualCacheChain.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>缓存相关的链接口</p>
 **/
public class CacheChain implements UpgradeChain<AppUpdateInfo> {

    /**
     * elapsedRealtime of the last recordCacheTime call; resetCache sets it back to 0.
     */
    private static long cacheTime;

    /**
     * Network type stored by setNetworkType; after resetCache it is -1, which matches only when
     * getActiveNetworkType also returns -1.
     */
    private static long networkType;

    @Override
    public boolean check(AppUpdateInfo appUpdateInfo , RequestThread requestThread) {
        return checkCache(appUpdateInfo , requestThread);
    }

    /**
     * <p>当前是否使用缓存</p>
     **/
    public boolean checkCache(AppUpdateInfo appUpdateInfo , RequestThread<AppUpdateInfo> requestThread) {

        boolean isLightUpgrade = BridgeFlags
                .hasFlags(UpdateInfoParser.threadLocalInt.get() , 16);
        if (isLightUpgrade) {
            return true;
        }

        if (AppRequestManager.getInstance().getUpdateInfo() != null) {
            // Example: recorded at 100000 ms and checked at 150000 ms gives 50000, which is inside
            // the 60000 window; checked at 170000 ms it gives 70000, so the cache is dropped.
            if (SystemClock.elapsedRealtime() - cacheTime < 60 * 1000) {
                if (networkType == NetworkHelperUtils
                        .getActiveNetworkType(ModuleBridge.getInstance().getContext())) {
                    UpgradeLog.debug("CacheChain"  , "use cache");
                    requestThread.postResult(-1
                            , AppRequestManager.getInstance().getUpdateInfo()
                            , 2);
                    // Returns false to end the chain, because the cached result has already been
                    // posted.
                    return false;
                } else {
                    UpgradeLog.debug("CacheChain" , "changed network , can not use cache");
                    resetCache();
                    return true;
                }
            } else {
                UpgradeLog.debug("CacheChain" , "over cache time , can not use cache");
                resetCache();
                return true;
            }
        } else {
            UpgradeLog.debug("CacheChain" , "no AppUpdateInfo , can not use cache");
            resetCache();
            return true;
        }
    }

    public static void resetCache() {
        cacheTime = 0;
        networkType = -1;
    }

    public static void setNetworkType(int type) {
        networkType = type;
    }

    public static void recordCacheTime() {
        cacheTime = SystemClock.elapsedRealtime();
    }
}
