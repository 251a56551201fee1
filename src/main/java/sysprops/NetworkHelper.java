/*
 * Keeps process-wide network state in static atomics. updateNetworkState maps the active network's
 * transports to a kind, and refresh maps the SIM's operator code to a type and stamps
 * lastUpdateTime. init runs both once, kind first; after that each can be called alone. Readers
 * see the latest write without locking.
 */
package sysprops;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The network state the HTTP DNS code reads: the kind of the current network (-1 none, 1 Wi-Fi,
 * 2 mobile, 3 other, 5 not known because the network callback could not be registered) and the
 * mobile operator of the SIM (1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other). The
 * network callback updates the kind on every change; the operator is read again when older than
 * updateInterval.
 */
public final class NetworkHelper {
    /** The kind of the current network; the callers read it under all three names. */
    public static final AtomicInteger networkState = new AtomicInteger(0);
    /**
     * All three names point to one AtomicInteger, so a write through any of them is read under the
     * others.
     */
    public static final AtomicInteger networkType = networkState;
    public static final AtomicInteger operatorState = networkState;

    /**
     * The last operator type from refresh: 1, 2, 3 or 0, and also 0 before the first read.
     */
    public static final AtomicInteger operatorType = new AtomicInteger(0);
    /** When the operator was last read (ms since the epoch). */
    public static final AtomicLong lastUpdateTime = new AtomicLong(0L);
    /** How long an operator reading stays current: ten minutes. */
    public static final long updateInterval = 10L * 60L * 1000L;

    private NetworkHelper() {
    }

    /** Reads the network kind and the operator once, when the DNS task starts. */
    public static void init(Context context) {
        updateNetworkState(context);
        refresh(context);
    }

    /** Reads the kind of the active network. */
    public static void updateNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, caps stays null and the kind becomes
        // -1.
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // Wi-Fi is tested before cellular, so a network with both transports counts as 1; any
        // other transport, such as Ethernet, gives 3.
        if (caps == null) {
            networkState.set(-1);
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkState.set(1);
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkState.set(2);
        } else {
            networkState.set(3);
        }
    }

    /** Reads the SIM's operator (its MCC and MNC). */
    public static void refresh(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the MCC followed by the MNC as one string; an empty or unlisted
        // code falls to type 0.
        String operator = tm == null ? null : tm.getSimOperator();
        int type = 0;
        if (operator != null) {
            switch (operator) {
                case "46000": case "46002": case "46004": case "46007": case "46008":
                    type = 1;
                    break;
                case "46001": case "46006": case "46009":
                    type = 2;
                    break;
                case "46003": case "46005": case "46011":
                    type = 3;
                    break;
                default:
                    type = 0;
            }
        }
        operatorType.set(type);
        // The time is stamped even when no telephony service or code was found, so a failed read
        // also counts as current for updateInterval.
        lastUpdateTime.set(System.currentTimeMillis());
    }
}
