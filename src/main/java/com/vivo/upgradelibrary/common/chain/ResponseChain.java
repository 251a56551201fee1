/*
 * Post-processes a server response. It caches the response for CacheChain unless the request
 * carries flag 67108864 or 8, and it rewrites the upgrade level for the network, low mode,
 * permissions and compliance. It then reports the outcome and normalizes the download filename and
 * isSlient. adjustUpdateLevel reads the thread-local request flags, so it sees the flags of the
 * thread that calls it.
 */
package com.vivo.upgradelibrary.common.chain;

import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.request.RequestBase;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.common.query.QueryThread;
import com.vivo.upgradelibrary.common.query.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.utils.BuildUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

public final class ResponseChain implements ChainHandler<AppUpdateInfo>
{
    /**
     * Appends the suffix once. Null or empty input, and names that already end with the suffix,
     * come back unchanged. Example: "app" with ".apk" gives "app.apk", while "app.apk" with
     * ".patch" gives "app.apk.patch".
     */
    private static String appendSuffix(String origin, String suffix)
    {
        Logger.info("ResponseChain", "origin: " + origin + " , suffix: " + suffix);
        if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(suffix) && !origin.endsWith(suffix))
        {
            origin += suffix;
        }
        return origin;
    }

    /**
     * Maps levels to names used only in log lines; 4 and any unlisted value print NOT_HANDLE.
     */
    private static String levelName(int level)
    {
        if (1 == level)
        {
            return "NORMAL_MODE";
        }
        else if (2 == level)
        {
            return "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE";
        }
        else if (3 == level)
        {
            return "FORCE_MODE";
        }
        else if (5 == level)
        {
            return "HAND_MODE";
        }
        else if (6 == level)
        {
            return "WIFI_FORCE_MODE";
        }
        else if (7 == level)
        {
            return "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE";
        }
        else if (8 == level)
        {
            return "SLIENT_DOWLOAD_SLIENT_INSTALL";
        }
        else if (9 == level)
        {
            return "LEVEL_SILENT_UPGRADE_IN_INTERNAL";
        }
        else
        {
            return "NOT_HANDLE";
        }
    }

    /**
     * Recomputes appUpdateInfo.level starting from -1. A user check (flag 67108864) gives 1;
     * otherwise the network type picks the mapping, and other network types keep -1. Ignored
     * versions at levels 1, 2, 7, 8 or 9, and a server level of -1, force -1. Levels 7 and 9 drop
     * when silent install is unavailable, flag 8 lifts -1 to 1, and compliance can finally force
     * -1. Example: server level 6 becomes 3 on Wi-Fi and 1 on mobile.
     */
    public static void adjustUpdateLevel(AppUpdateInfo appUpdateInfo)
    {
        if (appUpdateInfo == null)
        {
            return;
        }
        Logger.info("ResponseChain", "adjustUpdateLevel original upgrade level is " + levelName(appUpdateInfo.level));

        //根据返回的网络状态判断不同流程
        int level = -1;

        ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
        if (UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(67108864)))
        {
            Logger.info("ResponseChain", "adjustUpdateLevel  check by user");
            level = 1;
        }
        else
        {
            final int networkType = NetworkUtils2.getNetworkType(ModuleBridgeManager.getInstance().getContext());

            // wifi
            if (networkType == ConnectivityManager.TYPE_WIFI)
            {
                Logger.info("ResponseChain", "adjustUpdateLevel network is TYPE_WIFI");
                int wifiLevelAdjust = appUpdateInfo.level;
                Logger.info("ResponseChain", "wifiLevelAdjust: " + wifiLevelAdjust);

                // On Wi-Fi both force levels collapse to 3, the normal and silent levels go
                // through the low-mode check, and others such as HAND_MODE (5) become -1.
                if (wifiLevelAdjust == 3 || wifiLevelAdjust == 6)
                {
                    wifiLevelAdjust = 3;
                }
                else if (wifiLevelAdjust == 1 || wifiLevelAdjust == 7 || wifiLevelAdjust == 2 || wifiLevelAdjust == 8 || wifiLevelAdjust == 9)
                {
                    wifiLevelAdjust = adjustLowModeLevel(appUpdateInfo);
                }
                else
                {
                    wifiLevelAdjust = -1;
                }
                level = wifiLevelAdjust;
            }

            // mobile
            if (networkType == ConnectivityManager.TYPE_MOBILE)
            {
                Logger.info("ResponseChain", "adjustUpdateLevel network is TYPE_MOBILE");
                int mobileNetWorkLevelAdjust = appUpdateInfo.level;
                Logger.info("ResponseChain", "mobileNetWorkLevelAdjust: " + mobileNetWorkLevelAdjust);
                // On mobile, levels 1, 6 and 2 become 1. Levels 3, 8 and 9 go through the low-mode
                // check, which hands 3 back unchanged. Levels 7 and 5 become -1.
                if (mobileNetWorkLevelAdjust == 1 || mobileNetWorkLevelAdjust == 6 || mobileNetWorkLevelAdjust == 2)
                {
                    mobileNetWorkLevelAdjust = 1;
                }
                else if (mobileNetWorkLevelAdjust == 3 || mobileNetWorkLevelAdjust == 8 || mobileNetWorkLevelAdjust == 9)
                {
                    mobileNetWorkLevelAdjust = adjustLowModeLevel(appUpdateInfo);
                }
                else
                {
                    mobileNetWorkLevelAdjust = -1;
                }
                level = mobileNetWorkLevelAdjust;
            }

            // These checks use the server's level, not the network-mapped one. So an ignored
            // version at server level 1 ends at -1 even after Wi-Fi mapping kept it at 1.
            int curlevel = appUpdateInfo.level;
            // 是否忽略当前版本
            if (UpgradeUtils.IgnoreVersionUtils.isIgnoredVersion(appUpdateInfo) && (curlevel == 1 || curlevel == 7 || curlevel == 2 || curlevel == 8 || curlevel == 9))
            {
                Logger.debug("ResponseChain", "Ignore Version , change level to -1");
                curlevel = -1;
            }
            if (-1 == curlevel)
            {
                level = -1;
            }
        }

        if (level == 7)
        {
            // Level 7 drops to 2 only when the silent-install permission is missing and there is
            // no installer that can silently install.
            if (!UpgradeUtils.hasSilentInstallPermission(ModuleBridgeManager.getInstance().getContext()) && (ModuleBridgeManager.getInstance().getInstaller() == null || !ModuleBridgeManager.getInstance().getInstaller().canSilentInstall()))
            {
                level = 2;
            }
        }
        else if (level == 9)
        {
            // Without the permission, level 9 becomes 1 and its pending silent timings are
            // cancelled.
            if (!UpgradeUtils.hasSilentInstallPermission(ModuleBridgeManager.getInstance().getContext()))
            {
                Logger.info("ResponseChain", "has no SilentInstallPermission LEVEL_SILENT_UPGRADE_IN_INTERNAL -> LEVEL_NORMAL_UPGRADE");
                BaseUpgrade.unRegisterAllSilentTiming();
                level = 1;
            }
        }

        appUpdateInfo.level = level;
        // With flag 8 only a -1 result is raised to 1, and the compliance rule below can still
        // reset it to -1.
        if (UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(8)) && appUpdateInfo.level == -1)
        {
            appUpdateInfo.level = 1;
        }

        // 海外合规策略
        if (UpgradeUtils.needOverseaCompliance(appUpdateInfo))
        {
            Logger.info("ResponseChain", "OverSeaLevelCompliance : from" + ResponseChain.levelName(appUpdateInfo.level) + " to -1");
            appUpdateInfo.level = -1;
            // Returning here skips the final log line, so only the compliance line records the
            // result.
            return;
        }
        Logger.info("ResponseChain", "adjustUpdateLevel adjust upgrade level is " + ResponseChain.levelName(appUpdateInfo.level) + " level: " + appUpdateInfo.level);
    }

    /**
     * Outside low mode, returns the server level unchanged. In low mode it reports an event and
     * maps 8 to -1, and 7 and 2 to 1. Level 9 becomes 1 when there is no silent-install config or
     * its condition holds; that case also sets reason 2 and sends a silent-upgrade report. Any
     * other level, including 9 with a false condition, is returned as is. It reads
     * appUpdateInfo.level, so it returns the server level rather than the caller's mapped value.
     */
    private static int adjustLowModeLevel(AppUpdateInfo appUpdateInfo)
    {
        int level = appUpdateInfo.level;
        int version = appUpdateInfo.vercode;
        String orgLevel = String.valueOf(appUpdateInfo.originalLevel);

        if (!BuildUtils.isLowMode(ModuleBridgeManager.getInstance().getContext()))
        {
            return level;
        }
        else
        {
            if (level == 8)
            {
                UpgradeUtils.reportEvent("00020|165", String.valueOf(version), String.valueOf(level), "", orgLevel, null);
                Logger.info("ResponseChain", "low mode slient_upgrade");
                return -1;
            }
            else if (level == 7)
            {
                UpgradeUtils.reportEvent("00019|165", String.valueOf(version), String.valueOf(level), "", orgLevel, null);
                Logger.info("ResponseChain", "low mode exit_upgrade");
                return 1;
            }
            else if (level == 2)
            {
                UpgradeUtils.reportEvent("00018|165", String.valueOf(version), String.valueOf(level), "", orgLevel, null);
                Logger.info("ResponseChain", "low mode notify_upgrade");
                return 1;
            }
            else if (level == 9)
            {
                AppUpdateInfo.SilentInstallConfig silentInstallConfig = appUpdateInfo.sic;
                if (silentInstallConfig == null || silentInstallConfig.condition)
                {
                    UpgradeUtils.reportEvent("00020|165", String.valueOf(version), String.valueOf(level), "", orgLevel, null);
                    Logger.info("ResponseChain", "low mode internal_silent_upgrade");
                    appUpdateInfo.silentDownUpgradeReason = 2;
                    UpgradeUtils.reportSilentUpgrade(appUpdateInfo, 1);
                    return 1;
                }
            }
            return level;
        }
    }

    @Override
    public final boolean handle(AppUpdateInfo appUpdateInfo, QueryThread queryThread)
    {
        // Requests with flag 67108864 or 8 are neither stored nor timestamped, so CacheChain can
        // replay only other responses within its one-minute window.
        ThreadLocal<Integer> requestFlags = RequestBase.requestFlags;
        if (!UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(67108864)) && !UpgradeFlags.hasFlag(requestFlags.get(), Integer.valueOf(8)))
        {
            AppRequestManager.getInstance().setLastInfo(appUpdateInfo);
            CacheChain.recordCacheTime();
            CacheChain.setCachedNetworkType(NetworkUtils2.getNetworkType(ModuleBridgeManager.getInstance().getContext()));
        }
        ResponseChain.adjustUpdateLevel(appUpdateInfo);

        // d_param4 is "0" without a patch and "2" with one. d_param2 keeps the server's original
        // level, while the event itself carries the adjusted level.
        HashMap<String, String> params = new HashMap<>();
        params.put("d_param1", ModuleBridgeManager.getInstance().getAppInfoText());
        params.put("d_param2", String.valueOf(appUpdateInfo.originalLevel));
        params.put("d_param4", TextUtils.isEmpty(appUpdateInfo.patch) ? "0" : "2");
        UpgradeUtils.reportEvent("00022|165", String.valueOf(appUpdateInfo.vercode), String.valueOf(appUpdateInfo.level), UpgradeUtils.getReportExtra(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), params);

        // 如果当下载文件名不是apk或patch则切换
        Logger.info("ResponseChain", "adjustUpdateLevel original doDownload filename is " + appUpdateInfo.filename);
        // The suffix follows the patch field: a response with a patch downloads to a ".patch"
        // name, and otherwise to ".apk".
        if (!TextUtils.isEmpty(appUpdateInfo.patch))
        {
            appUpdateInfo.filename = appendSuffix(appUpdateInfo.filename, ".patch");
        }
        else
        {
            appUpdateInfo.filename = appendSuffix(appUpdateInfo.filename, ".apk");
        }
        Logger.info("ResponseChain", "adjustUpdateLevel adjust doDownload filename is " + appUpdateInfo.filename);

        Logger.info("ResponseChain", "adjustUpdateLevel original doDownload is isSlient " + appUpdateInfo.isSlient);
        // isSlient is recomputed from the adjusted level and overwrites the server value. The same
        // four levels make PreCallBackChain check the download folder before it shows a dialog.
        appUpdateInfo.isSlient = appUpdateInfo.level == 7 || appUpdateInfo.level == 2 || appUpdateInfo.level == 8 || appUpdateInfo.level == 9;
        Logger.info("ResponseChain", "adjustUpdateLevel adjust doDownload is isSlient " + appUpdateInfo.isSlient);

        // Always true; this handler posts no result itself.
        return true;
    }
}
