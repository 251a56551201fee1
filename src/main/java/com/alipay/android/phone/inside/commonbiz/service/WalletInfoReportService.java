/*
 * Sends one behavior event built from ApkVerifyTool results, at most once per calendar day.
 * startForResult compares today's yyyy-MM-dd string with the value stored under "lastReportTime".
 * If they differ, reportWalletInfo fills a Behavior, hands it to LoggerFactory.d(), and only then
 * stores today's date. A separate "install_status" entry keeps the last Y/N result, so each event
 * can combine the previous and current values.
 */
package com.alipay.android.phone.inside.commonbiz.service;

import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.util.ApkVerifyTool;
import com.alipay.android.phone.inside.commonbiz.utils.SharedPreferencesUtil;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import util.TableNameUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletInfoReportService extends AbstractInsideService {

    @Override
    public Object startForResult(Object param) throws Exception {
        // Always returns null. A call on a day that already has a stored report date does nothing.
        if (isReportDue()) {
            reportWalletInfo();
        }
        return null;
    }

    private void reportWalletInfo() {
        try {
            Behavior behavior = new Behavior();
            behavior.a = "action";
            behavior.b = BehaviorType.EVENT;
            behavior.c = "TY_21010910_MY";

            behavior.g = ApkVerifyTool.a(LauncherApplication.a().getApplicationContext()) ? "YES" : "NO";
            behavior.h = String.valueOf(ApkVerifyTool.b(LauncherApplication.a().getApplicationContext()));
            // Only this Y/N form is persisted under "install_status"; the YES/NO form goes
            // straight into the event.
            String nowInstallStatus = ApkVerifyTool.a(LauncherApplication.a().getApplicationContext()) ? "Y" : "N";
            behavior.i = recordInstallStatus(nowInstallStatus);

            LoggerFactory.d().a(behavior);

            // Stored only after the event is handed over. If anything above throws, the catch
            // skips this line, so the next call that day tries again.
            saveReportTime();
        } catch (Throwable e) {
            LoggerFactory.f().a("WalletInfoReportService", e);
        }

    }

    private String recordInstallStatus(String nowInstallStatus) {
        SharedPreferencesUtil save = SharedPreferencesUtil.a(LauncherApplication.a().getApplicationContext());
        String lastInstallStatus = save.b("install_status", "F");
        // The stored value is combined before the next line overwrites it, so the event carries
        // the transition from the previous run to this one.
        String installStatus = TableNameUtil.c(lastInstallStatus, "2", nowInstallStatus);
        save.a("install_status", nowInstallStatus);
        LoggerFactory.f().a("WalletInfoReportService", "install status -- last" + lastInstallStatus + " and now --" + nowInstallStatus + " and status --" + installStatus);
        return installStatus;
    }

    // Reports at most once per calendar day
    private boolean isReportDue() {
        String curTime = getTodayDate();
        String lastTime = getLastReportTime();
        // Only exact equality with today's string skips the report. Any other stored value, such
        // as a later day left by a clock change, makes it due.
        if (TextUtils.equals(curTime, lastTime)) {
            return false;
        }
        return true;
    }

    private String getTodayDate() {
        // SimpleDateFormat uses the default time zone, so the day boundary follows the device's
        // local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    private String getLastReportTime() {
        SharedPreferencesUtil save = SharedPreferencesUtil.a(LauncherApplication.a().getApplicationContext());
        String lastTime = save.b("lastReportTime", "");
        LoggerFactory.f().a("WalletInfoReportService", "install  report  getLastTime :" + lastTime);
        return lastTime;
    }

    private void saveReportTime() {
        SharedPreferencesUtil save = SharedPreferencesUtil.a(LauncherApplication.a().getApplicationContext());
        save.a("lastReportTime", getTodayDate());
    }
}
