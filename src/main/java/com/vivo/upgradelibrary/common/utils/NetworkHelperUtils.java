/*
 * Reports the state of the device's active network through ConnectivityManager: its legacy type
 * code, a readable name for Wi-Fi or mobile links, and whether it uses Wi-Fi transport. Every
 * method returns -1, null or false for a null context, a failed lookup or no connected network, so
 * callers never see an exception.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

import app.compat.StringLogHelper;

public final class NetworkHelperUtils {
    /**
     * Returns the legacy type of the active network only when it is connected, with 1 for Wi-Fi
     * and 0 for mobile; otherwise it returns -1.
     */
    public static int getActiveNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Exception e) {
            UpgradeLog.debugWithError("NetWorkHelperUtils", "getConnectionInfo ", e);
        }
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return -1;
        }
        return networkInfo.getType();
    }

    public static String getNetworkName(Context context) {
        String typeName;
        if (context == null) {
            return null;
        }
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Exception e) {
            UpgradeLog.debugWithError("NetWorkHelperUtils", "getConnectionInfo ", e);
        }
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return null;
        }
        // Only Wi-Fi (1) and mobile (0) get a name; other types give null.
        int type = networkInfo.getType();
        if (type != 1) {
            if (type != 0) {
                return null;
            }
            // For mobile, the name is built by StringLogHelper from the extra info, "_" and the
            // subtype name.
            typeName = StringLogHelper.buildPair(networkInfo.getExtraInfo(), "_").append(networkInfo.getSubtypeName()).toString();
        } else {
            typeName = networkInfo.getTypeName();
        }
        return typeName;

    }


    /**
     * Uses the capabilities of the active network rather than the legacy type; transport 1 is
     * Wi-Fi, and no active network or no capabilities gives false.
     */
    public static boolean isWifiTransport(Context context) {
        boolean z = false;
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                    z = true;
                }
                return z;
            }
            return false;
        } catch (Exception e) {
            ExceptionLogger.logError("Exception:", e, "NetWorkHelperUtils", e);
            return false;
        }
    }
}
