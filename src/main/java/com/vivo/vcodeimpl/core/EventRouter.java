/*
 * Routes accepted events by kind. Single events go to SingleEventReporter, either sent now or
 * stored. Trace and data events are only logged and counted through QualityManager with code 8.
 * start schedules a periodic job that calls scheduleTasks, which uploads every registered module
 * that has stored events. A screen flag set by onScreenOn and onScreenOff, combined with the
 * power-save state from DeviceStateMonitor, tells callers whether uploads may run now.
 */
package com.vivo.vcodeimpl.core;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigFetcher;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.db.b.SingleDbManager;
import com.vivo.vcodeimpl.job.Job;
import com.vivo.vcodeimpl.job.JobManager;
import com.vivo.vcodeimpl.report.SingleEventReporter;

import quality.QualityManager;

/**
 * Where the tracker hands events once it has accepted them. A single event whose config posts it
 * at once (post type "0") is uploaded now; any other is stored and sent with its module's batch,
 * when the stored count reaches the module's trigger size or the periodic upload job runs.
 */
public final class EventRouter {
    private static final String TAG = RuleUtil.genTag(EventRouter.class);
    private static final EventRouter INSTANCE = new EventRouter();
    /** Period of the upload job: the platform's shortest. */
    public static final long REPORT_INTERVAL_MILLIS = 15 * 60 * 1000L;
    /**
     * Makes start schedule the job only once. stop only clears the flag, so a later start
     * schedules the job again.
     */
    private volatile boolean started;
    /**
     * Starts as true, so until a screen event arrives the router assumes the screen is on.
     */
    private volatile boolean screenOn = true;

    public static EventRouter getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // Each run of the job calls scheduleTasks, which scans every registered module.
        Job job = new Job.Builder((context, j) -> scheduleTasks())
                .setJobName("vcode_report")
                .setPeriodic(REPORT_INTERVAL_MILLIS, REPORT_INTERVAL_MILLIS)
                .build();
        JobManager.getInstance().schedule(job);
    }

    public synchronized void stop() {
        started = false;
    }

    /** Registers an SDK's module and fetches its config. */
    public void initModule(ModuleInfo moduleInfo) {
        // The module is registered before its config is fetched, so getModuleIds already lists it.
        ModuleIdManager.register(moduleInfo);
        ConfigFetcher.getInstance().fetchModule(moduleInfo);
    }

    public void onSingleEvent(ModuleInfo moduleInfo, SingleEvent event) {
        // Only a config whose post switch is off sends the event at once. An event with no config
        // at all is stored and goes out with the batch.
        ModuleConfig.EventConfig config = ConfigManager.getInstance().getEventConfig(event.getModuleId(), event.getEventId());
        if (config != null && !config.isPostEnabled()) {
            SingleEventReporter.getInstance().reportImmediateEvent(event);
            return;
        }
        SingleEventReporter.getInstance().saveDelayedEvent(event);
    }

    /** Trace events are kept by the trace store, which this app does not use; they are counted as dropped. */
    public void onTraceEvent(ModuleInfo moduleInfo, TraceEvent event) {
        LogUtil.w(TAG, "trace event not kept " + event.getEventId());
        QualityManager.getInstance().onDiscardWithDetail(event.getModuleId(), 8, event.getEventId());
    }

    /** File events go to the file upload store, which this app does not use; they are counted as dropped. */
    public void onDataEvent(ModuleInfo moduleInfo, DataEvent event) {
        LogUtil.w(TAG, "data event not kept " + event.getEventId());
        QualityManager.getInstance().onDiscardWithDetail(event.getModuleId(), 8, event.getEventId());
    }

    /** Uploads every module's stored events now. */
    public void scheduleTasks() {
        for (String moduleId : ModuleIdManager.getModuleIds()) {
            // Modules with nothing stored are skipped. This passes true, where an upload triggered
            // by an insert in SqliteSingleEventDao passes false.
            if (SingleDbManager.getInstance().getCurCount(moduleId) > 0) {
                SingleEventReporter.getInstance().reportFromDb(moduleId, true);
            }
        }
    }

    public boolean isPowerSavingNow() {
        // Ignores the screen flag and reads only the power-save state.
        return DeviceStateMonitor.getInstance().isPowerSaving();
    }

    public boolean isNotPowerSaving() {
        // True only while the screen flag is on and the device is not saving power. The flag is
        // this router's own, not DeviceStateMonitor.isScreenOn.
        return screenOn && !DeviceStateMonitor.getInstance().isPowerSaving();
    }

    public void onScreenOn() {
        screenOn = true;
    }

    public void onScreenOff() {
        screenOn = false;
    }
}
