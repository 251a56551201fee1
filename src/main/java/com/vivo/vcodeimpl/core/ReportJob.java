/*
 * Job callback that decides on each run whether stored events should be uploaded now, then
 * triggers uploads per module. The decision runs on VCodeThreadPool. It requires a config for the
 * current module and a device that is not busy, then applies a random pass rate inside the screen
 * or charging busy windows. When the check passes, applyPowerSaving uploads single, file and trace
 * data for each eligible registered module, then dispatches pending modules that the first loop
 * did not handle.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.JobManager;
import com.vivo.vcodeimpl.job.TimeUtil;
import com.vivo.vcodeimpl.report.SingleEventReporter;
import com.vivo.vcodeimpl.trace.TraceStorageManager;
import com.vivo.vcodeimpl.upload.EventUploadManager;

import java.util.List;
import java.util.Random;

/**
 * <p>
 * 上报job回调:单类型上报统一入口的job
 */

class ReportJob implements JobManager.JobCallback {
    private static final String TAG = "JobVCodeReport";
    /**
     * Written from the pool thread on each run and used only to check that the current module has
     * a config.
     */
    private ModuleConfig config;
    private static final Random RANDOM = new Random();


    @Override
    public void onJobScheduled(Context context, Job job) {
        VCodeThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                String curModuleId = ModuleRegistry.getCurrentModuleId();
                config = ModuleConfigManager.getInstance().getModuleConfig(curModuleId);
                if (config == null) {
                    LogUtil.w(TAG, "VCode Report Job Skip Reason ModuleConfig is Null");
                    return;
                }

                if (DeviceStateMonitor.getInstance().isDeviceBusy()) {
                    return;
                }

                boolean shouldReport;
                // The screen window is checked first, so an hour inside both windows uses rate
                // type 1; outside both windows, reporting always proceeds.
                if (checkScreenBusy()) {
                    //检查繁忙时段
                    shouldReport = checkReportRate(1);
                } else if (checkChargingBusy()) {
                    shouldReport = checkReportRate(2);

                } else {
                    shouldReport = true;
                }

                //省电策略
                if (shouldReport) {
                    applyPowerSaving();
                }
            }
        });

    }

    /**
     * 省电策略 扫描所有模块id，逐个上报
     */
    private void applyPowerSaving() {
        // Only modules with a config whose isPowerSavingExempt() returns false are uploaded;
        // modules without a config are skipped.
        List<String> modules = ModuleRegistry.getModuleIds();
        if(modules.isEmpty()){
            return;
        }
        List<String> pendingModules = ModuleRegistry.getPendingModules();
        for (String module : modules) {
            //根据模块id获取模块配置
            ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(module);
            if (TextUtils.isEmpty(module)) continue;
            //是否属于省电模块，是:进行上报 否:不处理
            if (config != null && !config.isPowerSavingExempt()) {
                LogUtil.d(TAG, "power saving schedule " + module + " task!");
                SingleEventReporter.getInstance().reportFromDb(module, true);
                EventUploadManager.getInstance().reportFileDataFromDB(module, true);
                TraceStorageManager.getInstance().reportTraceFromDb(module, true);
                //已处理的模块从待处理列表中移除
                if (pendingModules != null && pendingModules.size() > 0) {
                    // Removing handled modules here leaves the dispatch pass below with only the
                    // modules this loop did not upload.
                    pendingModules.remove(module);
                }
            }
        }
        if (pendingModules != null && pendingModules.size() > 0) {
            for (String module : pendingModules) {
                // A pending module is dispatched only if ModuleRegistry still finds it and it has
                // a non-exempt config.
                Object obj = ModuleRegistry.findModule(module);
                if (obj == null) continue;

                ModuleConfig config = ModuleConfigManager.getInstance().getModuleConfig(module);
                if (TextUtils.isEmpty(module)) continue;
                if (config != null && !config.isPowerSavingExempt()) {
                    LogUtil.d(TAG, "power saving schedule uninstall " + module + " task！");
                    ResultDispatcher.getInstance().dispatchModule(module);
                }
            }
        }

    }


    /**
     * 检查上报率
     */
    private boolean checkReportRate(int taskType) {
        // reportRate is a percent chance to pass. For 30, rate = (100 - 30) / 100 * 10000 = 7000,
        // and a draw from 0 to 9999 passes only above 7000, which is 2999 of 10000 values, about
        // 30%. Type codes other than 1 and 2 use 100, which passes without a draw.
        int reportRate;
        if (taskType == 1) {
            reportRate = ReportConfig.getInstance().getRateType1();
        } else if (taskType == 2) {
            reportRate = ReportConfig.getInstance().getRateType2();
        } else {
            reportRate = 100;
        }
        //100 的时候 直接通过 不进行随机
        if (100 == reportRate) {
            return true;
        }

        int randomValue = RANDOM.nextInt(10000);
        int rate = (int) (((100 - reportRate) * 1.00 / (100)) * 10000);
        LogUtil.d(TAG, String.format("Report Rate %d Random %d ", rate, randomValue));
        return randomValue > rate;
    }

    /**
     * 是否繁忙时段 或者特殊区间 时间范围 period = [m,n); 单位小时
     * ① 不跨天, 则正常判断。
     * ② 跨天, 则分为两部分判断: [m,24); [0,n)。
     */
    public static boolean isInBusyWindow(long timeMills, int start, int end) {
        // Hours are whole hours from 0 to 23, taken from TimeUtil. With start 8 and end 22, hour
        // 21 is busy and hour 22 is not. With start 22 and end 6, hours 23 and 3 are busy and hour
        // 6 is not. Equal start and end take the wrapping branch, so every hour counts as busy.
        boolean isBusy = false;
        int hourOfDay = TimeUtil.getHourOfDay(timeMills);
        if (start < end) {
            isBusy = hourOfDay >= start && hourOfDay < end;
        } else {
            isBusy = hourOfDay >= start && hourOfDay < 24
                    || hourOfDay >= 0 && hourOfDay < end;
        }
        return isBusy;
    }


    private boolean checkScreenBusy() {
        final long timeMills = System.currentTimeMillis();
        int screenBusyStart = ReportConfig.getInstance().getScreenBusyStart();
        int screenBusyEnd = ReportConfig.getInstance().getScreenBusyEnd();
        LogUtil.d(TAG, String.format("screen on busy time form %d to %d", screenBusyStart, screenBusyEnd));
        return isInBusyWindow(timeMills, screenBusyStart, screenBusyEnd);
    }


    private boolean checkChargingBusy() {
        final long timeMills = System.currentTimeMillis();
        int chargingBusyStart = ReportConfig.getInstance().getChargingBusyStart();
        int chargingBusyEnd = ReportConfig.getInstance().getChargingBusyEnd();
        LogUtil.d(TAG, String.format("charging busy time form %d to %d", chargingBusyStart, chargingBusyEnd));

        return isInBusyWindow(timeMills, chargingBusyStart, chargingBusyEnd);
    }

    /**
     * Always false, so the job is never cancelled from here.
     */
    @Override
    public boolean shouldCancelJob(Job job) {
        return false;
    }

}
