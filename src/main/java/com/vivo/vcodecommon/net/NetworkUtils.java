/*
 * Reads the active network through ConnectivityManager's NetworkInfo and reduces it to the codes
 * above. getNetWorkType is the base that isWifi and getNetWorkSubType build on. No context, no
 * service and no connection all count as no network.
 */
package com.vivo.vcodecommon.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The active network. Type: 0 none, 1 Wi-Fi, 2 mobile. Sub type: 0 none, 1 Wi-Fi, 2 to 5 the
 * mobile generation (2G to 5G), 6 another mobile network.
 */
public final class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no context, no service or no active network; the callers treat all
        // three as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static boolean isWifi(Context context) {
        return getNetWorkType(context) == TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    public static int getNetWorkSubType(Context context) {
        NetworkInfo info = activeInfo(context);
        // The type is looked up again here; for none and Wi-Fi the type code doubles as the sub
        // type, 0 or 1.
        int type = getNetWorkType(context);
        if (type != TYPE_MOBILE) {
            return type;
        }
        // Mobile subtypes map by generation: EDGE gives 2, HSPA 3, LTE 4 and NR 5, while any
        // subtype not listed, unknown included, gives 6.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 6;
        }
    }
}
