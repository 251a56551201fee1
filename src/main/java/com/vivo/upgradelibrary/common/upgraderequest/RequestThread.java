/*
 * Base thread for one update query. The subclass prepares, then run copies the notifier and exit
 * callback into thread-locals, clears the shared fields, runs doQuery and reports to the manager
 * through onQueryEnd. The running flag lets postResult post at most one result per run, and cancel
 * clears it so later chain steps and results are dropped. setCallback and setExitCallback must be
 * called before startQuery, because run reads them once at its start.
 */
package com.vivo.upgradelibrary.common.upgraderequest;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.ChainMarker;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.UpgradeChain;
import com.vivo.upgradelibrary.common.upgraderequest.app.UpgradeQueryNotifier;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;

public abstract class RequestThread<T> extends Thread {
    private OnExitApplicationCallback exitCallback;
    /**
     * Set only on the query thread, so getExitCallback returns null when called from any other
     * thread, including the main thread.
     */
    private ThreadLocal<OnExitApplicationCallback> threadExitCallback = new ThreadLocal();
    private String queryType;
    protected ArrayList chains = new ArrayList();
    private UpgradeQueryNotifier chainManager;
    private ThreadLocal<UpgradeQueryNotifier> threadCallback = new ThreadLocal();
    private Handler handler = new Handler(Looper.getMainLooper());
    protected ChainMarker<T> chainHead;
    protected String pkgName;
    protected volatile boolean running = false;
    private long threadId = -1L;

    public RequestThread(String pkgName, AppRequestManager manager, String queryType) {
        super("com_vivo_upgrade_library_request_thread");
        this.pkgName = pkgName;
        // The manager is stored as the chain head and cast back to AppRequestManager in run and by
        // subclasses.
        this.chainHead = (ChainMarker<T>) manager;
        this.queryType = queryType;
    }

    public final String getQueryType() {
        return this.queryType;
    }

    public final void addChain(UpgradeChain<T> chain) {
        this.chains.add(chain);
    }

    public final void setCallback(UpgradeQueryNotifier callback) {
        this.chainManager = callback;
    }

    public final void setExitCallback(OnExitApplicationCallback callback) {
        this.exitCallback = callback;
    }

    public final OnExitApplicationCallback getExitCallback() {
        return this.threadExitCallback.get();
    }

    public final long getThreadId() {
        return this.threadId;
    }

    public abstract void prepare();

    public abstract boolean isUserQuery();

    public abstract void doQuery();

    public final void cancel() {
        this.running = false;
    }

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * prepare runs on the caller's thread before start, so subclass setup finishes before doQuery.
     * A Thread can be started only once, so a RequestThread cannot be reused.
     */
    public final void startQuery() {
        this.prepare();
        this.start();
    }

    @Override
    public final void run() {
        this.threadId = Thread.currentThread().getId();
        // Captures the bridge flags for this thread; postResult reads them back to decide whether
        // results of type 4 are allowed.
        UpdateInfoParser.threadLocalInt.set(BridgeFlags.getFlags());
        this.threadCallback.set(this.chainManager);
        this.threadExitCallback.set(this.exitCallback);
        // Clearing the fields leaves the thread-locals as the only holders of these callbacks
        // while the query runs.
        this.chainManager = null;
        this.exitCallback = null;
        this.running = true;
        this.doQuery();
        if (this.chainHead != null) {
            AppRequestManager manager = (AppRequestManager) this.chainHead;
            manager.onQueryEnd(this);
        }

        this.running = false;
    }

    public final void postResult(int code, AppUpdateInfo info, int resultType) {
        // Results of type 4 are dropped unless flag 4 was set when the thread started.
        if (!BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 4) && resultType == 4) {
            return;
        }

        UpgradeQueryNotifier upgradeQueryNotifier;
        upgradeQueryNotifier = this.threadCallback.get();
        // deliver only once, on the main thread
        if (this.running && this.handler != null && upgradeQueryNotifier != null) {
            this.running = false;
            this.handler.post(new CallbackTask(info, upgradeQueryNotifier, code, resultType));
        } else {
            this.running = false;
        }
    }
}
