/*
 * Turns Activity lifecycle callbacks into automatic tracking events for one appId. The singleton
 * registers one ActivityLifecycleCallbacks on the Application. Started and stopped callbacks count
 * visible activities and emit a launch (or first-launch) event on the 0→1 transition and an exit
 * event on the 1→0 transition. Resumed and paused callbacks record per-task start times and emit
 * page exposure events. Event building runs on TaskExecutor, and an event is sent only when
 * ConfigManager holds an auto-flagged config for its event id and, for exposures, a page entry
 * matching the activity's local class name.
 */
package com.vivo.vcode.impl.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcode.executor.TaskExecutor;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PageExposureTracker {
    private static final String tag = RuleUtil.genTag(PageExposureTracker.class);
    /**
     * Number of activities started and not yet stopped, and its transitions through zero trigger
     * the launch and exit events.
     */
    private final AtomicInteger activeCount = new AtomicInteger();

    private boolean started;


    /**
     * Resume timestamp in milliseconds keyed by Activity task id, so there is at most one pending
     * start time per task.
     */
    private final Map<Integer, Long> startTimes = new ConcurrentHashMap<>();
    /**
     * Local class name of the most recently resumed activity. Background tasks read it when they
     * run, not when they were submitted.
     */
    private String currentPage;
    /**
     * Static, so the one value is shared and is replaced by each start call.
     */
    private static String appId;
    private static final PageExposureTracker instance = new PageExposureTracker();

    public static PageExposureTracker getInstance() {
        return instance;
    }

    private PageExposureTracker() {
    }

    /**
     * appId is stored before the started check, so a repeat call changes the appId used by later
     * events while keeping the single callback registration. A null app leaves the tracker
     * unstarted, so a later call can still register.
     */
    public synchronized void start(final Application app, String appId) {
        this.appId=appId;
        if (started) {
            return;
        }
        if (app == null) {
            return;
        }
        //Activity 生命周期观测者初始化
        LogUtil.i(tag, "start activity observer");
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        started = true;
    }

    public String getPage() {
        return currentPage;
    }
    /**
     * Activity 生命周期的观察者，跟踪页面的暴露，作为自动埋点的触发条件
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // 暂不处理
        }

        @Override
        public void onActivityStarted(final Activity activity) {
            LogUtil.d(tag, " start : " + activity.getLocalClassName() + " and count = " + activeCount.get());
            // getAndIncrement returns the old value, so only the first start after all activities
            // stopped (count 0 → 1) posts the launch task. A second activity opening on top sees 1
            // and sends nothing.
            if (activeCount.getAndIncrement() == 0) {
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        String eventId;
                        if (SystemUtil.isFirstLaunch(appId)) {
                            eventId = CommonEventUtil.getPubFirstLaunchEventId(appId);
                        } else {
                            eventId = CommonEventUtil.getLaunchEventId(appId);
                        }
                        if(isAutoEvent(eventId)){
                            Map<String, String> params = new HashMap<>();
                            PublicEvent fe = new PublicEvent(appId, eventId, params);
                            // The page is whatever onActivityResumed last stored when the task
                            // runs, and it can be null if no activity has resumed yet.
                            params.put("page", currentPage);
                            Tracker.onPublicEvent(fe);
                        }

                    }
                });
            }
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            LogUtil.d(tag, " resume : " + activity.getLocalClassName());
            currentPage = activity.getLocalClassName();
            // The timestamp is taken on the callback thread before the asynchronous work, so the
            // later duration excludes executor delay.
            startTimes.put(activity.getTaskId(), System.currentTimeMillis());
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {

                    String eventId = CommonEventUtil.getExposureEventId(appId);
                    ModuleConfig.PageConfig pageConfig = findPageConfig(activity, eventId);
                    if (pageConfig != null) {
                        // Type "1" marks a page whose exposure is sent on pause with a duration,
                        // so nothing is sent here. Any other type, including null, sends a resume
                        // exposure without a duration.
                        if ("1".equals(pageConfig.getExposureType())){
                            LogUtil.d(tag, " exposure is after , can not excute ");
                            return;
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("page",currentPage);
                        PublicEvent event = new PublicEvent(appId, eventId, params);
                        Tracker.onPublicEvent(event);
                    }

                }
            });

        }

        @Override
        public void onActivityPaused(final Activity activity) {
            LogUtil.d(tag, " pause : " + activity.getLocalClassName());
            final Long startTime = startTimes.remove(activity.getTaskId());
            final long pauseTime = System.currentTimeMillis();
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    String eventId = CommonEventUtil.getExposureEventId(appId);
                    ModuleConfig.PageConfig pageConfig = findPageConfig(activity, eventId);
                    if (pageConfig != null) {
                        // Type "0" means exposure is sent on resume only; the stored start time has
                        // already been taken out of the map when the pause was seen.
                        if ("0".equals(pageConfig.getExposureType())){
                            LogUtil.d(tag, " exposure is before , can not excute ");
                            return;
                        }
                        // A pause with no stored resume time for this task produces no event.
                        if (startTime == null) {
                            LogUtil.d(tag, " exposure have not start time , can not excute ");
                            return;
                        }
                        // For example, a resume at 1000 ms and a pause at 4500 ms give duration
                        // "3500". The page name comes from the pausing activity, not from
                        // currentPage.
                        long duration = pauseTime - startTime;
                        Map<String, String> params = new HashMap<>();
                        params.put("page",activity.getLocalClassName());
                        params.put("duration", String.valueOf(duration));
                        PublicEvent fe = new PublicEvent(appId, eventId, params);
                        Tracker.onPublicEvent(fe);
                    }
                }
            });
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.d(tag, " stop : " + activity.getLocalClassName() + " and count = " + activeCount.get());
            // Only the stop that brings the count back to 0 posts the exit event. Stopping one of
            // two visible activities leaves 1 and sends nothing.
            if (activeCount.decrementAndGet() == 0) {
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        String eventId = CommonEventUtil.getExitEventId(appId);
                        if(isAutoEvent(eventId)){
                            Map<String, String> params = new HashMap<>();
                            PublicEvent fe = new PublicEvent(appId, eventId, params);
                            params.put("page",currentPage);
                            Tracker.onPublicEvent(fe);
                        }
                    }
                });
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // 暂不处理
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // 暂不处理
        }
    };

    /**
     * 根据activity和eventId确定config.PageConfig信息。
     *
     * @return null if not exit eventConfig or pageConfig
     */
    private ModuleConfig.PageConfig findPageConfig(Activity activity, String eventId) {
        if (!TrackerConfig.isTrackerEnabled()) {
            return null;
        }

        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(appId, eventId);
        if (eventConfig == null) {
            LogUtil.w(tag, " eventConfig is null , eventId = " + eventId);
            return null;
        }

        if (!"1".equals(eventConfig.getAutoFlag())) {
            LogUtil.w(tag, " eventConfig is not auto , eventId = " + eventId);
            return null;
        }

        List<ModuleConfig.PageConfig> pageConfigs = eventConfig.getPageConfigs();
        if (pageConfigs == null || pageConfigs.size() == 0) {
            LogUtil.w(tag, " pageConfigs is null , eventId = " + eventId);
            return null;
        }

        String className = activity.getLocalClassName();
        for (ModuleConfig.PageConfig pageConfig : pageConfigs) {
            if (className.equals(pageConfig.getPageName())) {
                return pageConfig;
            }
        }

        LogUtil.w(tag, " pageConfigs is not exit , eventId = " + eventId);
        return null;

    }
    /**
     * Applies the same event-config and auto-flag checks as findPageConfig, but without the
     * tracker-enabled check or page matching. Launch and exit events depend only on this.
     */
    private boolean isAutoEvent(String eventId){
        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(appId, eventId);
        if (eventConfig == null) {
            androidx.recyclerview.widget.b_2.c(" eventConfig is null , eventId = ", eventId, tag);
            return false;
        }

        if (!"1".equals(eventConfig.getAutoFlag())) {
            androidx.recyclerview.widget.b_2.c(" eventConfig is not auto , eventId = ", eventId, tag);
            return false;
        }
        return true;
    }
}
