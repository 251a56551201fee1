/*
 * Serves the last update response again instead of querying the server, while it is under a minute
 * old and the network type has not changed since it was stored. ResponseChain fills the shared
 * static state through recordCacheTime and setCachedNetworkType after storing the response in
 * AppRequestManager. tryUseCache reads that state, and any failed check wipes it with resetCache.
 */
package com.vivo.upgradelibrary.common.chain;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.common.query.app.AppRequestManager;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class CacheChain implements ChainHandler<AppUpdateInfo>
{
    /**
     * Elapsed-realtime milliseconds when the last response was cached; 0 after resetCache.
     */
    private static long lastCacheTime;

    /**
     * Network type at caching time; -1 after resetCache, and compared with the current type on
     * every cache check.
     */
    private static long cachedNetworkType;

    public static void resetCache()
    {
        lastCacheTime = 0;
        cachedNetworkType = -1;
    }

    public static void setCachedNetworkType(int networkType)
    {
        cachedNetworkType = networkType;
    }

    public static void recordCacheTime()
    {
        lastCacheTime = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean handle(AppUpdateInfo appUpdateInfo, QueryThread thread)
    {
        // True means nothing was posted from the cache; false means the cached info was already
        // posted to the thread.
        return tryUseCache(thread);
    }

    public boolean tryUseCache(QueryThread<AppUpdateInfo> thread)
    {
        // Checks run in order: a stored info, an age under 60000 ms, then the same network type.
        // Example: cached at 100000 ms and checked at 159999 ms gives 59999 and passes, while a
        // check at 160000 ms is too old.
        if (AppRequestManager.getInstance().getLastInfo() == null)
        {
            Logger.debug("CacheChain", "no AppUpdateInfo , can not use cache");
        }
        else if ((SystemClock.elapsedRealtime() - lastCacheTime) >= 60 * 1000)
        {
            Logger.debug("CacheChain", "over cache time , can not use cache");
        }
        else if (cachedNetworkType != NetworkUtils2.getNetworkType(ModuleBridgeManager.getInstance().getContext()))
        {
            Logger.debug("CacheChain", "changed network , can not use cache");
        }
        else
        {
            Logger.debug("CacheChain", "use cache");
            thread.postResult(AppRequestManager.getInstance().getLastInfo());
            return false;
        }
        resetCache();
        return true;
    }
}
