/*
 * Publishes whether the active network has internet capability as a Boolean in
 * networkStateLiveData, driven by the Lifecycle passed to the constructor. The constructor adds
 * this object as an observer. ON_START registers networkReceiver for connectivity-change
 * broadcasts and posts the current state at once, and ON_STOP unregisters it. The isRegistered
 * flag stops repeated start or stop events from registering or unregistering twice. The
 * ConnectivityManager is looked up lazily, on the first state check.
 */
package com.vivo.evmevik.common.utils;

import app.lazy.SynchronizedLazy;

import files.FileUtils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.util.VisionLog;

/**
 * 检测网络变化
 */
public final class NetworkChange implements LifecycleObserver {

    public final Context context;
    public final String logTag;
    /**
     * Holds the system ConnectivityManager service; callers cast getValue() because the lazy
     * holder is untyped.
     */
    public final SynchronizedLazy connectivityManager;

    /**
     * Becomes true only after registration and the first state post both return, so a failed
     * ON_START leaves it false and the next ON_START tries again.
     */
    public boolean isRegistered;

    public final NetworkReceiver networkReceiver;
    public final androidx.lifecycle.MutableLiveData<Boolean> networkStateLiveData;

    public NetworkChange(Context context, Lifecycle lifecycleOwner) {
        this.context = context;
        this.logTag = "NetworkChange";
        this.connectivityManager = FileUtils.lazy(() -> context.getSystemService(Context.CONNECTIVITY_SERVICE));
        this.networkReceiver = new NetworkReceiver(this);
        this.networkStateLiveData = new androidx.lifecycle.MutableLiveData<>();
        lifecycleOwner.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private final void registerReceiver() {
        if (this.isRegistered) {
            VisionLog.warn(this.logTag, "registerReceiver it had been registered, just return");
            return;
        }

        try {
            final IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.networkReceiver, intentFilter);
            // Posting the state right away gives observers a value without waiting for the first
            // broadcast.
            this.updateNetworkState();
            this.isRegistered = true;
        } catch (Exception e) {
            VisionLog.errorWithThrowable(this.logTag, "registerReceiver failed: " + e.getMessage(), e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private final void unregisterReceiver() {
        if (!this.isRegistered) {
            VisionLog.warn(this.logTag, "unregisterReceiver ,it had not been registered, just return");
            return;
        }
        try {
            this.context.unregisterReceiver(this.networkReceiver);
            this.isRegistered = false;
        } catch (Exception e) {
            VisionLog.errorWithThrowable(this.logTag, "unregisterReceiver failed: " + e.getMessage(), e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void release() {
    }


    public final void updateNetworkState() {
        final Network activeNetwork = ((ConnectivityManager) this.connectivityManager.getValue()).getActiveNetwork();
        final NetworkCapabilities networkCapabilities = ((ConnectivityManager) this.connectivityManager.getValue()).getNetworkCapabilities(activeNetwork);
        // Null capabilities count as disconnected, as does a network without
        // NET_CAPABILITY_INTERNET.
        final Boolean isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // postValue may be called from any thread; LiveData delivers on the main thread, and only
        // the last value posted before delivery is seen.
        this.networkStateLiveData.postValue(isConnected);
    }

}
