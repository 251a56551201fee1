/*
 * Implements ReportService by choosing one reporter, at construction, from whichever analytics SDK
 * can be loaded. Each upgrade-flow call is turned into a fixed event id plus d_param fields and
 * handed to that reporter's immediate, delayed or flush path. Several calls send level 10 updates
 * immediately and the rest through the delayed path. configure must run before events are queued,
 * because the reporter starts disabled.
 */
package com.vivo.upgradelibrary.normal.report;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.upgradelibrary.common.bean.PushUpdateInfo;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.report.ReportService;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallParams;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.vcode.TrackerConfig;

import java.util.HashMap;
import java.util.regex.Pattern;

public final class ReportManager implements ReportService
{
    private static final String TAG = "ReportManager";
    /**
     * Chosen once when the manager is constructed; no other line in this class reassigns it.
     */
    private ReportBase reporter = createReporter();


    public ReportManager()
    {
    }

    public static ReportBase createReporter()
    {
        // Stays 0, giving ReportDisabled, when neither SDK can be reached.
        int reportType = 0;

        try
        {
            // Referencing these class literals forces the classes to load. If the analytics SDK is
            // absent, the error thrown is caught as a Throwable below, so reaching the assignment
            // to 1 means both classes are present.
            if (!"".equals(VivoDataReport.class.getSimpleName()))
            {
                UpgradeLog.info(TAG, "report class find");
            }
            if (!"".equals(SingleEvent.class.getSimpleName()))
            {
                UpgradeLog.info(TAG, "report event class find");
            }
            reportType = 1;
        } catch (Throwable throwable)
        {
            UpgradeLog.error(TAG, "report class not find");
            try
            {
                UpgradeLog.info(TAG, "report class find");
                UpgradeLog.info(TAG, "report event class find");
                // Fallback probe of the vcode SDK. If it is missing, or lacks this method, the
                // call throws and reportType stays 0.
                TrackerConfig.setIdentifier("YOUR_APP_ID", 255);
                reportType = 2;
            } catch (Throwable e)
            {
                UpgradeLog.error(TAG, "vcode class not find or version old");
            }
        }
        switch (reportType)
        {
            // Type 0, and any value not listed, yields a reporter that never sends.
            case 0:
            default:
                UpgradeLog.debug(TAG, "no reportSdk return null");
                return new ReportDisabled();
            case 1:
                UpgradeLog.debug(TAG, "use ReportImpl");
                return new VivoReport();

            case 2:
                UpgradeLog.debug(TAG, "use VcodeImpl");
                return new VcodeReporter();
        }
    }

    @Override
    public final void postTask(Runnable runnable)
    {
        // Goes straight to the reporter's executor, so it is subject to the same enabled gate as
        // the report calls.
        this.reporter.executeTask(runnable);
    }

    /**
     * Until this runs, enabled is false and every report is dropped.
     */
    public final void configure(Application application)
    {
        this.reporter.configure(application);
    }

    @Override
    public final void flush()
    {
    }

    @Override
    public final void reportFlag(String mode, String type, String downloadEnv, boolean ignore)
    {
        HashMap params = new HashMap<>();
        params.put("d_param1", ModuleBridge.getInstance().getAppInfo());
        params.put("d_param2", downloadEnv);
        params.put("d_param4", type);
        // ignore selects the immediate path. Otherwise the delayed path is used, with mode passed
        // in the pkgName slot, which VivoReport.reportDelayed does not forward.
        if (ignore)
        {
            // The version, level and install slots are empty; the details travel in d_param1,
            // d_param2 and d_param4.
            this.reporter.reportImmediate("00021|YOUR_APP_ID", "", "", "", "", params);
        }
        else
        {
            this.reporter.reportDelayed(mode, "00021|YOUR_APP_ID", "", "", "", "", params);
        }
    }

    @Override
    public final void reportStatus(String mode, String eventId, String dwVerCode, String updateMode, boolean dialogOrSlient)
    {
        // A null or empty eventId sends nothing. The argument is reported as d_param2, while the
        // event itself always carries the fixed 00001 id.
        if (!TextUtils.isEmpty(eventId))
        {
            HashMap params = new HashMap<>();
            params.put("d_param1", mode);
            params.put("d_param2", eventId);
            params.put("d_param3", dwVerCode);
            params.put("d_param4", updateMode);
            // true sends at once; false takes the delayed path with the current package name as
            // pkgName.
            if (dialogOrSlient)
            {
                PackageInfoManager.getInstance().getPackageName();
                this.reporter.reportImmediate("00001|YOUR_APP_ID", "", "", "", "", params);
            }
            else
            {
                this.reporter.reportDelayed(PackageInfoManager.getInstance().getPackageName(), "00001|YOUR_APP_ID", "", "", "", "", params);
            }

        }
    }

    @Override
    public final void reportClick(String mode, String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {
        // Always the immediate path; the mode argument is not used.
        this.reporter.reportImmediate(eventId, dwVerCode, updateMode, installType, oriUpdateMode, params);
    }

    @Override
    public final void reportWithParams(String mode, String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {
        // On VivoReport this sends synchronously on the caller's thread and then flushes. On
        // reporters that do not override reportAndFlush, it does nothing.
        this.reporter.reportAndFlush(mode, eventId, dwVerCode, updateMode, installType, oriUpdateMode, params);
    }

    @Override
    public final void reportCallback(String mode, String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {
        // Always the delayed path, with every field passed through unchanged.
        this.reporter.reportDelayed(mode, eventId, dwVerCode, updateMode, installType, oriUpdateMode, params);
    }

    @Override
    public final void reportUpgradeResult(String mode, AppUpdateInfo updateInfo, boolean isSuccess, String config, String downloadEnv, String type)
    {
        HashMap hm;
        // On success, the 00013 event goes through whatever ReportService ModuleBridge holds, not
        // through this.reporter directly, and nothing is sent when that service is null.
        if (isSuccess)
        {
            hm = new HashMap();
            hm.put("isWaitingToTry", type);
            hm.put("d_param4", String.valueOf(updateInfo.truncateTime));
            Pattern ipAddressPattern = ExtendUtils.ipAddressPattern;
            if(ModuleBridge.getInstance().getReportService() != null){
                ModuleBridge.getInstance().getReportService().reportClick(updateInfo.getPkgName(), "00013|YOUR_APP_ID", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level),
                        ExtendUtils.getUpdateTypeCode(updateInfo), String.valueOf(updateInfo.originalLevel), hm);
            }
        }
        else if (updateInfo != null)
        {
            // On failure, a null updateInfo sends nothing. Otherwise the map carries the config,
            // the download environment and the download URL.
            hm = new HashMap();
            hm.put("d_param1", config);
            hm.put("d_param2", downloadEnv);
            hm.put("d_param3", updateInfo.durl);

            // Level 10 updates go immediately; all other levels take the delayed path.
            if (updateInfo.level == 10) {
                this.reporter.reportImmediate("00012|YOUR_APP_ID", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level),
                        ExtendUtils.getUpdateTypeCode(updateInfo), String.valueOf(updateInfo.originalLevel), hm);
            } else {
                this.reporter.reportDelayed(mode, "00012|YOUR_APP_ID", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level),
                        ExtendUtils.getUpdateTypeCode(updateInfo), String.valueOf(updateInfo.originalLevel), hm);
            }

        }
    }

    @Override
    public final void reportDownloadError(String pkgName, int eventId, int updateLevel, String targetVersionCode, String type, String downloadEnv)
    {
        HashMap hm = new HashMap();
        hm.put("d_param1", type);
        hm.put("d_param2", downloadEnv);
        // Arguments are mapped by position: targetVersionCode fills the version slot, eventId the
        // level slot, and updateLevel the origin-level slot. So eventId 3, updateLevel 5 and
        // version "120" reach VivoReport as targetVerCode "120", level "3" and originLevel "5".
        this.reporter.reportImmediate("00016|YOUR_APP_ID", targetVersionCode, Integer.toString(eventId), "", String.valueOf(updateLevel), hm);
    }

    @Override
    public final void reportInstall(AppUpdateInfo updateInfo, String downloadEnv, InstallParams params)
    {
        // Builds nothing here; ExtendUtils does all the reporting, using the install mode from
        // params.
        ExtendUtils.reportUpgradeEvent(updateInfo, downloadEnv, params.getMode());
    }

    @Override
    public final void reportDialogShown(AppUpdateInfo updateInfo, String type)
    {
        // A null updateInfo sends nothing.
        if (updateInfo == null)
        {
            return;
        }

        HashMap hm = new HashMap<>();
        hm.put("d_param1", type);

        if (updateInfo.level == 10) {
            updateInfo.getPkgName();
            this.reporter.reportImmediate("00015|YOUR_APP_ID", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level),
                    ExtendUtils.getUpdateTypeCode(updateInfo), String.valueOf(updateInfo.originalLevel), hm);
        } else {
            this.reporter.reportDelayed(updateInfo.getPkgName(), "00015|YOUR_APP_ID", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level),
                    ExtendUtils.getUpdateTypeCode(updateInfo), String.valueOf(updateInfo.originalLevel), hm);
        }
    }

    @Override
    public final void reportUpgradeStart(String pkgName, AppUpdateInfo updateInfo, String type)
    {
        if (updateInfo == null)
        {
            return;
        }

        HashMap hm = new HashMap();
        hm.put("d_param1", type);

        if (updateInfo.level == 10) {
            // The install type is fixed at "2" on both paths; level 10 picks the immediate path.
            this.reporter.reportImmediate("00033|YOUR_APP_ID", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level), "2",
                    String.valueOf(updateInfo.originalLevel), hm);
        } else {
            this.reporter.reportDelayed(pkgName, "00033|YOUR_APP_ID", String.valueOf(updateInfo.vercode), String.valueOf(updateInfo.level), "2",
                    String.valueOf(updateInfo.originalLevel), hm);

        }
    }

    @Override
    public final void reportErrorInfo(String pkgName, String type, PushUpdateInfo pushInfo)
    {
        HashMap hm = new HashMap();
        hm.put("d_param1", type);
        // pushInfo must be non-null. The level and origin-level slots are both fixed at "10", and
        // the base version code fills the version slot.
        this.reporter.reportImmediate("00037|YOUR_APP_ID", pushInfo.getBaseVersionCode(), String.valueOf(10), "2", String.valueOf(10), hm);
    }

    @Override
    public final void reportDuration(String type, long time)
    {
        // d_param1 records when the report was made. The duration goes in the version-code slot,
        // so VivoReport stores it under targetVerCode: a time of 1500 becomes targetVerCode
        // "1500".
        long millis = System.currentTimeMillis();
        HashMap hm = new HashMap();
        hm.put("d_param1", String.valueOf(millis));
        this.reporter.reportImmediate("00057|YOUR_APP_ID", String.valueOf(time), "", "", "", hm);
    }
}
