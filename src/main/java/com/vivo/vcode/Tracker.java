/*
 * Exposes a static, non-instantiable entry point that hands each reporting call to a background
 * executor. Event methods first check their argument on the caller's thread, fill an empty module
 * id from TrackerConfig, and drop the event with an error log when RuleUtil rejects the module or
 * event id. Each accepted call posts a Runnable to ExecutorHolder.helper, which reads
 * TrackerHolder.tracker only when it runs and does nothing while that field is null, so calls
 * posted before a tracker is set are lost. The registerWebview overloads and setUserTag work
 * directly, without the executor.
 */
package com.vivo.vcode;

import android.content.ComponentName;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcode.interf.ITracker;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import androidx.annotation.Keep;

import executor.ExecutorHolder;

import usertag.UserTagHolder;

import bridge.JsBridge;

import bridge.V5WebBridge;

import vivo.tracker.TrackerHolder;

@Keep
public final class Tracker {

    public static final String OPERATION_TYPE = "vcode_operation_type";
    public static final String TYPE_CACHE = "1";
    public static final String TYPE_BATCH = "2";
    public static final String TIME_EXC = "_time_exc";
    public static final String TIME_EXC_VALUE = "1";

    private static final String TAG = RuleUtil.genTag(Tracker.class);

    private Tracker() {
    }

    /**
     * Turns on JavaScript and DOM storage on the given view and exposes a new JsBridge to page
     * scripts under the name report; the bridge's webView field is set only after the interface is
     * added.
     */
    public static void registerWebview(WebView webView) {
        JsBridge jsBridge = new JsBridge();
        jsBridge.webView = null;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 添加JS接口
        webView.addJavascriptInterface(jsBridge, "report");
        jsBridge.webView = webView;
    }

    /**
     * Same idea for the alternate WebView type, leaving the wiring to V5WebBridge.bind.
     */
    public static void registerWebview(com.vivo.v5.webkit.WebView webView) {
        V5WebBridge v5WebBridge = new V5WebBridge();
        v5WebBridge.webView = null;
        v5WebBridge.bind(webView);
    }

    /**
     * Written straight into the shared static UserTagHolder.userTag on the caller's thread, with
     * no executor hop and no check, so null or empty values are kept as given.
     */
    public static void setUserTag(String userTag) {
        UserTagHolder.userTag = userTag;
    }

    // 直接返回传入的默认值
    public static boolean isEventEnabled(String moduleId, String eventId, boolean controlled) {
        return controlled;
    }

    public static void onSingleEvent(final SingleEvent singleEvent) {
        if (singleEvent == null) {
            LogUtil.e(TAG, "invalid parameters onSingleEvent");
            return;
        }
        // An empty or null module id is replaced on the caller's own event object with
        // TrackerConfig's module id, then read back so the legality check sees the stored value.
        String moduleId = singleEvent.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            singleEvent.setModuleId(TrackerConfig.getModuleId());
            moduleId = singleEvent.getModuleId();
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "onSingleEvent invalid moduleId:" + moduleId);
            return;
        }
        String eventId = singleEvent.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, "onSingleEvent invalid eventId:" + eventId);
            return;
        }
        // The same event object is handed to the worker, so the caller changing it after this call
        // can change what the tracker receives; the full event is logged only in sensitive-log
        // test mode.
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "singleEvent:" + singleEvent);
                    }
                    tracker.onSingleEvent(singleEvent);
                }
            }
        });

    }

    public static void onPublicEvent(final PublicEvent publicEvent) {
        if (publicEvent == null) {
            LogUtil.e(TAG, "invalid parameters onPublicEvent");
            return;
        }
        String moduleId = publicEvent.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            publicEvent.setModuleId(TrackerConfig.getModuleId());
            moduleId = publicEvent.getModuleId();
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "onPublicEvent invalid moduleId:" + moduleId);
            return;
        }
        String eventId = publicEvent.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, "onPublicEvent invalid eventId:" + eventId);
            return;
        }

        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "publicEvent:" + publicEvent);
                    }
                    SingleEvent singleEvent = null;
                    // Both branches pass the event's params (null in the first), so the
                    // SingleEvent carries module id, event id, zero for the two numeric arguments
                    // and the params; control is not forwarded.
                    if (publicEvent.getParams() == null && publicEvent.getControl() == null) {
                        singleEvent = new SingleEvent(publicEvent.getModuleId(), publicEvent.getEventId(), 0, 0, null);
                    } else {
                        singleEvent = new SingleEvent(publicEvent.getModuleId(), publicEvent.getEventId(), 0, 0, publicEvent.getParams());
                    }
                    tracker.onSingleEvent(singleEvent);
                }
            }
        });

    }

    /**
     * Same checks as onSingleEvent, but the worker never logs the event.
     */
    public static void onTraceEvent(TraceEvent traceEvent) {
        if (traceEvent == null) {
            LogUtil.e(TAG, "event is null onTraceEvent");
            return;
        }

        String moduleId = traceEvent.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            traceEvent.setModuleId(TrackerConfig.getModuleId());
            moduleId = traceEvent.getModuleId();
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "onTraceEvent invalid moduleId:" + moduleId);
            return;
        }
        String eventId = traceEvent.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, "onTraceEvent invalid eventId:" + eventId);
            return;
        }
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    tracker.onTraceEvent(traceEvent);
                }
            }
        });
    }

    public static void onDataEvent(final DataEvent dataEvent) {
        // Unlike the other event methods, data events are refused outright while tracking is
        // disabled in TrackerConfig.
        if (!TrackerConfig.isTrackerEnabled()) {
            LogUtil.e(TAG, "tracker not enable!");
            return;
        }


        // A payload must be present with a file name, and its byte length must pass
        // RuleUtil.isLegalFileSize; these checks come before the module id is touched, so a
        // rejected event is left unchanged.
        if (dataEvent == null || dataEvent.getData() == null || dataEvent.getFileName() == null || !RuleUtil.isLegalFileSize(dataEvent.getData().length)) {
            LogUtil.e(TAG, "onDataEvent data is invalid!");
            return;
        }

        String moduleId = dataEvent.getModuleId();
        if (TextUtils.isEmpty(moduleId)) {
            dataEvent.setModuleId(TrackerConfig.getModuleId());
            moduleId = dataEvent.getModuleId();
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(TAG, "onDataEvent invalid moduleId:" + moduleId);
            return;
        }
        String eventId = dataEvent.getEventId();
        if (!RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, "onDataEvent invalid eventId:" + eventId);
            return;
        }
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(TAG, "dataEvent:" + dataEvent);
                    }
                    tracker.onDataEvent(dataEvent);
                }
            }
        });
    }

    /**
     * 手动触发上报
     */
    public static void manualReport() {
        // Only asks the tracker to report; returns at once and does nothing if no tracker is set
        // by the time the task runs.
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    tracker.manualReport();
                }
            }
        });

    }

    public static void onResume(ComponentName componentName) {
        // Stamps the call with wall-clock time and uptime on the caller's thread, so the recorded
        // moment is when the call is made, not when the worker runs.
        onResume(componentName, System.currentTimeMillis(), SystemClock.uptimeMillis());
    }

    public static void onResume(final ComponentName componentName, final long time, final long running) {
        if (componentName == null) {
            return;
        }
        // A null component or a non-positive time or uptime drops the call silently, without a log
        // line.
        if (time <= 0) {
            return;
        }
        if (running <= 0) {
            return;
        }
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                // Only onResume and onPause catch Throwable inside the task, so an error from the
                // tracker here is logged instead of escaping into the executor.
                try {
                    ITracker tracker = TrackerHolder.tracker;
                    if (tracker != null) {
                        tracker.onResume(componentName, time, running);
                    }
                } catch (Throwable t) {
                    LogUtil.e(TAG, "onResume error " + t.getMessage());
                }
            }
        });
    }


    public static void onPause(ComponentName componentName) {
        // Same caller-thread timing capture as onResume(ComponentName).
        onPause(componentName, System.currentTimeMillis(), SystemClock.uptimeMillis());
    }


    public static void onPause(final ComponentName componentName, final long time, final long running) {
        if (componentName == null) {
            return;
        }
        if (time <= 0) {
            return;
        }
        if (running <= 0) {
            return;
        }

        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ITracker tracker = TrackerHolder.tracker;
                    if (tracker != null) {
                        tracker.onPause(componentName, time, running);
                    }
                } catch (Throwable t) {
                    LogUtil.e(TAG, "onPause error " + t.getMessage());
                }
            }
        });
    }


    public static void onAccountSignIn(final String id, final int loginType) {
        // An id of 0 to 63 characters is accepted, so an empty id passes; 64 or more is rejected.
        if (id == null || id.length() >= 64) {
            LogUtil.e(TAG, "onAc invalid id: " + id);
            return;
        }
        // Login types from 0 to 9998 are accepted.
        if (loginType < 0 || loginType >= 9999) {
            LogUtil.e(TAG, "onAc invalid type: " + loginType);
            return;
        }

        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    // Unlike onResume, the three timestamps are taken on the worker thread when
                    // the task runs, so they can lag behind the actual sign-in call.
                    tracker.onAccountSignIn(id, loginType, System.currentTimeMillis(), SystemClock.uptimeMillis(), SystemClock.elapsedRealtime());
                }
            }
        });
    }

    public static void onAccountSignOut() {
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    // Sign-out takes no arguments and timestamps on the worker thread, the same
                    // way as sign-in.
                    tracker.onAccountSignOut(System.currentTimeMillis(), SystemClock.uptimeMillis(), SystemClock.elapsedRealtime());
                }
            }
        });
    }

    public static void onExit() {
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                ITracker tracker = TrackerHolder.tracker;
                if (tracker != null) {
                    tracker.onExit();
                }
            }
        });
    }

    public static void onKillProcess() {
        ExecutorHolder.helper.execute(new Runnable() {
            @Override
            public void run() {
                // Assigning the holder's tracker to IKillProcess compiles only because its
                // declared type is also an IKillProcess, so the same shared instance handles this
                // call.
                IKillProcess killProcess = TrackerHolder.tracker;
                if (killProcess != null) {
                    killProcess.onKillProcess();
                }
            }
        });
    }

}
