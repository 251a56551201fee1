/*
 * Manages binding to a remote Android service for subclasses that supply a default package, action
 * and name. bindService, unbindService and needConnect only post messages, and handleMessage
 * decides on one HandlerThread shared and reference counted across instances whether and where to
 * bind. Framework connection callbacks and package events update a set of atomic flags, and
 * callbacks of type T are stored under integer serials. init must run first because it supplies
 * the Context.
 */
package com.vivo.aisdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.aisdk.support.LogUtils;
import com.vivo.aisdk.support.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsConnection<T> implements ServiceConnection, Handler.Callback, PackageManager.IPackageListener {
    private static final int MSG_CONNECT = 2;
    private static final int MSG_DISCONNECT = 3;
    private static final String TAG = "AbsConnection";
    /**
     * Created by the first constructor, and quit and cleared by the destroy that brings
     * sConnectionCount to zero; a later constructor then starts a fresh thread.
     */
    private static HandlerThread sConnectionThread;
    private static int sConnectionCount = 0;
    /**
     * Ensures one instance decrements sConnectionCount at most once.
     */
    private boolean mThreadReleased = false;
    /**
     * Static, so every instance shares this one lock for the thread count and for serial and
     * callback bookkeeping.
     */
    private static final Object mSync = new Object();
    private String mAction;
    private Context mContext;
    private String mPackage;
    private int mSerial = 0;
    private String mTag;
    private final Map<Integer, T> mCallbacks = new HashMap();
    /**
     * Set only by serviceReady; onServiceConnected leaves it false.
     */
    public final AtomicBoolean isServiceReady = new AtomicBoolean(false);
    private final AtomicBoolean isDestroy = new AtomicBoolean(false);
    private AtomicBoolean mConnected = new AtomicBoolean(false);
    /**
     * Cached lookup result; once true it stays true until onPackageRemoved or
     * onServiceDisconnected clears it.
     */
    private AtomicBoolean isServerExists = new AtomicBoolean(false);
    /**
     * Records the wish to stay bound; set by bindService, and cleared by unbindService or by a
     * SecurityException during bind.
     */
    private AtomicBoolean isShouldConnect = new AtomicBoolean(false);
    public final PendingList<T> mPendingList;
    public volatile int mBindServiceFlag;
    private Handler mHandler;

    public abstract String getDefaultAction();

    public abstract String getDefaultPackage();

    public abstract String getName();

    public int getReqServiceVersion() {
        return 1;
    }

    public void onDestroy() {
    }

    public AbsConnection() {
        this.isServiceReady.set(false);
        this.isDestroy.set(false);
        this.mConnected.set(false);
        this.isServerExists.set(false);
        this.isShouldConnect.set(false);
        this.mBindServiceFlag = 1;
        synchronized (mSync) {
            if (sConnectionThread == null) {
                sConnectionThread = new HandlerThread("AISdk-Connection-Thread");
                sConnectionThread.start();
            }
            sConnectionCount++;
            // getName is called from this constructor, before subclass fields are initialised, so
            // its value must not depend on them; null falls back to the class tag.
            this.mTag = getName() == null ? TAG : getName();
            // The handler and the pending list both get the shared thread's looper.
            this.mHandler = new Handler(sConnectionThread.getLooper(), this);
            this.mPendingList = new PendingList<>(sConnectionThread.getLooper());
        }
    }

    private synchronized boolean shouldConnect() {
        return this.isShouldConnect.get();
    }

    public void init(Context context, String packageName, String action) {
        Objects.requireNonNull(context, "can not init with null context");
        this.mContext = context;
        this.mAction = action;
        this.mPackage = packageName;
        // Whether the package offers a component for the action decides isServerExists; the
        // package listener keeps it current afterwards.
        if (!PackageUtils.isComponentExists(this.mContext, this.mAction, this.mPackage)) {
            this.isServerExists.set(false);
        } else {
            this.isServerExists.set(true);
        }
        PackageManager.getInstance().addPackageListener(this);
        // Clears the destroyed mark so destroy will run again after a re-init.
        this.isDestroy.set(false);
    }

    public boolean isServeExist() {
        if (!this.isServerExists.get()) {
            // Only re-queries while the cached value is false, so a true result costs no package
            // lookup.
            if (!PackageUtils.isComponentExists(this.mContext, this.mAction, this.mPackage)) {
                this.isServerExists.set(false);
            } else {
                this.isServerExists.set(true);
            }
        }
        return this.isServerExists.get();
    }

    public boolean isConnected() {
        return this.mConnected.get();
    }

    public synchronized void bindService() {
        bindService(1);
    }

    public synchronized void bindService(int flag) {
        LogUtils.i(TAG, "bindService, action = " + this.mAction + " flog = " + flag);
        boolean validFlag = true;
        // Set before the checks, so even an already-connected or bad-flag call leaves the wish to
        // connect recorded for needConnect.
        this.isShouldConnect.set(true);
        if (isConnected()) {
            LogUtils.i(TAG, "is connected, return");
            return;
        }
        if (flag <= 0) {
            validFlag = false;
        }
        if (!validFlag) {
            LogUtils.e(TAG, "bindFlag error, return");
            return;
        }
        this.mBindServiceFlag = flag;
        Message message = new Message();
        // what 2 is MSG_CONNECT; the flag travels in obj so handleMessage binds with it.
        message.what = 2;
        message.obj = Integer.valueOf(this.mBindServiceFlag);
        if (this.mHandler != null) {
            this.mHandler.sendMessage(message);
        }
    }

    public synchronized void unbindService() {
        LogUtils.i(TAG, "unbindService, action = " + this.mAction);
        this.isShouldConnect.set(false);
        if (!isConnected()) {
            LogUtils.i(TAG, "is not connected, return");
        } else if (this.mHandler != null) {
            // Drops any queued connect before posting MSG_DISCONNECT, so a bind does not follow
            // the unbind request.
            this.mHandler.removeCallbacksAndMessages((Object) null);
            this.mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns 0 once bindService is called without throwing, -1 for an empty action or package, -7
     * for a SecurityException and -3 for any other throwable; handleMessage reacts to -1 and -7.
     */
    public int connect(String action, String packageName, int flags) {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(packageName)) {
            LogUtils.w(this.mTag, "Connection error, parameter empty :" + action + "," + packageName);
            return -1;
        }
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        try {
            this.mContext.bindService(intent, this, flags);
        } catch (SecurityException e) {
            LogUtils.e("bindService error " + e);
            return -7;
        } catch (Throwable t) {
            LogUtils.e("bindService error " + t);
            return -3;
        }
        LogUtils.i(this.mTag, "connect to " + action + ", " + packageName);
        return 0;
    }

    public void disconnect() {
        try {
            // Flags are cleared before unbinding, so they read as disconnected even if
            // unbindService throws.
            this.mConnected.set(false);
            this.isServiceReady.set(false);
            this.mContext.unbindService(this);
            onDestroy();
        } catch (SecurityException e) {
            LogUtils.e("unbindService error " + e);
        } catch (Throwable t) {
            LogUtils.e("unbindService error " + t);
        }
    }

    public void serviceReady() {
        LogUtils.i(this.mTag, "on service Ready");
        this.isServiceReady.set(true);
        this.mPendingList.postRetryPending();
    }

    public boolean isRemoteServiceReady() {
        return this.isServiceReady.get();
    }

    /**
     * Stores a callback under a caller-chosen serial without advancing mSerial; an existing
     * callback under that serial is replaced.
     */
    public final void increaseSerial(T callback, int serial) {
        synchronized (mSync) {
            this.mCallbacks.put(Integer.valueOf(serial), callback);
        }
    }

    /**
     * Returns the current counter and then advances it, so the first two calls yield 0 and 1.
     */
    public final int increaseSerial(T callback) {
        synchronized (mSync) {
            int serial = this.mSerial;
            this.mSerial = serial + 1;
            this.mCallbacks.put(Integer.valueOf(serial), callback);
            return serial;
        }
    }

    /**
     * Removes and returns the callback for a serial, or null if none was stored or it was already
     * taken.
     */
    public final T decreaseSerial(int serial) {
        T callback;
        synchronized (mSync) {
            callback = this.mCallbacks.get(Integer.valueOf(serial));
            this.mCallbacks.remove(Integer.valueOf(serial));
        }
        return callback;
    }

    /**
     * Re-posts a connect with the last accepted flag when a connection is still wanted, and
     * otherwise returns false without posting; handleMessage skips the bind if already connected.
     */
    public boolean needConnect() {
        if (!shouldConnect()) {
            return false;
        }
        Message message = new Message();
        message.what = 2;
        message.obj = Integer.valueOf(this.mBindServiceFlag);
        if (this.mHandler != null) {
            this.mHandler.sendMessage(message);
        }
        return true;
    }

    /**
     * The shared thread is quit and cleared only when the last connection instance is destroyed.
     * onDestroy runs twice, once inside disconnect and once here.
     */
    public void destroy() {
        if (this.isDestroy.get()) {
            LogUtils.e(this.mTag, "had destroy !");
            return;
        }
        synchronized (mSync) {
            try {
                this.mHandler.removeCallbacksAndMessages((Object) null);
                PackageManager.getInstance().removePackageListener(this);
                this.mPendingList.destroy();
                if (!this.mThreadReleased) {
                    this.mThreadReleased = true;
                    sConnectionCount--;
                }
                // Example: with two connections alive, the first destroy leaves the count at 1 and
                // the thread running, and the second brings it to 0 and quits the looper.
                if (sConnectionCount <= 0 && !(sConnectionThread == null || sConnectionThread.getLooper() == null)) {
                    sConnectionThread.getLooper().quit();
                }
                if (sConnectionCount <= 0 && sConnectionThread != null) {
                    sConnectionThread = null;
                }
                disconnect();
                onDestroy();
                // Set last, so if any step above throws, isDestroy stays false and destroy can be
                // called again.
                this.isDestroy.set(true);
            } catch (Exception e) {
                LogUtils.e(this.mTag, "on destroy error: " + e);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 2) {
            if (what == 3) {
                if (!isServeExist()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("server app not exist : ");
                    sb.append(this.mPackage);
                    sb.append(this.mAction);
                    LogUtils.i(TAG, sb.toString());
                } else if (!shouldConnect() && isConnected()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("try unbind service ");
                    sb.append(this.mPackage);
                    sb.append(" - ");
                    sb.append(this.mAction);
                    LogUtils.i(TAG, sb.toString());
                    disconnect();
                }
            }
            return false;
        }
        if (!isServeExist()) {
            StringBuilder sb = new StringBuilder();
            sb.append("server app not exist : ");
            sb.append(this.mPackage);
            sb.append(" - ");
            sb.append(this.mAction);
            LogUtils.i(TAG, sb.toString());
            // When the configured component is missing, switches once to the defaults and
            // re-checks, or gives up if it already is the default pair. Even when the default is
            // also missing, the code goes on to try binding it.
            if (!TextUtils.equals(this.mPackage, getDefaultPackage()) || !TextUtils.equals(this.mAction, getDefaultAction())) {
                this.mPackage = getDefaultPackage();
                this.mAction = getDefaultAction();
                this.isServerExists.set(PackageUtils.isComponentExists(this.mContext, this.mAction, this.mPackage));
            } else {
                return false;
            }
        }
        if (!shouldConnect()) {
            return false;
        }
        StringBuilder connectMessage = new StringBuilder();
        connectMessage.append("connect to ");
        connectMessage.append(this.mPackage);
        connectMessage.append(", ");
        connectMessage.append(this.mAction);
        LogUtils.i(TAG, connectMessage.toString());
        if (isConnected()) {
            LogUtils.i(TAG, "is connected, return");
            return false;
        }
        int flag = 1;
        Object obj = message.obj;
        if (obj instanceof Integer) {
            flag = ((Integer) obj).intValue();
        }
        int connect = connect(this.mAction, this.mPackage, flag);
        StringBuilder resultMessage = new StringBuilder();
        resultMessage.append("try connection, res = ");
        resultMessage.append(connect);
        resultMessage.append(" action = ");
        resultMessage.append(this.mAction);
        resultMessage.append(" package = ");
        resultMessage.append(this.mPackage);
        resultMessage.append(" flag= ");
        resultMessage.append(flag);
        LogUtils.i(TAG, resultMessage.toString());
        // An empty action or package is replaced by the defaults so the next attempt, for example
        // from needConnect, has values to use.
        if (-1 == connect) {
            if (TextUtils.isEmpty(this.mAction) || TextUtils.isEmpty(this.mPackage)) {
                this.mPackage = getDefaultPackage();
                this.mAction = getDefaultAction();
            }
        } else if (-7 == connect) {
            // A SecurityException stops further attempts: needConnect returns false until
            // bindService is called again.
            this.isShouldConnect.set(false);
        }
        return false;
    }

    @Override
    public void onPackageAdded(String packageName) {
        // Only reacts to the package this connection targets, and marks it present only if it
        // offers the action.
        if (TextUtils.equals(this.mPackage, packageName)) {
            if (PackageUtils.isComponentExists(this.mContext, this.mAction, this.mPackage)) {
                this.isServerExists.set(true);
            }
            LogUtils.e(TAG, this.mPackage + " add");
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        if (TextUtils.equals(this.mPackage, packageName)) {
            this.isServerExists.set(false);
            LogUtils.e(TAG, this.mPackage + " remove");
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtils.i(this.mTag, "onServiceConnected " + componentName);
        this.mConnected.set(true);
        // Drops queued connect or disconnect messages once the binding is up.
        this.mHandler.removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtils.e(this.mTag, "onServiceDisconnected " + componentName);
        this.isServiceReady.set(false);
        this.mConnected.set(false);
        // Clearing isServerExists makes the next isServeExist call look the component up again;
        // the binding is then dropped, so reconnecting needs a new connect message.
        this.isServerExists.set(false);
        try {
            this.mContext.unbindService(this);
        } catch (Throwable t) {
            LogUtils.e("unbindService error " + t);
        }
    }
}
