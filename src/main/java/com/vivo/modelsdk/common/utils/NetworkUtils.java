/*
 * Answers connectivity questions using the system ConnectivityManager. Availability needs an
 * active network whose state is CONNECTED; this is worked out through getNetworkType, where -1
 * means none. Wi-Fi is checked separately from the active network's capabilities. A null context,
 * or any failure to reach the service, counts as not connected.
 */
package com.vivo.modelsdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.vivo.modelsdk.common.log.ModelLog;

public final class NetworkUtils {
    private static final String TAG = "NetWorkHelperUtils";

    public static boolean hasActiveConnection(Context context) {
        // Any real network type counts, including 0 for mobile; only the -1 sentinel means no
        // connection.
        return getNetworkType(context) != -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null || !hasActiveConnection(context)) {
            ModelLog.debug(TAG, "Network false");
            return false;
        }
        ModelLog.debug(TAG, "Network true");
        return true;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            // getActiveNetwork exists only from API level 23, so this method relies on that
            // platform level.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // transport 1 is Wi-Fi
            return networkCapabilities != null && networkCapabilities.hasTransport(1);
        } catch (Exception e7) {
            ModelLog.error(TAG, "Exception:" + e7, e7);
            return false;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // A null service makes this call throw, which is caught, logged at debug level, and
            // returned as null.
            return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Exception e7) {
            ModelLog.debug(TAG, "getConnectionInfo ", e7);
            return null;
        }
    }

    private static int getNetworkType(Context context) {
        if (context == null) {
            return -1;
        }
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        // A network that is still connecting or is disconnecting counts as none.
        if (activeNetworkInfo == null || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return -1;
        }
        return activeNetworkInfo.getType();
    }
}
