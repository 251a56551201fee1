/*
 * Replaces CacheChain's cache lookup so the shared static cache state is always cleared, no cached
 * result is ever posted, and the chain always continues.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app.chain;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * <p>缓存相关的链接口</p>
 **/
public final class ManualCacheChain extends CacheChain {

    @Override
    public final boolean check(AppUpdateInfo info , RequestThread requestThread) {
        // The value from checkCache is ignored; check returns true regardless.
        checkCache(info , requestThread);
        return true;
    }

    /**
     * <p>当前是否使用缓存</p>
     **/
    @Override
    public final boolean checkCache(AppUpdateInfo appUpdateInfo
            , RequestThread<AppUpdateInfo> requestThread) {
        UpgradeLog.debug("CacheChainManual" , "user or ignorelevel mode , can not use cache");
        resetCache();
        return true;
    }
}
