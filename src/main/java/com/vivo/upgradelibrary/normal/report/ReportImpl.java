/*
 * Builds analytics events for upgrade steps and hands them to the analytics SDK, initializing that
 * SDK lazily and skipping initialization once the inherited initialized flag is set. reportDelay
 * and reportImmediate wrap their arguments in tasks passed to the inherited execute, while
 * reportDelayAndFlush records and flushes on the calling thread. Every event goes through
 * createSingleEvent, which fills the common fields, and each send path checks the inherited
 * enabled flag before touching the SDK.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.BuildUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

import java.util.HashMap;
import java.util.Map;

public final class ReportImpl extends ReportBase {
    /**
     * Static entry point so SingleDelayEventTask can trigger the private initialization; it still
     * returns early when reporting is disabled or already initialized.
     */
    public static void initIfNeeded(ReportImpl report) {
        report.initReportSdk();
    }

    private void initReportSdk() {
        if (!enabled) {
            return;
        }
        if (initialized) {
            return;
        }

        // This call is not wrapped in a catch, so if it throws, the flag at the end stays false
        // and the next report retries initialization.
        VivoDataReport.getInstance().initBySDK(ModuleBridgeManager.getInstance().getContext(), "165", Integer.toString(6210));
        if (UpgradeUtils.isOverseas()) {
            // Catching Throwable keeps initialization going when the linked analytics library
            // lacks the newer identifier methods, as the log messages describe; the same pattern
            // guards each identifier call below.
            try {
                VivoDataReport.getInstance().setOverseaIdentifiers("165", 385);
                Logger.debug("ReportImpl", "has setOverseaIdentifiers , this is new sdk , set globe Identifiers");
            } catch (Throwable ignored) {
                Logger.error("ReportImpl", "has no setOverseaIdentifiers , this is old sdk");
            }
        } else {
            // 按可获取到的设备标识组合标识位
            int identifierInfo = 0;
            // Without an identifier interface the mask stays 0, and setIdentifiers is still called
            // with 0.
            if (ModuleBridgeManager.getInstance().getIdentifierInter() != null) {
                // Tablets test the sn and other devices the imei; both branches assign rather than
                // OR, so at most one of 512 and 1 is set. A phone with an imei and an oaid, for
                // example, ends with 1 | 0x10 = 17.
                if ("tablet".equals(BuildUtils.getDeviceType())) {
                    try {
                        if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierInter().getSn())) {
                            identifierInfo = 512;
                        }
                    } catch (Throwable ignored) {
                        Logger.error("ReportImpl", "has no sn , this is not pad sdk ");
                    }
                } else {
                    try {
                        if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierInter().getImei())) {
                            identifierInfo = 1;
                            Logger.debug("ReportImpl", "not oversea report, getImei ok");
                        }
                    } catch (Throwable ignored) {
                        Logger.error("ReportImpl", "has no imei , this is old sdk");
                    }
                }
                // One try covers all three checks, so an exception from getVaid also skips the
                // oaid and aaid bits.
                try {
                    if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierInter().getVaid())) {
                        identifierInfo |= 0x20;
                        Logger.debug("ReportImpl", "not oversea report, getVaid ok");
                    }
                    if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierInter().getOaid())) {
                        identifierInfo |= 0x10;
                        Logger.debug("ReportImpl", "not oversea report, getOaid ok");
                    }
                    if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifierInter().getAaid())) {
                        identifierInfo |= 8;
                        Logger.debug("ReportImpl", "not oversea report, getAaid ok");
                    }
                } catch (Throwable ignored) {
                    Logger.error("ReportImpl", "has no vaid , this is old sdk");
                }
            }
            try {
                VivoDataReport.getInstance().setIdentifiers("165", identifierInfo);
                Logger.debug("ReportImpl", "has setIdentifiers , this is new sdk , set globe Identifiers");
            } catch (Throwable ignored) {
                Logger.error("ReportImpl", "has no setIdentifiers , this is old sdk");
            }
        }
        // Set even when identifier calls failed and were caught, so initialization is not
        // attempted again for this instance.
        initialized = true;
    }

    /**
     * 创建上报事件
     *
     * @param eventName   ID
     * @param targetVerCode 版本
     * @param level         升级模式
     * @param switchMode    安装方式
     * @param id 原始升级模式
     * @param param         自定义参数
     * @return 上报实体
     */
    public static SingleEvent buildSingleEvent(String eventName, String targetVerCode, String level,
                                               String switchMode, String id, Map param) {
        // Passes the raw Map to the typed helper as an unchecked conversion, so its keys and
        // values are treated as strings.
        return createSingleEvent(eventName, targetVerCode, level, switchMode, id, param);
    }

    /**
     * 创建上报对象
     *
     * @param eventName   ID
     * @param targetVerCode 版本
     * @param level         升级模式
     * @param switchMode    安装方式
     * @param id 原始升级模式
     * @return 上报实体
     */
    private static SingleEvent createSingleEvent(String eventName, String targetVerCode, String level,
                                                 String switchMode, String id, Map<String, String> param) {
        // A null map is replaced; otherwise the caller's map is filled in place, so it carries
        // these keys after the call and any existing entries with the same keys are overwritten.
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("sdkVersion", Integer.toString(6210));
        // Null version, level and origin level become empty strings, but switchMode is stored as
        // given, including null.
        param.put("targetVerCode", targetVerCode == null ? "" : targetVerCode);
        param.put("level", level == null ? "" : level);
        param.put("mfr", BuildUtils.getManufacturer());
        param.put("install", switchMode);
        param.put("originLevel", id == null ? "" : id);
        // Domestic events carry deviceType, and overseas events carry osName and osVersion
        // instead, never both.
        if (!UpgradeUtils.isOverseas()) {
            param.put("deviceType", BuildUtils.getDeviceType());
        }
        if (UpgradeUtils.isOverseas()) {
            param.put("osName", DeviceUtils.getOsName());
            param.put("osVersion", DeviceUtils.getOsVersion());
        }
        // The event time is the current epoch milliseconds as a decimal string.
        return new SingleEvent(eventName, String.valueOf(System.currentTimeMillis()),
                "0", param);
    }

    @Override
    public final void reportDelay(String eventName, String targetVerCode, String level,
                        String switchMode, String id, Map<String, String> param) {
        // The enabled and empty-name checks happen when the task runs, not here.
        execute(new SingleDelayEventTask(this, eventName, targetVerCode, level, switchMode, id, param));
    }


    @Override
    public final void reportDelayAndFlush(String eventName, String targetVerCode, String level,
                        String switchMode, String id, Map<String, String> param) {
        // Performs the same guards and lazy initialization as SingleDelayEventTask.run but
        // synchronously, then flushes; the flush sits in a catch because older library versions
        // lack it, per the log message.
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!initialized) {
            initReportSdk();
        }
        VivoDataReport.getInstance().onSingleDelayEventBySDK("165", buildSingleEvent(eventName, targetVerCode, level, switchMode, id, param));

        try {
            VivoDataReport.getInstance().flush("165");
        } catch (Throwable e) {
            Logger.error("ReportImpl", "old version ,do not have flush methord!");
        }
    }

    @Override
    public final void reportImmediate(String eventName, String targetVerCode, String level,
                        String switchMode, String id, Map<String, String> param) {
        execute(new ImmediateEventTask(this, eventName, targetVerCode, level, switchMode, id, param));
    }
}
