/*
 * Runs one upgrade query on its own thread. The caller sets listeners and a result handler, then
 * calls startQuery. That runs the subclass's prepare on the calling thread and doQuery on the new
 * thread. At run, the listeners move from plain fields into thread-locals, so postResult and
 * getExitCallback only see them from the query thread itself. The volatile running flag lets
 * another thread cancel the query, and it limits delivery to one result per run.
 */
package com.vivo.upgradelibrary.common.query;

import android.os.Handler;

import com.vivo.upgradelibrary.common.net.RequestBase;
import com.vivo.upgradelibrary.common.chain.ChainHandler;
import com.vivo.upgradelibrary.common.chain.QueryCallback;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class QueryThread<T> extends Thread {

    public QueryCallback<T> callback;
    public List<ChainHandler<T>> chainNodes = new ArrayList<>();
    /**
     * Volatile because cancel and isRunning are called from other threads while doQuery polls the
     * flag.
     */
    public volatile boolean running = false;

    private Handler resultHandler;
    /**
     * Filled only inside run. A call to postResult or getExitCallback from any other thread sees
     * null.
     */
    private ThreadLocal<OnUpgradeQueryListener> threadListener = new ThreadLocal<>();
    private ThreadLocal<OnExitApplicationCallback> threadExitCallback = new ThreadLocal<>();

    private OnUpgradeQueryListener pendingListener;
    private OnExitApplicationCallback pendingExitCallback;

    private long threadId = -1;

    public QueryThread(QueryCallback<T> callback) {
        this.callback = callback;
    }

    public final void setResultHandler(Handler handler) {
        this.resultHandler = handler;
    }

    public abstract void prepare();

    public final void addChainNode(ChainHandler<T> chainNode) {
        this.chainNodes.add(chainNode);
    }

    public final void setListeners(OnUpgradeQueryListener
                                           listener, OnExitApplicationCallback exitApplicationCallback) {
        this.pendingListener = listener;
        this.pendingExitCallback = exitApplicationCallback;
    }

    /**
     * Delivers at most one result. running is cleared before posting, so a second call in the same
     * run does nothing. Nothing is posted if the query was cancelled, no handler was set, or the
     * call is made off the query thread.
     */
    public final void postResult(final AppUpdateInfo info) {
        final OnUpgradeQueryListener listener = this.threadListener.get();
        if (this.running && this.resultHandler != null && listener != null) {
            this.running = false;
            this.resultHandler.post(new ResultDispatchRunnable(this, info, listener));
        }
    }

    public abstract void doQuery();

    public final void startQuery() {
        // prepare runs on the caller's thread before the new thread exists.
        prepare();
        start();
    }

    @Override
    public void run() {
        threadId = Thread.currentThread().getId();
        // Copies the current global flags into this thread's queryFlags value. Requests made
        // during doQuery read the flags as they were when the query started.
        RequestBase.queryFlags.set(UpgradeFlags.getCurrentFlags());
        threadListener.set(pendingListener);
        threadExitCallback.set(pendingExitCallback);
        // The pending fields are cleared after the hand-off, so the thread-locals are the only
        // holders of the listeners.
        pendingListener = null;
        pendingExitCallback = null;
        // running must be true before doQuery, because chain loops and postResult both require it.
        running = true;
        doQuery();
        if (callback != null) {
            // onQueryEnd is called after every doQuery, including after a chain failure was
            // already reported.
            callback.onQueryEnd();
        }
        running = false;
    }

    public final long getThreadId() {
        return threadId;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void cancel() {
        running = false;
    }

    public final OnExitApplicationCallback getExitCallback() {
        return threadExitCallback.get();
    }
}
