/*
 * Builds and sends the app-update query and turns the reply into an AppUpdateInfo. buildUpdateInfo
 * holds a timed wake lock and picks a check type from the per-thread request flags, then reports
 * it. It builds the body once with the inherited buildParams and posts it in up to three attempts,
 * falling back to HTTP DNS addresses when the host cannot be resolved. The reply goes to
 * parseUpdateInfo, and any failure is reported with the response code and the request. The two
 * static parsers fill the padding and patch property objects from their colon-separated strings.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import android.content.ContentResolver;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoUtils;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ObserverMarker;
import com.vivo.upgradelibrary.common.network.HttpRequestHelper;
import com.vivo.upgradelibrary.common.network.IpRequestHelper;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.patch.PatchManager;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;
import com.vivo.upgradelibrary.common.utils.Sha256Utils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.normal.NormalUrlPathImpl;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public abstract class AppUpdateRequest extends UpdateInfoParser<AppUpdateInfo> {
    /**
     * Fills paddingProperty from the padding string, or sets it to null when padding is empty. For
     * example, "v2_100:5:7:" followed by whitespace gives paddingSize 100, paddingSha256 5 and
     * patchSha256 7; the leading version tag and the whitespace group are matched but not stored.
     */
    public static void parsePaddingProperty(AppUpdateInfo appUpdateInfo) {
        if (TextUtils.isEmpty(appUpdateInfo.padding)) {
            appUpdateInfo.paddingProperty = null;
            return;
        }
        String padding = appUpdateInfo.padding;
        if (TextUtils.isEmpty(padding)) {
            return;
        }
        // find() matches anywhere in the string, so text around the pattern is ignored. With no
        // match the field keeps whatever value it already had.
        Matcher matcher = Pattern.compile("(v\\d+)_(\\d+):(\\d+):(\\d+):(\\s+)").matcher(padding);
        if (!matcher.find() || matcher.groupCount() < 5) {
            return;
        }
        // The groups are all digits, so parseLong fails only on overflow; the catch then resets
        // the field to null instead of leaving a half-filled object.
        appUpdateInfo.paddingProperty = new AppUpdateInfo.PaddingProperty();
        try {
            appUpdateInfo.paddingProperty.paddingSize = Long.parseLong(matcher.group(2));
            appUpdateInfo.paddingProperty.paddingSha256 = Long.parseLong(matcher.group(3));
            appUpdateInfo.paddingProperty.patchSha256 = Long.parseLong(matcher.group(4));
        } catch (Exception e) {
            UpgradeLog.debug("RequestApp", e.getMessage());
            appUpdateInfo.paddingProperty = null;
        }
    }

    /**
     * Same scheme for the patch string: "v1_20_19:500:11:22" yields newVersionCode 20,
     * oldVersionCode 19, patchSize 500, patchSha256 11 and oldSha256 22. An empty patch clears
     * patchProperties.
     */
    public static void parsePatchProperty(AppUpdateInfo appUpdateInfo) {
        if (TextUtils.isEmpty(appUpdateInfo.patch)) {
            appUpdateInfo.patchProperties = null;
            return;
        }
        String patch = appUpdateInfo.patch;
        if (TextUtils.isEmpty(patch)) {
            return;
        }
        Matcher matcher = Pattern.compile("(v\\d+)_(\\d+)_(\\d+):(\\d+):(\\d+):(\\d+)").matcher(patch);
        // Without a match, patchProperties keeps its previous value.
        if (!matcher.find() || matcher.groupCount() >= 7) {
            return;
        }
        appUpdateInfo.patchProperties = new AppUpdateInfo.PatchProperty();
        try {
            appUpdateInfo.patchProperties.newVersionCode = Long.parseLong(matcher.group(2));
            appUpdateInfo.patchProperties.oldVersionCode = Long.parseLong(matcher.group(3));
            appUpdateInfo.patchProperties.patchSize = Long.parseLong(matcher.group(4));
            appUpdateInfo.patchProperties.patchSha256 = Long.parseLong(matcher.group(5));
            appUpdateInfo.patchProperties.oldSha256 = Long.parseLong(matcher.group(6));
        } catch (Exception e) {
            UpgradeLog.debug("RequestApp", e.getMessage());
            appUpdateInfo.patchProperties = null;
        }
    }

    @Override
    public final HashMap buildBaseParams(AppUpdateInfo appUpdateInfo) {
        // Adds app, device and request-mode fields on top of the superclass parameters and returns
        // that same map.
        HashMap buildBaseParams = super.buildBaseParams(appUpdateInfo);
        ContentResolver contentResolver = ModuleBridge.getInstance().getContext().getContentResolver();
        String appSha256 = null;
        String firstSimInfo;
        // The two SIM-related system settings are read only to test whether either exists; their
        // values are not sent, and a failed read counts as absent.
        if (contentResolver != null && !TextUtils.isEmpty("sn1")) {
            try {
                firstSimInfo = Settings.System.getString(contentResolver, "sn1");
            } catch (Exception e) {
                ExceptionLogger.logError("Exception:", e, "SystemSettingUtils", e);
                firstSimInfo = null;
            }
        } else {
            firstSimInfo = null;
        }
        String secondSimInfo;
        if (contentResolver != null && !TextUtils.isEmpty("sn2")) {
            try {
                secondSimInfo = Settings.System.getString(contentResolver, "sn2");
            } catch (Exception e) {
                ExceptionLogger.logError("Exception:", e, "SystemSettingUtils", e);
                secondSimInfo = null;
            }
        } else {
            secondSimInfo = null;
        }
        if (firstSimInfo == null && secondSimInfo == null) {
            DeviceUtils.saveSimInfo(ModuleBridge.getInstance().getContext());
        }
        // The host app's package is the default and is replaced by appUpdateInfo's package when
        // one is given. With a null appUpdateInfo, no version or hash fields are added.
        buildBaseParams.put("pkgName", PackageInfoManager.getInstance().getPackageName());
        if (appUpdateInfo != null && !TextUtils.isEmpty(appUpdateInfo.getPkgName())) {
            buildBaseParams.put("pkgName", appUpdateInfo.getPkgName());
            if (appUpdateInfo.getPkgName().equals(PackageInfoManager.getInstance().getPackageName())) {
                // the hash of this app's own package is computed once and cached
                if (TextUtils.isEmpty(UpdateInfoParser.defaultPrefix)) {
                    // The hash is kept in the static defaultPrefix, shared by all instances, and
                    // is recomputed only while that field is empty. A missing source directory
                    // stores the fixed string "000000" instead of a file hash.
                    String ownSourceDir = PackageInfoManager.getInstance().getSourceDir();
                    if (TextUtils.isEmpty(ownSourceDir)) {
                        appSha256 = "000000";
                    } else if (!TextUtils.isEmpty(ownSourceDir)) {
                        appSha256 = Sha256Utils.sha256OfFile(new File(ownSourceDir));
                    }
                    UpdateInfoParser.defaultPrefix = appSha256;
                }
                buildBaseParams.put("appSha256", UpdateInfoParser.defaultPrefix);
            } else {
                // For any other package, the version name, version code and APK hash are looked up
                // again on every call.
                PackageInfoUtils packageInfoUtils = new PackageInfoUtils(appUpdateInfo.getPkgName());
                buildBaseParams.put("versionName", packageInfoUtils.getVersionName());
                buildBaseParams.put("versionCode", Long.toString(packageInfoUtils.getVersionCode()));
                String sourceDir = packageInfoUtils.getSourceDir();
                if (TextUtils.isEmpty(sourceDir)) {
                    appSha256 = "000000";
                } else if (!TextUtils.isEmpty(sourceDir)) {
                    appSha256 = Sha256Utils.sha256OfFile(new File(sourceDir));
                }
                buildBaseParams.put("appSha256", appSha256);
            }
        }
        buildBaseParams.put("origin", Integer.toString(1));
        // The flags come from a thread-local, so they are the values set for the thread running
        // this method.
        ThreadLocal<Integer> requestFlags = UpdateInfoParser.threadLocalInt;
        // Bit 2 decides supPatch (the patcher's version, else "0") and also supPadding below.
        boolean supportsPatch = BridgeFlags.hasFlags(requestFlags.get(), 2);
        buildBaseParams.put("supPatch", supportsPatch ? PatchManager.getInstance().getPatcher().getVersion() : "0");
        String sdkType;
        String manual;
        // Bit 4 forces sdkType "2" with manual "0". Otherwise sdkType is "1", and manual is "1"
        // only when bit 67108864 is set. For example, flags 4|67108864 still send manual "0".
        if (BridgeFlags.hasFlags(requestFlags.get(), 4)) {
            sdkType = "2";
            manual = "0";
        } else {
            manual = BridgeFlags.hasFlags(requestFlags.get(), 67108864) ? "1" : "0";
            sdkType = "1";
        }
        buildBaseParams.put("manual", manual);
        buildBaseParams.put("sdkType", sdkType);
        buildBaseParams.put("locale", Locale.getDefault().getLanguage());
        buildBaseParams.put("country", Locale.getDefault().getCountry());
        buildBaseParams.put("elapsedtime", Long.toString(SystemClock.elapsedRealtime()));
        buildBaseParams.put("nt", NetworkHelperUtils.getNetworkName(ModuleBridge.getInstance().getContext()));
        buildBaseParams.put("build_number", SystemUtils.getBuildNumber());
        buildBaseParams.put("supPadding", BridgeFlags.hasFlags(requestFlags.get(), 2) ? "1" : "0");
        return buildBaseParams;
    }

    @Override
    public final AppUpdateInfo buildUpdateInfo(AppUpdateInfo appUpdateInfo) {
        String checkType;
        // A partial wake lock (level 1) with a 10 s timeout keeps the CPU awake during the
        // request. It is not reference-counted, so one release frees it, and the timeout frees it
        // if the method ends before the release at the bottom. Failing to obtain it is only
        // logged, and the query goes on without it.
        PowerManager.WakeLock wakeLock = null;
        try {
            PowerManager powerManager = (PowerManager) ModuleBridge.getInstance().getContext().getSystemService("power");
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(1, "icupgrade:check_update_tag");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(10000L);
            } else {
                UpgradeLog.error("RequestApp", "PowerManager is null");
            }
        } catch (Exception e) {
            UpgradeLog.error("RequestApp", MessageBuilder.newStringBuilder("get PowerManager error!").append(e.getMessage()).toString());
        }
        String pkgName = appUpdateInfo.getPkgName();
        // The first matching flag decides checkType: 67108864 gives "1"; 16 gives "3" without push
        // info or "2" with it; 8 gives "4"; 4 gives "5"; none gives "0". For example, flags 16|8
        // with push info give "2".
        if (BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 67108864)) {
            checkType = "1";
        } else if (BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 16)) {
            if (appUpdateInfo.mPushUpdateInfo == null) {
                checkType = "3";
            } else {
                checkType = "2";
            }
        } else if (BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 8)) {
            checkType = "4";
        } else if (BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 16)) {
            checkType = "2";
        } else if (BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 4)) {
            checkType = "5";
        } else {
            checkType = "0";
        }
        // The check is reported before any request is sent. The report carries the patcher version
        // when bit 2 is set and whether bit 16 is set.
        ModuleBridge.getInstance().getReportService().reportFlag(pkgName, BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 2) ? PatchManager.getInstance().getPatcher().getVersion() : "0", checkType, BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 16));
        String buildParams = buildParams(appUpdateInfo, null);
        String response = null;
        AppUpdateInfo appUpdateInfo2 = null;
        String errorMessage = "";
        boolean shouldRetry = true;
        int attempts = 0;
        int responseCode = -1;
        HttpsURLConnection httpsURLConnection = null;
        // The loop ends early on a 200 body, or when a 4xx/5xx code clears shouldRetry. Exceptions
        // and other codes, such as 302, lead to another attempt. For example, a 503 on the first
        // try stops after one attempt with errorMessage "503".
        while (shouldRetry && attempts < 3 && response == null) {
            attempts++;
            try {
                try {
                    httpsURLConnection = HttpRequestHelper.openPostConnection(ModuleBridge.getInstance().getRequestUrl(), buildParams);
                } catch (UnknownHostException e) {
                    UpgradeLog.debug("RequestApp", "unknown host and try request http dns!");
                    ObserverMarker urlPath = ModuleBridge.getInstance().getUrlPath();
                    if (urlPath == null) {
                        throw e;
                    }
                    ArrayList httpDnsIps = ((NormalUrlPathImpl) urlPath).getHttpDnsIps();
                    if (httpDnsIps == null || httpDnsIps.isEmpty()) {
                        throw e;
                    }
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                    httpsURLConnection = IpRequestHelper.requestByIp(httpDnsIps, ModuleBridge.getInstance().getRequestUrl(), buildParams);
                    if (httpsURLConnection == null) {
                        throw e;
                    }
                }
                responseCode = httpsURLConnection.getResponseCode();
                UpgradeLog.info("RequestApp", "doHttpRequest responseCode = " + responseCode + " thread id:" + Thread.currentThread().getId());
                if (responseCode == 200) {
                    response = HttpRequestHelper.readResponse(httpsURLConnection);
                } else {
                    // client and server errors are not retried
                    shouldRetry = !(responseCode >= 400 && responseCode <= 499 || responseCode >= 500 && responseCode <= 599);
                    UpgradeLog.info("RequestApp", "doHttpRequest response code not ok, return null");
                    errorMessage = String.valueOf(responseCode);
                }
            } catch (Exception e) {
                UpgradeLog.error("RequestApp", "request error " + e);
                errorMessage = e.getMessage();
            } finally {
                // Every attempt's connection is closed here whatever the outcome, after any body
                // has been read.
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
        }
        // A 200 body that fails to parse is recorded as a parse error. A parsed reply with stat
        // 300 or 303 is tagged as a server or query failure but is still returned. When every
        // attempt failed, no parse is tried and null is returned.
        if (response != null && (appUpdateInfo2 = parseUpdateInfo(response, appUpdateInfo)) == null) {
            errorMessage = "parse error ".concat(String.valueOf(response));
        } else if (appUpdateInfo2 != null) {
            if (appUpdateInfo2.stat == 300) {
                errorMessage = "SERVER_FAILED ".concat(String.valueOf(response));
            } else if (appUpdateInfo2.stat == 303) {
                errorMessage = "QUERY_FAILED ".concat(String.valueOf(response));
            }
        }
        // A non-empty errorMessage is reported with the last response code (-1 if none arrived)
        // and the URL plus body. An exception with a null message leaves errorMessage null, which
        // isEmpty treats as empty, so that case is not reported.
        if (!TextUtils.isEmpty(errorMessage)) {
            ModuleBridge.getInstance().getReportService().reportStatus(Integer.toString(responseCode), errorMessage, ModuleBridge.getInstance().getRequestUrl() + " " + buildParams, BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 2) ? PatchManager.getInstance().getPatcher().getVersion() : "0", BridgeFlags.hasFlags(UpdateInfoParser.threadLocalInt.get(), 16));
        }
        // isHeld is false once the 10 s timeout has passed, so release is called only while the
        // lock is still held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        return appUpdateInfo2;
    }
}
