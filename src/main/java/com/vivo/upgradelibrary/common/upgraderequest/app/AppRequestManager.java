/*
 * Process-wide coordinator for update queries. queryProgress decides whether a new request may
 * start. It rejects queries before init, defers non-user queries while another is checking,
 * cancels a running push-retry query (type "3") for non-push requests, and refuses to start while
 * a user query runs. The querying flag is taken on entry and released on rejection, on chain
 * failure or in replaceTask. onQueryEnd, called from the finishing thread, starts a deferred
 * request after a push-retry query and then clears both task slots.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import android.text.TextUtils;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.upgraderequest.RequestThread;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.ChainMarker;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppRequestManager implements ChainMarker<AppUpdateInfo> {
    private AppUpdateInfo updateInfo;
    private RequestThread pendingTask;
    private RequestThread currentTask;

    /**
     * True while a query holds the checking slot; compareAndSet lets only one caller claim it.
     */
    private AtomicBoolean querying;

    /**
     * Holder idiom: the instance is created when this nested class is first used.
     */
    public static final class SingletonHolder {
        private static AppRequestManager instance = new AppRequestManager();

        public static AppRequestManager getInstance() {
            return instance;
        }
    }

    public static AppRequestManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public final void setUpdateInfo(AppUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public final AppUpdateInfo getUpdateInfo() {
        return this.updateInfo;
    }

    private AppRequestManager() {
        new ConcurrentHashMap<>();
        this.querying = new AtomicBoolean(false);
    }

    public final void queryProgress(String pkgName, AppRequest request) {
        BridgeStateCache.getInstance();
        if (!BridgeStateCache.isStarted()) {
            UpgradeLog.info("AppRequestManager", "doQueryProgress , not query before init");
            return;
        } else {
            RequestThread current = this.currentTask;
            if (TextUtils.isEmpty(pkgName)) {
                // An empty pkgName is rejected before the querying flag is taken, so nothing needs
                // releasing.
                request.postResult(1, null, 4);
                return;
            }

            // only user queries may run while another query is checking
            if (!this.querying.compareAndSet(false, true)
                    && !request.isUserQuery()) {
                UpgradeLog.info("AppRequestManager", "doQueryProgress , had query checking , abort");
                this.pendingTask = request;
                request.postResult(5, null, 4);
                return;
            }

            // For example, if a push-retry query is running and another push request arrives, the
            // new one is dropped and the flag released; a request of any other type cancels the
            // running push retry and goes on.
            if (current != null && "3".equals(current.getQueryType())
                    && current.isRunning()) {
                if ("3".equals(request.getQueryType())) {
                    UpgradeLog.debug("AppRequestManager", "push retry query was execute, new push request abort");
                    this.querying.compareAndSet(true, false);
                    return;
                }
                UpgradeLog.debug("AppRequestManager", "push retry query was execute, cancel it");
                current.cancel();
            }

            // current is a single read of currentTask, so these checks see one snapshot even if
            // another thread changes the field.
            if (current != null && current.isUserQuery() && current.isRunning()) {
                UpgradeLog.info("AppRequestManager", "user query was execute \uff0c new quest abort");
                request.postResult(5, null, 4);
                this.querying.compareAndSet(true, false);
                return;
            }

            BridgeStateCache.getInstance();
            BridgeStateCache.setInitialized(false);
            // startQuery runs prepare on this caller's thread and then starts the query thread.
            request.startQuery();
            return;
        }
    }

    public final void cancelCurrentTask() {
        RequestThread current = this.currentTask;
        if (current != null) {
            current.cancel();
        }

        // Clears the slot even when no task was set, so hasRunningTask returns false afterwards.
        this.currentTask = null;
    }

    public final boolean hasRunningTask() {
        RequestThread current = this.currentTask;
        return current != null && current.isRunning();
    }

    public final void onQueryChainFail() {
        this.querying.compareAndSet(true, false);
        UpgradeLog.debug("AppRequestManager", "onQueryChainFail " + Thread.currentThread().getId());
    }

    public final void onQueryEnd(RequestThread finished) {
        UpgradeLog.debug("AppRequestManager", MessageBuilder
                .newStringBuilder("onQueryEnd ")
                .append(Thread.currentThread().getId())
                .toString());
        // A deferred request starts only when the finishing query was a push retry; otherwise the
        // pending request is discarded below.
        boolean startPending = this.pendingTask != null && finished != null
                && "3".equals(finished.getQueryType());
        if (startPending) {
            UpgradeLog.debug("AppRequestManager", "exist push retry query end,start wait request ");
            RequestThread current = this.currentTask;
            if (current != null) {
                current.cancel();
            }

            // The pending request starts directly, without passing through the queryProgress
            // checks again.
            this.pendingTask.startQuery();
        }

        this.pendingTask = null;
        this.currentTask = null;
    }

    /**
     * Cancels the previous current task, installs the new one and releases the querying flag so
     * that later requests pass the first check.
     */
    public final void replaceTask(RequestThread task) {
        RequestThread previous = this.currentTask;
        if (previous != null) {
            UpgradeLog.debug("AppRequestManager",
                    MessageBuilder.newStringBuilder("current task cancel ")
                            .append(previous.getThreadId()).toString());
            previous.cancel();
        }

        this.currentTask = task;
        this.querying.compareAndSet(true, false);
        // getThreadId returns -1 until the task's run has begun.
        UpgradeLog.debug("AppRequestManager", "new Query start " + task.getThreadId());
    }
}
