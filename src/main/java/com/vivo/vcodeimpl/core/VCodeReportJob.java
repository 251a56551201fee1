/*
 * Periodic scheduler job that decides, on a pooled worker thread, whether to pull stored events
 * out of the local database for upload. Each run loads the config of the SDK's own module into a
 * shared field and skips entirely in power-saving mode. During a configured screen-on or charging
 * busy window it proceeds only with the percentage chance set in the report policy. When it
 * proceeds, modules with a present but disabled config have their single events, file data and
 * traces reported from the database, and leftover SDK module ids that pass the same check are
 * reported at once.
 */
package com.vivo.vcodeimpl.core;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.upload.FileReportManager;
import com.vivo.vcodeimpl.job.CalendarUtil;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.SmartScheduler;
import com.vivo.vcodeimpl.report.SingleEventReporter;
import com.vivo.vcodeimpl.trace.TraceReporter;

import java.util.List;
import java.util.Random;

/**
 * @Decription: VCodeReport定时回捞任务
 */
class VCodeReportJob implements SmartScheduler.JobCallback {
    private static final Random random = new Random();
    /**
     * Written on the worker thread at the start of each run and read by the busy-time and rate
     * helpers, so those helpers rely on it being set first.
     */
    private ModuleConfig moduleConfig;

    public VCodeReportJob() {

    }

    private void applyPowerSaving() {
        List<String> moduleIdList = ModuleIdManager.getModuleIds();
        if (moduleIdList.isEmpty()) {
            return;
        }
        // Ids reported in the first loop are removed from this list, so the second loop reaches
        // only ids not already handled there.
        List<String> uninstallModuleIds = ModuleIdManager.getSdkModuleIdsCopy();
        for (String module : moduleIdList) {
            ModuleConfig config = ConfigManager.getConfigInstance().getConfig(module);
            if (!TextUtils.isEmpty(module) && (config != null && !config.isEnabled())) {
                LogUtil.d("JobVCodeReport", "power saving schedule " + module + " task!");
                SingleEventReporter.getInstance().reportFromDb(module, true);
                FileReportManager.getInstance().reportFileDataFromDb(module, true);
                TraceReporter.getInstance().uploadTraceFromDb(module, true);

                if ((uninstallModuleIds != null) && (uninstallModuleIds.size() > 0)) {
                    uninstallModuleIds.remove(module);// 已回捞的模块从该集合中移除
                }
            }
        }

        // 回捞已经卸载的模块的事件
        if ((uninstallModuleIds != null) && (uninstallModuleIds.size() > 0)) {
            for (String module : uninstallModuleIds) {
                // Only ids still known to the module manager, with a config present and disabled,
                // are reported here.
                if (ModuleIdManager.getModule(module) != null) {
                    ModuleConfig config = ConfigManager.getConfigInstance().getConfig(module);
                    if (!TextUtils.isEmpty(module) && (config != null && !config.isEnabled())) {
                        LogUtil.d("JobVCodeReport", "power saving schedule uninstall " + module + " task\uff01");
                        EventDispatcher.getInstance().reportNow(module);
                    }
                }
            }
        }

    }

    /**
     * Type 1 reads the screen-on rate and type 2 the charging rate; anything else is treated as
     * 100 and always reports.
     */
    private boolean shouldReport(int type) {
        int rate;
        switch (type) {
            case 1:
                rate = moduleConfig.getReportPolicy().getScreenOnReportRate();
                break;
            case 2:
                rate = moduleConfig.getReportPolicy().getChargingReportRate();
                break;
            default:
                rate = 100;
                break;
        }
        if (100 == rate) {
            return true;
        }
        // 这里开放的是百分比，但是随机因子是万分之一的机器，都是不平均的，所以这里需要缩小为更高因子的
        int right = (int) ((100 - rate) / 100.0 * 10000);
        int speedUp = random.nextInt(10000);
        LogUtil.d("JobVCodeReport", String.format("Report Rate %d Random %d ", right, speedUp));
        // speedUp [0, right] 范围是丢弃的，speedUp (right, 10000) 范围是回捞的
        return speedUp > right;
    }

    // 起止小时可跨越零点，跨越零点时分为 [start, 24) 与 [0, end) 两段判断
    public static boolean isInBusyTime(long currentTime, int hourStartPointInDay, int hourEndPointInDay) {
        // Example with start 22 and end 6: hours 23 and 3 are busy, hour 12 is not. Equal start
        // and end, such as 8 and 8, makes every hour busy.
        int hour = CalendarUtil.getHourOfDay(currentTime);
        if (hourStartPointInDay < hourEndPointInDay) { // 起始点早于结束点，按普通时间段处理
            if (hour >= hourStartPointInDay && hour < hourEndPointInDay) {
                return true;
            } else {
                return false;
            }
        } else { // 起始点不早于结束点，时间段跨越零点，需要分段处理
            if ((hour >= hourStartPointInDay && hour < 24)) {
                return true;
            } else if (hour >= 0 && hour < hourEndPointInDay) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否处于亮屏繁忙时段
     */
    private boolean isScreenOnBusyTime() {
        long currentTime = System.currentTimeMillis();
        int hourStartPointsInDay = moduleConfig.getReportPolicy().getScreenOnBusyStartHour();
        int hourEndPointInDay = moduleConfig.getReportPolicy().getScreenOnBusyEndHour();
        LogUtil.d("JobVCodeReport", String.format("screen on busy time form %d to %d", hourStartPointsInDay, hourEndPointInDay));
        return isInBusyTime(currentTime, hourStartPointsInDay, hourEndPointInDay);
    }

    private boolean isChargingBusyTime() {
        long currentTime = System.currentTimeMillis();
        int hourStartPointInDay = moduleConfig.getReportPolicy().getChargingBusyStartHour();
        int hourEndPointInDay = moduleConfig.getReportPolicy().getChargingBusyEndHour();
        LogUtil.d("JobVCodeReport", String.format("charging busy time form %d to %d", hourStartPointInDay, hourEndPointInDay));
        return isInBusyTime(currentTime, hourStartPointInDay, hourEndPointInDay);
    }

    @Override
    public void onJobScheduled(Context context, Job job) {
        // The work runs on the shared pool rather than the scheduler's callback thread, so the
        // callback returns once the task is submitted.
        VCodeThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String moduleId = ModuleIdManager.getSelfModuleId();
                moduleConfig = ConfigManager.getConfigInstance().getConfig(moduleId);
                if (moduleConfig == null) {
                    LogUtil.w("JobVCodeReport", "VCode Report Job Skip Reason ModuleConfig is Null");
                    return;
                }
                // 省电模式下跳过
                if (EventRouter.getInstance().isPowerSavingNow()) {
                    return;
                }
                // 繁忙时段按概率执行回捞
                if (isScreenOnBusyTime()) {
                    if (!shouldReport(1)) {
                        return;
                    }
                } else if (isChargingBusyTime()) {
                    if (!shouldReport(2)) {
                        return;
                    }
                }
                applyPowerSaving();
            }
        });
    }

    @Override
    public boolean canSchedule(Job job) {
        return false;
    }
}
