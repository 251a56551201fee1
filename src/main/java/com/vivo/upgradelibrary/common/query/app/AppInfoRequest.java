/*
 * Builds and sends the app-upgrade request. buildParams adds app, locale and network parameters to
 * the base set. requestUpgradeInfo reports a start event, then tries the request up to three
 * times. If the host is unknown, it falls back to HTTP DNS addresses. The response is parsed into
 * the AppUpdateInfo passed to execute. Any failure text is reported as a second event.
 * fillPatchProperties turns the info's patch string into a PatchProperty, or clears it when the
 * string is empty or does not match.
 */
package com.vivo.upgradelibrary.common.query.app;

import android.content.ContentResolver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.net.HttpClient;
import com.vivo.upgradelibrary.common.net.HttpDnsConnector;
import com.vivo.upgradelibrary.common.net.RequestBase;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.common.modulebridge.bridge.AppInfoProvider;
import com.vivo.upgradelibrary.common.utils.BuildUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.SerialNumberUtils;
import com.vivo.upgradelibrary.common.utils.SettingsUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AppInfoRequest extends RequestBase {

    // Parses "v2_<new>_<old>:<size>:<patchSha>:<oldSha>" into five numbers, or returns null
    private static long[] parsePatchVersions(String patch) {
        long[] result = null;
        if (patch != null) {
            // The pattern requires all five fields to be digits, so the loop below always finds
            // each separator.
            if (patch.matches("v2_[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+")) {
                // Strips the prefix. Example: "v2_120_110:2048:7:9" becomes "120_110:2048:7:9".
                String remaining = patch.replaceAll("v2_", "");
                // Separators in field order. For the example, the loop fills 120, 110, 2048 and 7,
                // and leaves "9" as the fifth value.
                char[] separators = {'_', ':', ':', ':'};
                long[] values = new long[5];
                int i = 0;
                // A field too large for a long throws NumberFormatException here. The exception is
                // swallowed, so the method returns null.
                try {
                    while (remaining.length() > 0 && i < 4) {
                        int indexOf = remaining.indexOf(separators[i]);
                        values[i] = Long.parseLong(remaining.substring(0, indexOf));
                        remaining = remaining.substring(indexOf + 1);
                        i++;
                    }
                    if (remaining.length() > 0) {
                        values[4] = Long.parseLong(remaining);
                    }
                    result = values;
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Leaves patchProperties null when the patch text is empty or unparsable. Otherwise it builds
     * a new PatchProperty from the five parsed values.
     */
    public static void fillPatchProperties(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo != null) {
            if (TextUtils.isEmpty(appUpdateInfo.patch)) {
                appUpdateInfo.patchProperties = null;
                return;
            }
            long[] versions = parsePatchVersions(appUpdateInfo.patch);
            if (versions == null) {
                appUpdateInfo.patchProperties = null;
                return;
            }
            AppUpdateInfo.PatchProperty patchProperty = new AppUpdateInfo.PatchProperty();
            appUpdateInfo.patchProperties = patchProperty;
            // Both version codes are cast to int, so a value above the int range wraps instead of
            // failing.
            patchProperty.newVersionCode = (int) versions[0];
            appUpdateInfo.patchProperties.oldVersionCode = (int) versions[1];
            appUpdateInfo.patchProperties.patchSize = versions[2];
            appUpdateInfo.patchProperties.patchSha256 = versions[3];
            appUpdateInfo.patchProperties.oldSha256 = versions[4];
        }
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = super.buildParams();
        ContentResolver contentResolver = ModuleBridgeManager.getInstance().getContext().getContentResolver();
        String sn1 = SettingsUtils.getString(contentResolver, "sn1");
        String sn2 = SettingsUtils.getString(contentResolver, "sn2");
        // Serial numbers are initialized only when neither setting holds a value.
        if (sn1 == null && sn2 == null) {
            SerialNumberUtils.initSerialNumbers(ModuleBridgeManager.getInstance().getContext());
        }
        params.put("pkgName", PackageInfoManager.getInstance().getPackageName());
        params.put("origin", Integer.toString(1));
        // supPatch and manual are derived from the flags copied to this thread at run start, not
        // from the live global flags.
        params.put("supPatch", UpgradeFlags.hasFlag(queryFlags.get(), Integer.valueOf(2)) ? "2" : "0");
        params.put("manual", UpgradeFlags.hasFlag(queryFlags.get(), Integer.valueOf(67108864)) ? "1" : "0");
        params.put("locale", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        // Uptime since boot, so the value resets on reboot.
        params.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        params.put("nt", NetworkUtils2.getNetworkType(ModuleBridgeManager.getInstance().getContext()));
        params.put("build_number", BuildUtils.getBuildNumber());
        return params;
    }

    /**
     * Returns the parsed info, or null when no 200 response arrives within three attempts. A
     * parsed info is returned even when its stat is 300 or 303; those cases are only reported.
     */
    private AppUpdateInfo requestUpgradeInfo(AppUpdateInfo appUpdateInfo) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("d_param1", ModuleBridgeManager.getInstance().getAppInfoText());
        hashMap.put("d_param4", UpgradeFlags.hasFlag(queryFlags.get(), Integer.valueOf(2)) ? "2" : "0");
        UpgradeUtils.reportEvent("00021|165", "", "", "", "", hashMap);
        // Parameters are built once and reused for every attempt.
        String requestParams = buildQueryString(null);
        HttpURLConnection httpURLConnection = null;
        boolean retry = true;
        int responseCode = -1;
        String errorMessage = "";
        int attempts = 0;
        String response = null;
        // The loop ends on a response body, on an HTTP status that turns retry off, or after three
        // attempts. Exceptions leave retry true, so they are retried.
        while (retry && attempts < 3 && response == null) {
            attempts++;
            try {
                try {
                    String appInfoText = ModuleBridgeManager.getInstance().getAppInfoText();
                    // Connect and read timeouts are both 10000 ms.
                    httpURLConnection = HttpClient.openConnection(new URL(appInfoText), requestParams, 10000, 10000, "");
                } catch (UnknownHostException e) {
                    // Fall back to addresses resolved through HTTP DNS
                    Logger.info("RequestApp", "unknown host and try request http dns!");
                    AppInfoProvider appInfoProvider = ModuleBridgeManager.getInstance().getAppInfoProvider();
                    if (appInfoProvider == null) {
                        // Without a provider or any HTTP DNS addresses, the original
                        // UnknownHostException is rethrown. The outer catch then counts it as a
                        // failed attempt.
                        throw e;
                    }
                    List<String> ips = appInfoProvider.getHttpDnsIps();
                    if (ips == null || ips.isEmpty()) {
                        throw e;
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    httpURLConnection = HttpDnsConnector.connect(ips,
                            ModuleBridgeManager.getInstance().getAppInfoText(), requestParams);
                    if (httpURLConnection == null) {
                        throw e;
                    }
                }
                if (httpURLConnection != null) {
                    responseCode = httpURLConnection.getResponseCode();
                    Logger.debug("RequestApp", "doHttpGetRequest responseCode = " + responseCode + " thread id:" + Thread.currentThread().getId());
                    if (responseCode == 200) {
                        // The body is read before the finally block disconnects the connection.
                        response = HttpClient.readResponse(httpURLConnection);
                    } else {
                        // Client and server errors are not retried
                        retry = !((responseCode >= 400 && responseCode <= 499) || (responseCode >= 500 && responseCode <= 599));
                        Logger.debug("RequestApp", "doHttpGetRequest response code not ok, return null");
                        errorMessage = String.valueOf(responseCode);
                        response = null;
                    }
                }
            } catch (Exception e) {
                Logger.error("RequestApp", "request error " + e);
                // The exception message can be null. A null message leaves errorMessage empty, so
                // no failure event is sent for it.
                errorMessage = e.getMessage();
            } finally {
                // Each attempt's connection is closed, whether or not it succeeded.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        AppUpdateInfo result;
        if (response != null) {
            // parseResponse fills the passed info, and the result is cast back to AppUpdateInfo.
            result = (AppUpdateInfo) parseResponse(response, appUpdateInfo);
            if (result == null) {
                errorMessage = "parse error " + response;
            } else if (result.stat == 300) {
                errorMessage = "SERVER_FAILED " + response;
            } else if (result.stat == 303) {
                errorMessage = "QUERY_FAILED " + response;
            }
        } else {
            result = null;
        }
        // errorMessage keeps the text of the last failed attempt. A request that succeeds after an
        // earlier failure is still reported.
        if (!TextUtils.isEmpty(errorMessage)) {
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("d_param1", Integer.toString(responseCode));
            hashMap2.put("d_param2", errorMessage);
            hashMap2.put("d_param3", ModuleBridgeManager.getInstance().getAppInfoText() + " " + requestParams);
            hashMap2.put("d_param4", UpgradeFlags.hasFlag(queryFlags.get(), Integer.valueOf(2)) ? "2" : "0");
            UpgradeUtils.reportEvent("00001|165", "", "", "", "", hashMap2);
        }
        return result;
    }

    @Override
    public final Object execute(Object obj) {
        // The argument must be an AppUpdateInfo, or the cast throws.
        return requestUpgradeInfo((AppUpdateInfo) obj);
    }
}
