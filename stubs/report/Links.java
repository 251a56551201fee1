package report;

import android.net.Uri;

/**
 * Stand-in for the maker's ROM exception-report provider (ABE), which AppHelper.reportAbeEvent
 * writes one row to: the provider's address and its column names. The ROM's own names are not in
 * the code; these name a provider no app on a stock phone or in Robolectric holds, so the insert
 * returns null there, which the caller handles (it retries once and logs).
 */
public final class Links {
    public static final Uri URI = Uri.parse("content://com.vivo.abe.exception.provider/exception");
    public static final String KEY_SERVICE = "service";
    public static final String SERVICE_NAME = "com.vivo.evmevik";
    public static final String KEY_VERSION = "version";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_TIME_ZONE = "time_zone";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_MESSAGE = "message";

    private Links() {
    }
}
