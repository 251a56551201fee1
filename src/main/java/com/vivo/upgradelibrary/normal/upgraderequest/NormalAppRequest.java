/*
 * Turns the update server's reply into an AppUpdateInfo. parseUpdateInfo decrypts the reply when
 * the inherited encrypted flag is set, then hands it to doPraseUpdateInfo. It then adds the
 * per-thread user mode flags and decides whether the update is handed to the app store.
 * doPraseUpdateInfo maps retcode and the data object to a status and copies each field. It also
 * calls parseSilentInstallConfig for the sic object and saveHttpDnsIps, which writes the shared
 * static HostConfig.hostList. An exception that escapes the main parse step makes the whole result
 * null.
 */
package com.vivo.upgradelibrary.normal.upgraderequest;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.domain.ExceptionLogger;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.UiSecurityManager;
import com.vivo.upgradelibrary.common.network.UpdateInfoParser;
import com.vivo.upgradelibrary.common.upgrademode.install.utils.PackageUtils;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppUpdateRequest;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.JsonUtils;
import com.vivo.upgradelibrary.normal.util.HostConfig;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: App更新信息解析
 */
public final class NormalAppRequest extends AppUpdateRequest {
    /**
     * 解析返回的数据
     * @param result 服务器返回的数据
     * @param info 存储解析以及用户选择之后的数据信息
     * @return 返回解析的应用升级信息
     */
    @SuppressWarnings("CyclomaticComplexity")
    @Override
    public AppUpdateInfo parseUpdateInfo(String result, AppUpdateInfo info) {
        if (encrypted) {
            try {
                // If decryption throws, the error is only logged and the raw reply is passed on
                // unchanged.
                result = ((UiSecurityManager) ModuleBridge.getInstance().getSecurityProvider())
                        .decryptString(ModuleBridge.getInstance().getContext(), result);
            } catch (Exception e) {
                UpgradeLog.error("NormalRequestApp", "parse decode error ", e);
            }
        }
        // Null here means the parse failed, and both the mode step and the store step are skipped.
        info = doPraseUpdateInfo(result, info);
        if (info != null) {
            // The value comes from a ThreadLocal, so this must run on the thread that filled
            // UpdateInfoParser.threadLocalInt; it is read once for the flag test and once as the
            // raw modeFlag.
            ThreadLocal<Integer> userMode = UpdateInfoParser.threadLocalInt;
            info.userMode = BridgeFlags.hasFlags(userMode.get(), Integer.valueOf(67108864));
            info.modeFlag = userMode.get().intValue();
            /* 是否跳转应用商店更新 */
            boolean jumpToStore = info.appstoreUpdate == 1 && info.patchProperties == null
                    && DeviceUtils.isVivoDevice()
                    && 3100 <= PackageUtils.getAppStoreVersionCode(ModuleBridge.getInstance().getContext());
            // The store handoff is considered only when appstoreUpdate is 1, there are no patch
            // properties, the device is a vivo one and the app store version code is at least
            // 3100; a version code of 3099, for example, takes the else branch and clears thParam.
            if (jumpToStore) {
                /* 取下载地址中的apkId */
                try {
                    // The apkId query parameter of the download URL becomes thParam, a one-key
                    // JSON object under self_update_apk_id; a null or malformed durl throws, and
                    // the exception is swallowed.
                    String apkId = Uri.parse(info.durl).getQueryParameter("apkId");
                    if (!TextUtils.isEmpty(apkId)) {
                        JSONObject object = new JSONObject();
                        object.put("self_update_apk_id", apkId);
                        info.setThParam(object.toString());
                    }
                } catch (Exception ignore) {
                    //prevent exception
                }

                // The final decision rests on thParam being non-empty, so when no apkId was found
                // it depends on any thParam the passed-in info already held.
                jumpToStore = !TextUtils.isEmpty(info.getThParam());
            } else {
                info.setThParam(null);
            }
            info.setJumpToStore(jumpToStore);
        }
        return info;
    }

    private static AppUpdateInfo doPraseUpdateInfo(String jsonStr,
                                                   AppUpdateInfo updateInfo) {
        JSONObject jsonAppData;
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
            updateInfo.stat = JsonUtils.getInt("retcode", json);
            updateInfo.msg = JsonUtils.getString("message", json);
            UpgradeLog.info("NormalRequestApp", "praseAppUpdateInfo state>> " + updateInfo.stat);
            // retcode 0 with a data object gives stat 210, retcode 0 without one gives 200, and
            // any other retcode gives 300; msg keeps the server message in every case.
            if (updateInfo.stat != 0) {
                updateInfo.stat = 300;
                UpgradeLog.info("NormalRequestApp", "praseAppUpdateInfo server failed");
                jsonAppData = null;
            } else {
                updateInfo.stat = 210;
                try {
                    // A missing, null or non-object data value leaves jsonAppData null instead of
                    // aborting the parse.
                    if (!json.isNull("data")) {
                        jsonAppData = json.getJSONObject("data");
                    } else {
                        jsonAppData = null;
                    }
                } catch (Exception e) {
                    jsonAppData = null;
                }
                if (jsonAppData == null) {
                    updateInfo.stat = 200;
                }
            }
            /*
             * 解析数据
             */
            updateInfo.filename = JsonUtils.getString("pkgName", jsonAppData);
            // These fields are read even when jsonAppData is null (stat 200 or 300), so they then
            // hold whatever JsonUtils returns for a null object.
            updateInfo.vercode = JsonUtils.getInt("versionCode", jsonAppData);
            updateInfo.vername = JsonUtils.getString("versionName", jsonAppData);
            updateInfo.durl = JsonUtils.getString("downloadUrl", jsonAppData);
            updateInfo.patch = JsonUtils.getString("patch", jsonAppData);
            parsePatchProperty(updateInfo);
            updateInfo.padding = JsonUtils.getString("padding", jsonAppData);
            updateInfo.paddingSize = JsonUtils.getInt("paddingSize", jsonAppData);
            updateInfo.paddingSha256 = JsonUtils.getString("paddingSha256", jsonAppData);
            parsePaddingProperty(updateInfo);
            updateInfo.size = JsonUtils.getInt("apkSize", jsonAppData);
            updateInfo.setSha256(JsonUtils.getString("apkSha256", jsonAppData));
            updateInfo.patchSize = JsonUtils.getInt("patchSize", jsonAppData);
            updateInfo.setPatchSha256(JsonUtils.getString("patchSha256", jsonAppData));
            updateInfo.originalLevel = JsonUtils.getInt("level", jsonAppData);
            // level starts as a copy of the server value, and originalLevel keeps that value too.
            updateInfo.level = updateInfo.originalLevel;
            updateInfo.description = JsonUtils.getString("notifyContent", jsonAppData);
            updateInfo.showSilentGuide = JsonUtils.getInt("showSilentGuide", jsonAppData);
            String showGuideValue = JsonUtils.getString("showAppstoreGuide", jsonAppData);
            // Defaults to 1 when the key is absent or not a number: "0" gives 0, while "yes" makes
            // Integer.valueOf throw and leaves 1.
            int showAppstoreGuide = 1;
            if (!TextUtils.isEmpty(showGuideValue)) {
                try {
                    showAppstoreGuide = Integer.valueOf(showGuideValue);
                } catch (NumberFormatException nfe) {
                    // ignore
                }
            }
            updateInfo.showAppstoreGuide = showAppstoreGuide;
            // Only a silentInstall value of exactly 1 turns this on.
            updateInfo.isInstallOptimal = JsonUtils.getInt("silentInstall", jsonAppData) == 1;
            updateInfo.appstoreUpdate = JsonUtils.getInt("appstoreUpdate", jsonAppData);
            updateInfo.allowSiUpdate = JsonUtils.getInt("allowSiUpdate", jsonAppData);
            updateInfo.directDownload = JsonUtils.getInt("directDownload", jsonAppData);
            String netConfigValue = JsonUtils.getString("filterSilentUpgradeNet", jsonAppData);
            // Parsed the same way as showAppstoreGuide, but the fallback is 0.
            int silentUpgradeNetConfig = 0;
            if (!TextUtils.isEmpty(netConfigValue)) {
                try {
                    silentUpgradeNetConfig = Integer.valueOf(netConfigValue);
                } catch (NumberFormatException nfe) {
                    // ignore
                }
            }
            updateInfo.silentUpgradeNetConfig = silentUpgradeNetConfig;
            JSONObject sicObj;
            try {
                // A missing or non-object sic yields null, and parseSilentInstallConfig still
                // builds a config from defaults.
                if (jsonAppData != null && !jsonAppData.isNull("sic")) {
                    sicObj = jsonAppData.getJSONObject("sic");
                } else {
                    sicObj = null;
                }
            } catch (Exception e) {
                sicObj = null;
            }
            parseSilentInstallConfig(updateInfo, sicObj);
            // Runs after stat is final, because it only acts when stat is 210.
            saveHttpDnsIps(updateInfo, jsonAppData);
        } catch (Exception e) {
            // Any exception here, including a reply that is not valid JSON, drops the whole
            // result.
            ExceptionLogger.logError("Exception:", e, "NormalRequestApp", e);
            return null;
        }
        return updateInfo;
    }

    private static void saveHttpDnsIps(AppUpdateInfo updateInfo, JSONObject jsonAppData) {
        // For any other status, HostConfig.hostList is left as it was.
        if (updateInfo.stat != 210) {
            return;
        }
        try {
            JSONArray allIps;
            try {
                if (jsonAppData != null && !jsonAppData.isNull("httpDnsIp")) {
                    allIps = jsonAppData.getJSONArray("httpDnsIp");
                } else {
                    allIps = null;
                }
            } catch (Exception e) {
                allIps = null;
            }
            // Each entry must match ExtendUtils.ipAddressPattern: with three entries of which two
            // match, hostList becomes a JSON array string of those two; an absent array, an empty
            // one or one with no match sets hostList to null.
            if (allIps != null && allIps.length() > 0) {
                ArrayList<String> filterIps = new ArrayList<>();
                for (int i = 0; i < allIps.length(); i++) {
                    String ip = allIps.getString(i);
                    if (ExtendUtils.ipAddressPattern.matcher(ip).matches()) {
                        filterIps.add(ip);
                    }
                }
                if (!filterIps.isEmpty()) {
                    HostConfig.hostList = new JSONArray(filterIps).toString();
                } else {
                    HostConfig.hostList = null;
                }
            } else {
                HostConfig.hostList = null;
            }
        } catch (Exception jsonException) {
            // A failure while reading the entries is only logged and leaves hostList unchanged.
            UpgradeLog.error("NormalRequestApp", jsonException.getMessage());
        }
    }

    /**
     * 解析静默安装配置
     * @param updateInfo 创建的解析对象
     * @param jObject 请求返回的数据
     */
    private static void parseSilentInstallConfig(AppUpdateInfo updateInfo, JSONObject jObject) {
        // A fresh config always replaces updateInfo.sic, even when jObject is null.
        AppUpdateInfo.SilentInstallConfig config = new AppUpdateInfo.SilentInstallConfig();
        Boolean condition;
        try {
            // condition defaults to TRUE when jObject or its key is missing or null, or when the
            // value cannot be read as a boolean.
            condition = jObject == null || jObject.isNull("condition")
                    ? Boolean.TRUE : Boolean.valueOf(jObject.getBoolean("condition"));
        } catch (Exception e) {
            condition = Boolean.TRUE;
        }
        config.condition = condition;
        config.regainCount = JsonUtils.getInt("regainCount", jObject);
        config.regainTime = JsonUtils.getInt("regainTime", jObject);
        JSONArray insTimeArray;
        try {
            if (jObject != null && !jObject.isNull("insTime")) {
                insTimeArray = jObject.getJSONArray("insTime");
            } else {
                insTimeArray = null;
            }
        } catch (Exception e) {
            insTimeArray = null;
        }
        // insTime is assigned only when an array is present; otherwise the config keeps its own
        // default.
        if (insTimeArray != null) {
            ArrayList<AppUpdateInfo.SilentInstallConfig.InstallTime> timeList = new ArrayList<>();
            for (int index = 0; index < insTimeArray.length(); index++) {
                try {
                    // A bad element is logged and skipped, so the list can be shorter than the
                    // array while keeping the other entries in order.
                    JSONObject timeJo = insTimeArray.getJSONObject(index);
                    AppUpdateInfo.SilentInstallConfig.InstallTime installTime =
                            new AppUpdateInfo.SilentInstallConfig.InstallTime();
                    installTime.insTiming = JsonUtils.getInt("insTiming", timeJo);
                    installTime.insExtra = JsonUtils.getInt("insExtra", timeJo);
                    timeList.add(installTime);
                } catch (JSONException e) {
                    UpgradeLog.error("NormalRequestApp", "parse insTime error", e);
                }
            }
            config.insTime = timeList;
        }
        updateInfo.sic = config;
    }
}
