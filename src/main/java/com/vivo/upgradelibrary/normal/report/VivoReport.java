/*
 * Reporter backed by the analytics SDK. Report calls either wrap the event in a task for the pool
 * (immediate or delayed) or, for reportAndFlush, send and flush it on the caller's thread. On
 * first use, initSdk registers with the SDK and sets identifier flags that depend on region, user
 * consent and which device identifiers are available, then marks the instance initialized.
 * createSingleEvent adds the SDK version, device and ROM fields to each event's parameter map.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.upgradelibrary.common.interfaces.IUserConfig;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public final class VivoReport extends ReportBase
{

    /**
     * Static bridges that let DelayedEventTask and ImmediateEventTask, running on pool threads,
     * reach the private initSdk and createSingleEvent.
     */
    public static void initialize(VivoReport owner) {
        owner.initSdk();
    }

    public static SingleEvent buildEvent(VivoReport owner, String eventId, String targetVersionCode, String level, String install, String mode, Map params) {
        return owner.createSingleEvent( eventId, targetVersionCode, level, install, mode, params);
    }

    /**
     * Acts only when enabled and not yet initialized, so on a disabled reporter it leaves
     * initialized false and sets nothing.
     */
    private void initSdk()
    {
        if (this.enabled && !this.initialized)
        {

            VivoDataReport.getInstance().initBySDK(
                    ModuleBridge.getInstance().getContext(),
                    "YOUR_APP_ID",
                    Integer.toString(ModuleBridge.getInstance().getSdkVersion()));

            // Overseas: a null user config gives 385; a declined protocol gives 0; accepted with
            // no identifier object or an empty IMEI gives 384; accepted with an IMEI gives 385.
            if (ExtendUtils.isOverseas()){
                int globeIdentifiers;
                IUserConfig userConfig = ModuleBridge.getInstance().getUserConfig();
                if (userConfig == null) {
                    UpgradeLog.debug("ReportImpl", "oversea config is null");
                    globeIdentifiers = 385;

                } else {
                    UpgradeLog.debug("ReportImpl", "oversea config is not null");
                    if (!userConfig.isUserAllowProtocol()) {
                        globeIdentifiers = 0;
                    } else {
                        UpgradeLog.debug("ReportImpl", "oversea config is allow");

                        if (ModuleBridge.getInstance().getIdentifier() == null
                                || TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getImei())) {
                            globeIdentifiers = 384;
                        } else {
                            globeIdentifiers = 385;

                        }
                    }
                }
                // Each of the two calls below is wrapped on its own. An SDK build without a method
                // throws, the throw is logged, and the other call still runs with the same value.
                try {
                    VivoDataReport.getInstance().setOverseaIdentifiers("YOUR_APP_ID", globeIdentifiers);
                    UpgradeLog.debug("ReportImpl", "has setOverseaIdentifiers , this is new sdk , set globe Identifiers");
                } catch (Throwable throwable) {
                    UpgradeLog.error("ReportImpl", "has no setOverseaIdentifiers , this is old sdk");
                }

                try {
                    AppIdConfig config = new AppIdConfig.Builder().setOverseaIdentifiers(globeIdentifiers).setDefaultIdentifiersEnable(false).build();
                    VivoSDKTracker.setAppIdConfig("YOUR_APP_ID", config);
                    UpgradeLog.debug("ReportImpl", "has setDefaultIdentifiersEnable , this is new sdk >3.0.0.3, set globe Identifiers");
                } catch (Throwable throwable) {
                    UpgradeLog.error("ReportImpl", "has no setDefaultIdentifiersEnable , this is old sdk");
                }

            } else {

                // Domestic: the value stays 0 when there is no identifier object. The getters are
                // each wrapped so a Throwable leaves the value unchanged.
                int identifiers = 0;
                if (ModuleBridge.getInstance().getIdentifier() != null){
                    // Tablets are checked by serial number, giving 512; every other device type is
                    // checked by IMEI, giving 1.
                    if ("tablet".equals(SystemUtils.getDeviceType())){
                        try {
                            if(!TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getSn())){
                                identifiers = 512;
                            }
                        }catch (Throwable throwable){
                            UpgradeLog.error("ReportImpl", "has no sn , this is not pad sdk ");
                        }
                    }else{
                        try {
                            if(!TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getImei())){
                                identifiers = 1;
                                UpgradeLog.debug("ReportImpl", "not oversea report, getImei ok");
                            }
                        }catch (Throwable throwable){
                            UpgradeLog.error("ReportImpl", "has no imei , this is old sdk");
                        }
                    }
                    try {
                        if(!TextUtils.isEmpty(ModuleBridge.getInstance().getIdentifier().getVaid())){
                            // OR keeps the earlier value: IMEI plus VAID gives 1 | 0x20 = 33,
                            // serial plus VAID gives 512 | 0x20 = 544, and VAID alone gives 32.
                            identifiers = identifiers | 0x20;
                            UpgradeLog.debug("ReportImpl", "not oversea report, getVaid ok");
                        }
                    }catch (Throwable throwable){
                        UpgradeLog.error("ReportImpl", "has no vaid , this is old sdk");
                    }
                }

                // The same computed value is handed to both configuration APIs, each call wrapped
                // separately as in the overseas branch.
                try {
                    VivoDataReport.getInstance().setIdentifiers("YOUR_APP_ID", identifiers);
                    UpgradeLog.debug("ReportImpl", "has setIdentifiers , this is new sdk , set globe Identifiers");
                }catch(Throwable throwable){
                    UpgradeLog.error("ReportImpl", "has no setIdentifiers , this is old sdk");
                }

                try {
                    AppIdConfig config =new AppIdConfig.Builder().setIdentifiers(identifiers).setDefaultIdentifiersEnable(false).build();
                    VivoSDKTracker.setAppIdConfig("YOUR_APP_ID",config);
                    UpgradeLog.debug("ReportImpl", "has setDefaultIdentifiersEnable , this is new sdk >3.0.0.3 , set globe Identifiers");
                }catch(Throwable throwable){
                    UpgradeLog.error("ReportImpl", "has no setDefaultIdentifiersEnable , this is old sdk");
                }
            }
            // Set whether or not the optional calls succeeded, so initialization is attempted once
            // per reporter.
            this.initialized = true;
        }
    }

    @Override
    public final void reportDelayed(String pkgName, String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {
        // pkgName is not passed on; the task receives only the event fields.
        this.executeTask(new DelayedEventTask(this, eventId, dwVerCode, updateMode, installType, oriUpdateMode, params));
    }

    @Override
    public final void reportImmediate(String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {
        this.executeTask(new ImmediateEventTask(this, eventId, dwVerCode, updateMode, installType, oriUpdateMode, params));
    }

    /**
     * When params is non-null, the keys below are added to the caller's own map, so a map reused
     * across calls keeps them.
     */
    private static SingleEvent createSingleEvent(String eventId, String targetVersionCode, String level, String install, String mode, Map params)
    {
        if (params == null)
        {
            params = new HashMap<String, String>();
        }

        params.put("sdkVersion", Integer.toString(ModuleBridge.getInstance().getSdkVersion()));
        params.put("targetVerCode", targetVersionCode == null ? "" : targetVersionCode);
        params.put("level", level == null ? "" : level);
        params.put("mfr", SystemUtils.getManufacturer());
        params.put("install", install);
        params.put("originLevel", mode == null ? "" : mode);

        // deviceType is added only for domestic builds and osName only overseas; osVersion is
        // always added.
        if (!ExtendUtils.isOverseas())
        {
            params.put("deviceType", SystemUtils.getDeviceType());
        }

        if (ExtendUtils.isOverseas())
        {
            params.put("osName", RomVersionUtils.getOsNameOrDefault());
        }
        params.put("osVersion", String.valueOf(RomVersionUtils.getRomVersion()));

        // The event timestamp is the current time in milliseconds, as a string.
        return new SingleEvent(eventId, String.valueOf(System.currentTimeMillis()), "0", params);
    }

    @Override
    public final void reportAndFlush(String pkgName, String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {
        // Runs on the caller's thread, not the executor, but applies the same enabled, empty-id
        // and lazy-init checks as the queued tasks.
        if (!this.enabled)
        {
            return;
        }

        if (TextUtils.isEmpty(eventId))
        {
            return;
        }

        if (!this.initialized)
        {
            this.initSdk();
        }

        VivoDataReport.getInstance().onSingleDelayEventBySDK("YOUR_APP_ID", createSingleEvent(eventId, dwVerCode, updateMode, installType, oriUpdateMode, (Map) params));

        // Flushing is optional: an SDK without flush throws here, the throw is logged, and the
        // event already queued above is kept.
        try {
            VivoDataReport.getInstance().flush("YOUR_APP_ID");

        } catch (Throwable throwable) {
            UpgradeLog.error("ReportImpl", "old version ,do not have flush methord!");
        }
    }
}
