/*
 * Receives the SDK's public tracking calls and routes them. Each event method resolves the module
 * through ModuleIdManager, records a trigger with QualityManager and the first-launch listener,
 * and mirrors the event to PCConnUtil. It then applies the admission check in isOk2Call
 * (registered module type, loaded config, rate limit) and hands the event either to EventTransfer,
 * over binder, or to the local EventRouter. The lifecycle and account callbacks act only while
 * TrackerConfigImpl reports tracking enabled. Because several paths call
 * TrackerConfigImpl.getInstance(), that instance must be constructed before these methods run.
 */
package com.vivo.vcodeimpl;

import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.v5.webkit.WebView;
import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.core.OperationManager;
import com.vivo.vcodeimpl.core.EventRouter;
import com.vivo.vcodeimpl.event.EventTriggerListener;
import com.vivo.vcodeimpl.event.account.AccountEventTracker;
import com.vivo.vcodeimpl.event.launch.FirstLaunchManager;
import quality.QualityManager;
import com.vivo.vcodeimpl.event.session.duration.DurationEvent;
import com.vivo.vcodeimpl.jsbridge.DomStorageReportJsBridge;
import com.vivo.vcodeimpl.jsbridge.ReportJsBridge;
import com.vivo.vcodeimpl.ratelimit.RequestRateLimiter;
import com.vivo.vcodeimpl.log.SafeLog;
import com.vivo.vcodeimpl.process.KillProcessManager;
import com.vivo.vcodetransfer.EventTransfer;

import java.util.Map;

@Keep
public final class TrackerImpl implements ITracker {
    private final static String TAG = RuleUtil.genTag(TrackerImpl.class);
    /**
     * Obtained from FirstLaunchManager.getInstance(), the same accessor TrackerConfigImpl uses for
     * its first-launch listener.
     */
    private final EventTriggerListener mEventTriggerListener;
    private static TrackerImpl sInstance;

    /**
     * Publishes itself as the static instance, so the last TrackerImpl constructed is the one
     * getInstance returns.
     */
    public TrackerImpl() {
        sInstance = this;
        mEventTriggerListener = FirstLaunchManager.getInstance();
    }

    public static TrackerImpl getInstance() {
        return sInstance;
    }

    /**
     * 判断是否用binder上报数据
     *
     * @return 数据上报方式
     */
    private static boolean isByBinder(ModuleInfo moduleInfo) {
        // Running inside the AIE package always means local routing, checked before any module
        // type. This dereferences TrackerConfigImpl's instance, which must already exist.
        if (SystemUtil.isAIEPackage(TrackerConfigImpl.getInstance().getContext())) {
            return false;
        }
        if (moduleInfo.getType() == 2) {
            return true;
        }
        // By the time this runs, isOk2Call has already rejected type 0, so a registered module of
        // type 1, 2 or 3 goes over binder and any other type goes to EventRouter.
        final int type = ModuleIdManager.getModuleType(moduleInfo.getModuleId());
        return type == 1 || type == 2 || type == 3;
    }

    /**
     * Checks run in order: unknown module type, then missing config, then the rate-limit bypass,
     * then the rate limit. Events whose params OperationManager classes as type one or two, and
     * quality events, skip RequestRateLimiter entirely, though they still need a registered module
     * and a config.
     */
    private static boolean isOk2Call(String moduleId, String eventName, Map<String, String> params) {
        if (ModuleIdManager.getModuleType(moduleId) == 0) {
            LogUtil.e(TAG, "illegal moduleId, plz check your meta-data!");
            return false;
        }
        final ModuleConfig config = ConfigManager.getInstance().getConfig(moduleId);
        if (config == null) {
            LogUtil.e(TAG, "isOk2Call config is NULL!");
            return false;
        }
        if (OperationManager.getInstance().isTypeOneOrTwo(params) ||
                CommonEventUtil.isQualityEvent(eventName)) {
            if (TestUtil.isInnerTestMode()) {
                LogUtil.d(TAG, " event is batch");
            }
            return true;
        }
        // The module's configured frequency is the limit. A negative result drops the event and
        // reports a discard to QualityManager with code 7 and the event name.
        int limitRate = RequestRateLimiter.getInstance().checkLimit(moduleId, config.getModule().getFrq());
        if (limitRate < 0) {
            LogUtil.e(TAG, "apiCall, " + moduleId + " too frequently, return");
            QualityManager.getInstance().onDiscardWithDetail(moduleId, 7, eventName);
            return false;
        }
        return true;
    }

    @Override
    public void manualReport() {
        // Only asks EventRouter to schedule its tasks; nothing is sent from this thread here.
        EventRouter.getInstance().scheduleTasks();
    }

    @Override
    public void onDataEvent(DataEvent dataEvent) {
        // An unknown module id drops the event before any trigger is recorded. The in-process
        // check is logged only in inner test mode.
        ModuleInfo moduleInfo = ModuleIdManager.getModule(dataEvent.getModuleId());
        if (moduleInfo == null) {
            if (TestUtil.isInnerTestMode()) {
                LogUtil.e(TAG, " moduleId " + dataEvent.getModuleId() + " invalid and is main " + SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext()));
            }
            LogUtil.e(TAG, "moduleId invalid!! plz check your meta-data! plz make sure you call init() first!");
            return;
        }
        //事件触发参数上报
        QualityManager.getInstance().onEventTrigger(dataEvent.getModuleId(), dataEvent.getEventId());

        // The trigger counters and the listener fire before admission, so an event later rejected
        // by isOk2Call or diverted to OperationManager has still been counted.
        if (mEventTriggerListener != null) {
            mEventTriggerListener.onEventTriggered(dataEvent.getEventId());
        }

        //pc调试功能
        PCConnUtil.dataReport(dataEvent, 0, null);
        // Data events of this kind leave here for OperationManager and never reach isOk2Call or
        // the rate limiter.
        if (OperationManager.getInstance().isTypeOneOrTwo(dataEvent.getParams())) {
            OperationManager.getInstance().onDataEvent(dataEvent);
            return;
        }
        if (!isOk2Call(dataEvent.getModuleId(), dataEvent.getEventId(), dataEvent.getParams())) {
            return;
        }
        // The byte length is read from getData(), so a data event sent over binder must carry
        // non-null data.
        if (isByBinder(moduleInfo)) {
            LogUtil.d(TAG, "use binder");
            EventTransfer.getInstance().dataEvent(dataEvent.getModuleId(),
                    dataEvent.getEventId(), dataEvent.getFileName(),
                    dataEvent.getData(), dataEvent.getData().length);
            return;
        }
        EventRouter.getInstance().onDataEvent(moduleInfo, dataEvent);
    }

    /**
     * Follows the same steps as onDataEvent, except that no OperationManager diversion happens, so
     * every single event goes through isOk2Call.
     */
    @Override
    public void onSingleEvent(SingleEvent singleEvent) {
        final String tag = TAG;
        SafeLog.logDebug(tag, "onSingleEvent in " + singleEvent.getEventId());
        ModuleInfo moduleInfo = ModuleIdManager.getModule(singleEvent.getModuleId());
        if (moduleInfo == null) {
            if (TestUtil.isInnerTestMode()) {
                LogUtil.e(tag, " moduleId " + singleEvent.getModuleId() + " invalid and is main " + SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext()));
            }
            LogUtil.e(tag, "moduleId invalid!! plz check your meta-data! plz make sure you call init() first!");
            return;
        }
        //事件触发参数上报
        QualityManager.getInstance().onEventTrigger(singleEvent.getModuleId(), singleEvent.getEventId());

        if (mEventTriggerListener != null) {
            mEventTriggerListener.onEventTriggered(singleEvent.getEventId());
        }

        //pc调试功能
        PCConnUtil.singleReport(singleEvent, 0, null);
        if (!isOk2Call(singleEvent.getModuleId(), singleEvent.getEventId(), singleEvent.getParams())) {
            return;
        }
        if (isByBinder(moduleInfo)) {
            LogUtil.d(tag, "use binder");
            EventTransfer.getInstance().singleEvent(singleEvent.getModuleId(),
                    singleEvent.getEventId(), singleEvent.getStartTime(),
                    singleEvent.getDuration(), singleEvent.getAllParams());
            return;
        }
        EventRouter.getInstance().onSingleEvent(moduleInfo, singleEvent);
    }

    @Override
    public void onTraceEvent(TraceEvent traceEvent) {
        final String tag = TAG;
        // Same pipeline as onSingleEvent. On the binder path it forwards the pierce params
        // separately from the ordinary params.
        SafeLog.logDebug(tag, "onTraceEvent in " + traceEvent.getEventId());
        ModuleInfo moduleInfo = ModuleIdManager.getModule(traceEvent.getModuleId());
        if (moduleInfo == null) {
            if (TestUtil.isInnerTestMode()) {
                LogUtil.e(tag, " moduleId " + traceEvent.getModuleId() + " invalid and is main " + SystemUtil.isAIEMainProcess(TrackerConfigImpl.getInstance().getContext()));
            }
            LogUtil.e(tag, "moduleId invalid!! plz check your meta-data! plz make sure you call init() first!");
            return;
        }
        //事件触发参数上报
        QualityManager.getInstance().onEventTrigger(traceEvent.getModuleId(), traceEvent.getEventId());

        if (mEventTriggerListener != null) {
            mEventTriggerListener.onEventTriggered(traceEvent.getEventId());
        }
        //pc调试功能
        PCConnUtil.traceReport(traceEvent, 0, null);
        if (!isOk2Call(traceEvent.getModuleId(), traceEvent.getEventId(), traceEvent.getParams())) {
            return;
        }
        if (isByBinder(moduleInfo)) {
            LogUtil.d(tag, "use binder");
            EventTransfer.getInstance().traceEvent(traceEvent.getModuleId(),
                    traceEvent.getEventId(), traceEvent.getPierceParams(),
                    traceEvent.getParams());
            return;
        }
        EventRouter.getInstance().onTraceEvent(moduleInfo, traceEvent);
    }

    @Override
    public void onAccountSignIn(String openId, int openIdType, long registerTime, long loginTime, long currentTime) {
        // Sign-in and sign-out reach AccountEventTracker only while tracking is enabled; otherwise
        // they are dropped silently.
        if (TrackerConfigImpl.getInstance().isTrackerEnabled()) {
            AccountEventTracker.getInstance().onAccountEventBegin(openId, openIdType, registerTime, loginTime, currentTime);
        }
    }

    @Override
    public void onAccountSignOut(long registerTime, long loginTime, long currentTime) {
        if (TrackerConfigImpl.getInstance().isTrackerEnabled()) {
            AccountEventTracker.getInstance().onAccountEventEnd(registerTime, loginTime, currentTime);
        }
    }

    @Override
    public void onExit() {
        // Stops EventRouter without checking the tracking flag.
        EventRouter.getInstance().stop();
    }

    @Override
    public void onKillProcess() {
        // Delegates to KillProcessManager only when tracking is enabled.
        if (TrackerConfigImpl.getInstance().isTrackerEnabled()) {
            LogUtil.d(TAG, "onKillProcess");
            KillProcessManager.getInstance().onKillProcess();
        }
    }

    @Override
    public void onPause(ComponentName componentName, long firstFieldSeq, long usageStatValue) {
        // The component name only has to be non-null; its value is not otherwise used. The Context
        // overload below behaves the same way.
        if (TrackerConfigImpl.getInstance().isTrackerEnabled()
                && componentName != null) {
            EventRouter.getInstance().onScreenOff();
            // Ends the duration measurement begun in onResume, passing the same sequence and usage
            // values through to DurationEvent.
            if (TrackerConfigImpl.getInstance().isActivityDurationAutoStatEnabled()) {
                DurationEvent.getInstance().end(firstFieldSeq, usageStatValue);
            }
        }
    }

    @Override
    public void onPause(Context context, long firstFieldSeq, long usageStatValue) {
        if (TrackerConfigImpl.getInstance().isTrackerEnabled()
                && context != null) {
            EventRouter.getInstance().onScreenOff();
            if (TrackerConfigImpl.getInstance().isActivityDurationAutoStatEnabled()) {
                DurationEvent.getInstance().end(firstFieldSeq, usageStatValue);
            }
        }
    }

    @Override
    public void onResume(ComponentName componentName, long firstFieldSeq, long usageStatValue) {
        if (TrackerConfigImpl.getInstance().isTrackerEnabled()
                && componentName != null) {
            // Mirrors onPause: it signals screen-on to EventRouter and begins a duration
            // measurement when automatic duration stats are enabled.
            EventRouter.getInstance().onScreenOn();
            if (TrackerConfigImpl.getInstance().isActivityDurationAutoStatEnabled()) {
                DurationEvent.getInstance().begin(firstFieldSeq, usageStatValue);
            }
        }
    }

    @Override
    public void onResume(Context context, long firstFieldSeq, long usageStatValue) {
        if (TrackerConfigImpl.getInstance().isTrackerEnabled()
                && context != null) {
            EventRouter.getInstance().onScreenOn();
            if (TrackerConfigImpl.getInstance().isActivityDurationAutoStatEnabled()) {
                DurationEvent.getInstance().begin(firstFieldSeq, usageStatValue);
            }
        }
    }

    @Override
    public void setUserTag(String userTag) {
    }

    /**
     * Takes the vivo v5 WebView and binds a new ReportJsBridge on every call.
     */
    @Override
    public void registerWebView(WebView webView) {
        ReportJsBridge reportJsBridge = new ReportJsBridge();
        reportJsBridge.bindWebView(webView);
    }

    /**
     * Takes the platform android.webkit.WebView and binds a DomStorageReportJsBridge instead;
     * despite the near-identical names, the two methods differ only in parameter type and bridge
     * class.
     */
    @Override
    public void registerWebview(android.webkit.WebView webView) {
        DomStorageReportJsBridge domStorageReportJsBridge = new DomStorageReportJsBridge();
        domStorageReportJsBridge.bindWebView(webView);
    }

}
