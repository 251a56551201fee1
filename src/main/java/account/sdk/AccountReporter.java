/*
 * Sends a one-time analytics event that describes the host app and SDK versions. reportSdkInfoOnce
 * checks its gates and reads a boolean flag from the "accountSdk_shared_info" preferences, keyed
 * by package, version code and SDK version code. If the flag is unset, it builds a Bundle for a
 * ReportEvent, starts the event and then sets the flag. A new app or SDK version code therefore
 * gives a new key and one more report.
 */
package account.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import kotlinx.coroutines.B_2;

import app.compat2.DensityUtils;
import account.core.SdkBuildInfo;
import app.command.ReportEvent;

public final class AccountReporter {
    /**
     * Holds the key composed in reportSdkInfoOnce; the same value is read back when the sent flag
     * is written.
     */
    public String reportKey;
    public Context context;

    public AccountReporter(Context context) {
        this.context = context;
    }

    public final void reportSdkInfoOnce() {
        Context context = this.context;
        // Any failed gate returns before anything is read or sent, including a null context left
        // by the no-argument constructor.
        if (context == null || !B_2.n() || !DensityUtils.isReportEnabled() || !DensityUtils.isReportAllowed(context)) {
            return;
        }
        boolean reported = false;
        // For package a.b, versionCode 120 and sdkVersionCode 5 the key is "a.b_120_5".
        String versionKey = new StringBuffer().append(SdkBuildInfo.getInstance().packageName).append("_").append(SdkBuildInfo.getInstance().versionCode).append("_").append(SdkBuildInfo.getInstance().sdkVersionCode).toString();
        this.reportKey = versionKey;
        try {
            // If reading throws, reported stays false and the event is sent again.
            reported = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE).getBoolean(versionKey, false);
        } catch (Exception e) {
            DensityUtils.warn("AccountPreferencesHelper", "getBoolean failed key: " + versionKey);
        }
        DensityUtils.info("ReporterPresenter", "hasReported: " + reported);
        if (reported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sdkAppPackage", SdkBuildInfo.getInstance().packageName);
        bundle.putString("sdkAppVersionName", SdkBuildInfo.getInstance().versionName);
        bundle.putString("sdkAppVersionCode", String.valueOf(SdkBuildInfo.getInstance().versionCode));
        bundle.putString("accountSdkVersionCode", String.valueOf(SdkBuildInfo.getInstance().sdkVersionCode));
        bundle.putString("passportSdkVersionCode", String.valueOf(SdkBuildInfo.getInstance().passportSdkVersion));
        bundle.putString("sdkAppIsSystemApp", SdkBuildInfo.getInstance().isSystemApp ? "system" : "non-system");
        String millis = String.valueOf(System.currentTimeMillis());
        DensityUtils.debug("CommandExecutor", "reporterEvents");
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.eventId = "10122|011";
        // The command carries the time as startTime and the values as singleParams; it has no
        // event type field (the SDK's type "0" is the plain event).
        reportEvent.startTime = millis;
        reportEvent.singleParams = bundle;
        // The flag is set only after start() returns; if start() throws, nothing is stored and the
        // next call retries.
        reportEvent.start();
        String key = this.reportKey;
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE).edit();
            edit.putBoolean(key, true);
            edit.apply();
        } catch (Exception e) {
            DensityUtils.warn("AccountPreferencesHelper", "setBoolean failed key: " + key);
        }
    }

    public AccountReporter() {
    }
}
