/*
 * Sends upgrade statistics through the vcode tracker. initTracker configures the tracker once per
 * reporter, under module "165", with a device-identifier value. buildSingleEvent turns a report
 * type and upgrade details into a SingleEvent that carries common SDK and device parameters. All
 * three report entry points hand their arguments to a VcodeEventTask through executeTask. The
 * reporter's enabled and initialized flags gate setup, so tracker initialization runs at most once
 * per reporter and not at all while reporting is disabled.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * vcode统计的另一个实现
 */
public final class VcodeReporter extends ReportBase {
    private static final String TAG = "VcodeImpl";

    /**
     * The given map is filled in place, so a caller's map comes back with these keys added or
     * overwritten; a null map is replaced by a fresh one. Null version, level and original level
     * become empty strings, while install is stored exactly as given.
     */
    public static SingleEvent buildSingleEvent(VcodeReporter reporter, String reportType,
                                               String targetVersionCode, String reportLevel, String install, String originReportLevel, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("sdkVersion", Integer.toString(ModuleBridge.getInstance().getSdkVersion()));
        params.put("targetVerCode", targetVersionCode != null ? targetVersionCode : "");
        params.put("level", reportLevel != null ? reportLevel : "");

        // 系统参数
        params.put("mfr", SystemUtils.getManufacturer());
        params.put("install", install);
        //原始升级弹窗类型
        params.put("originLevel", originReportLevel != null ? originReportLevel : "");

        // Exactly one of deviceType (domestic) and osName (overseas) is added, because the two
        // checks are opposites.
        if (!ExtendUtils.isOverseas()) {
            params.put("deviceType", SystemUtils.getDeviceType());
        }

        if (ExtendUtils.isOverseas()) {
            params.put("osName", RomVersionUtils.getOsNameOrDefault());
        }

        params.put("osVersion", String.valueOf(RomVersionUtils.getRomVersion()));
        // The event is stamped with the current wall-clock time and carries the merged params map.
        return new SingleEvent("165", reportType, System.currentTimeMillis(), 0L, params);
    }


    /**
     * Returns at once when reporting is disabled or already set up. initialized is set only at the
     * very end, after the identifier call, so any later call is a no-op.
     */
    public static void initTracker(VcodeReporter reporter) {
        if (!reporter.enabled || reporter.initialized) {
            return;
        }
        TrackerConfig.initByComponent(ModuleBridge.getInstance().getContext(), false,
                new ModuleInfo("165", String.valueOf(ModuleBridge.getInstance().getSdkVersion()), ModuleBridge.getInstance().getVersionName(), "com.vivo.upgradelibrary", 1));
        // Starts at 255 and keeps that value when no branch below changes it. Examples are
        // overseas with a user config whose protocol is not allowed, or domestic with no
        // identifier source.
        int identifiers = 255;
        if (ExtendUtils.isOverseas()) {
            IUserConfig userConfig = ModuleBridge.getInstance().getUserConfig();
            if (userConfig != null) {
                if (userConfig.isUserAllowProtocol()) {
                    // A missing identifier source is treated like an unavailable IMEI.
                    if (ModuleBridge.getInstance().getIdentifier() == null
                            || TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getImei())) {
                        // IMEI not available
                        identifiers = 159;
                    } else {
                        // IMEI available
                        identifiers = 158;
                    }
                }
            } else {
                // UserConfig not available
                identifiers = 158;
            }

            // Any Throwable from setIdentifier is caught and only logged, so a tracker without
            // this method still lets initialization finish and marks the reporter initialized.
            try {
                TrackerConfig.setIdentifier("165", identifiers);
                UpgradeLog.debug(TAG, "has setOverseaIdentifiers , this is new sdk , set globe Identifiers");
            } catch (Throwable e) {
                UpgradeLog.error(TAG, "has no setOverseaIdentifiers , this is old sdk");
            }

        } else {
            // 统计使用sn和imei统计
            if (ModuleBridge.getInstance().getIdentifier() != null) {
                // Tablets test the SN and all other device types test the IMEI; a non-empty value
                // picks 127 or 254 respectively.
                String deviceType = SystemUtils.getDeviceType();
                if ("tablet".equals(deviceType)) {
                    if (!TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getSn())) {
                        identifiers = 127;
                    }
                } else {
                    if (!TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getImei())) {
                        identifiers = 254;
                        UpgradeLog.debug(TAG, "not oversea report, getImei ok");
                    }
                }
                // A non-empty VAID subtracts 4 from whatever value was chosen above. A phone with
                // IMEI and VAID gives 254 - 4 = 250, a tablet with SN and VAID gives 123, and VAID
                // alone gives 251.
                if (!TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getVaid())) {
                    identifiers -= 4;
                    UpgradeLog.debug(TAG, "not oversea report, getVaid ok");
                }
            }

            try {
                TrackerConfig.setIdentifier("165", identifiers);
                UpgradeLog.error(TAG, "has setIdentifiers , this is new sdk , set globe Identifiers");
            } catch (Throwable e) {
                UpgradeLog.error(TAG, "has no setIdentifiers , this is old sdk");
            }
        }
        reporter.initialized = true;
    }

    /**
     * methodId is ignored here; flushing and delayed reports both go through reportImmediate, so
     * all three entry points queue the same kind of VcodeEventTask.
     */
    @Override
    public void reportAndFlush(String methodId, String reportType,
                               String targetVersionCode, String reportLevel, String install, String originReportLevel, HashMap params) {
        reportImmediate(reportType, targetVersionCode, reportLevel, install, originReportLevel, params);
    }

    @Override
    public void reportDelayed(String methodId, String reportType,
                              String targetVersionCode, String reportLevel, String install, String originReportLevel, HashMap params) {
        reportImmediate(reportType, targetVersionCode, reportLevel, install, originReportLevel, params);
    }

    @Override
    public void reportImmediate(String reportType, String targetVersionCode, String reportLevel, String install, String originReportLevel, HashMap params) {
        executeTask(new VcodeEventTask(this, reportType, targetVersionCode, reportLevel, install, originReportLevel, params));
    }
}
