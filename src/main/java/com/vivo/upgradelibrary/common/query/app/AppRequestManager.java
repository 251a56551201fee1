/*
 * Starts and tracks the app's upgrade queries as a process-wide singleton. queryUpgrade refuses to
 * start before the upgrade level is set, or while another start is in progress. It also refuses
 * while a user-started query is running. Otherwise it updates the flags, picks a user, dialog or
 * auto query thread, and starts it with a main-thread handler for results. The querying flag
 * covers the gap until onQueryStart or onQueryChainFail clears it. currentQuery holds the running
 * thread until onQueryEnd or cancelQuery clears it.
 */
package com.vivo.upgradelibrary.common.query.app;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.chain.QueryCallback;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeGlobals;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppRequestManager implements QueryCallback<AppUpdateInfo> {

    /**
     * The thread whose results are live. A newer query cancels it in onQueryStart.
     */
    private QueryThread currentQuery;
    /**
     * True from a successful queryUpgrade entry until the new thread reports start or chain
     * failure. This blocks a second start in between.
     */
    private AtomicBoolean querying = new AtomicBoolean(false);
    private AppUpdateInfo lastInfo;
    private Handler mainHandler;

    private AppRequestManager() {
        // Results are posted to the main looper, so listeners run on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final class AppRequestManagerHolder {
        private static AppRequestManager instance = new AppRequestManager();

        public static AppRequestManager get() {
            return instance;
        }
    }

    @Override
    public final void onQueryChainFail() {
        // Clears the start guard when a chain fails, so a later queryUpgrade can proceed.
        querying.compareAndSet(true, false);
        Logger.info("AppRequestManager", "onQueryChainFail " + Thread.currentThread().getId());
    }

    public final boolean isQuerying() {
        return currentQuery != null && currentQuery.isRunning();
    }

    public final void queryUpgrade(UpgradeConfigure upgradeConfigure, boolean isKeepUpgradeView, OnUpgradeQueryListener onUpgradeQueryListener, OnExitApplicationCallback onExitApplicationCallback) {
        if (!UpgradeGlobals.hasUpgradeLevel()) {
            Logger.debug("AppRequestManager", "doQueryProgress , not query before init");
            return;
        } else if (!querying.compareAndSet(false, true)) {
            Logger.debug("AppRequestManager", "doQueryProgress , had query checking , abort");
            return;
        } else if (currentQuery instanceof UserQueryThread && currentQuery.isRunning()) {
            Logger.debug("AppRequestManager", "user query was execute ， new quest abort");
            // The guard is released because no thread will be started to clear it.
            querying.compareAndSet(true, false);
            return;
        } else {
            ModuleBridgeManager.getInstance().getBridgeC().setEnabled(false);
            // Flags are updated first, both because the thread type is chosen from them and
            // because the new thread copies them in run.
            UpgradeFlags.updateFlags(upgradeConfigure);
            QueryThread<AppUpdateInfo> queryThread;
            // Checks the flags in a fixed order: flag 67108864 gives a user query, flag 8 a dialog
            // query, and anything else an auto query.
            if (UpgradeFlags.hasFlag(UpgradeFlags.getCurrentFlags(), Integer.valueOf(67108864))) {
                Logger.info("AppRequestManager", "flag is INNER_FLAG_CHECK_BY_USER");
                queryThread = new UserQueryThread(this, isKeepUpgradeView);
            } else if (UpgradeFlags.hasFlag(UpgradeFlags.getCurrentFlags(), Integer.valueOf(8))) {
                Logger.info("AppRequestManager", "flag is INNER_FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL");
                queryThread = new DialogQueryThread(this, isKeepUpgradeView);
            } else {
                Logger.info("AppRequestManager", "flag is AUTO");
                queryThread = new AutoQueryThread(this, isKeepUpgradeView);
            }
            queryThread.setListeners(onUpgradeQueryListener, onExitApplicationCallback);
            queryThread.setResultHandler(mainHandler);
            queryThread.startQuery();
            return;
        }
    }

    @Override
    public final void onQueryStart(QueryThread queryThread) {
        // Any previous query is cancelled, so only the newest thread can post a result.
        QueryThread previousQuery = currentQuery;
        if (previousQuery != null) {
            Logger.info("AppRequestManager", "current task cancel " + previousQuery.getThreadId());
            previousQuery.cancel();
        }
        currentQuery = queryThread;
        // Clearing the guard here lets the next queryUpgrade call in.
        querying.compareAndSet(true, false);
        Logger.info("AppRequestManager", "new Query start " + queryThread.getThreadId());
    }

    @Override
    public final void onQueryEnd() {
        Logger.info("AppRequestManager", "onQueryEnd " + Thread.currentThread().getId());
        // Dropping the reference makes isQuerying return false.
        currentQuery = null;
    }

    public final void cancelQuery() {
        QueryThread queryThread = currentQuery;
        if (queryThread != null) {
            // cancel only clears the thread's running flag. The thread then stops at its next
            // isRunning check and posts no result.
            queryThread.cancel();
        }
        currentQuery = null;
    }

    public final AppUpdateInfo getLastInfo() {
        return lastInfo;
    }

    public final void setLastInfo(AppUpdateInfo updateInfo) {
        lastInfo = updateInfo;
    }

    public static AppRequestManager getInstance() {
        return AppRequestManager.AppRequestManagerHolder.get();
    }
}
