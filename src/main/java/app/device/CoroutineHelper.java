/*
 * Static helpers with one piece of state, a kept application context, which getNetType falls back
 * on when it is handed null.
 */
package app.device;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ai.gpt.kit.websocket.NetWorkKtxKt;

/**
 * Device facts that the scan SDK sends with its requests: screen size and network type, read
 * from the application context that {@link #ensureInit} keeps.
 */
public final class CoroutineHelper {
    private static Context appContext;

    private CoroutineHelper() {
    }

    public static void ensureInit(Context context) {
        // The first non-null call wins; later calls and null contexts leave the kept context
        // alone.
        if (appContext == null && context != null) {
            // The application context is kept rather than the given one, so no activity is held
            // alive by this static field.
            appContext = context.getApplicationContext();
        }
    }

    /** "width*height" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Raw pixels joined by an asterisk, for example 1080*2400, with no density conversion.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** "wifi", "mobile", "ethernet", "other" or "none". */
    public static String getNetType(Context context) {
        return NetWorkKtxKt.getNetworkType(context != null ? context : appContext);
    }
}
