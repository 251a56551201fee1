/*
 * Watches the default network and tells registered listeners when it is lost. One instance per
 * process is built on the application context, and its constructor registers one system callback
 * for the default network. On loss, each listener in the list gets false after 300 ms; this class
 * only ever reports false.
 */
package com.vivo.ai.gpt.kit.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import com.torviria.core.utils.CommonAppCompanion

class NetworkStatusMonitor private constructor(private val context: Context) {
    
    interface Callback{
        fun onStatusChanged(isAvailable: Boolean)
    }

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Listeners in registration order; register and unregister keep each listener in the list at
     * most once.
     */
    internal val netWorkCallbackList = arrayListOf<Callback>()

    private val netWorkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onLost(network: Network) {
            CommonAppCompanion.logInfo(TAG, "NetworkCallback:onLost")
            // Notify listeners after a short delay
            Handler().postDelayed({
                for (callback in netWorkCallbackList) {
                    callback.onStatusChanged(false)
                }
            }, 300)
        }
    }
    
    fun registerNetworkCallback(callback: Callback){
        if (!netWorkCallbackList.contains(callback)) {
            netWorkCallbackList.add(callback)
        }
    }

    fun unregisterNetworkNetworkCallback(callback: Callback){
        if (netWorkCallbackList.contains(callback)) {
            netWorkCallbackList.remove(callback)
        }
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(netWorkCallback)
    }

    companion object {
        const val TAG = "NetworkStatusMonitor"
        private var INSTANCE: NetworkStatusMonitor? = null

        fun getInstance(context: Context): NetworkStatusMonitor {
            // Once set, the instance is returned without locking; the application context is held,
            // not the caller's context.
            return INSTANCE ?: synchronized(this) {
                NetworkStatusMonitor(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
