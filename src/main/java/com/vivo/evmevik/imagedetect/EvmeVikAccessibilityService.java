/*
 * Accessibility service that finds an image node under the item a screen reader points at and
 * hands it to an image detector, while touch exploration is on and the in-screen image description
 * switch is set. onAccessibilityEvent routes window-state, content-change, accessibility-focus and
 * touch-end events to handlers that share currentEvent, currentActivity and pendingEvent. Three of
 * those paths can end in the static recognizeNodeInfo, which throttles and filters under a lock on
 * the service. onServiceConnected must run first: it initializes the detector manager, starts the
 * keep-alive timer, caches the AccessibilityManager that recognizeNodeInfo needs and registers the
 * audio playback callback, and onDestroy and onInterrupt undo these steps.
 */
package com.vivo.evmevik.imagedetect;

import app.compat.StringLogHelper;

import util.AccessibilityNodeUtils;
import util.LogUtils;
import util.ServiceListUtils;

import callback.DetectorProvider;
import callback.ExecutorCallback;

import recognition.AudioExecutor;
import recognition.BlackLists;
import recognition.DetectorManager;
import recognition.PlaybackCallback;
import recognition.ViewFilter;

import android.accessibilityservice.AccessibilityService;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import app.lazy.LazyValue;

import collections.CollectionUtils;

import com.google.gson.internal.m_2;
import com.tencent.mmkv.MMKV;

import detector.DetectCache;
import detector.ImageDetector;

import keeplive.ABEPowerKeepLiver;

import status.ServiceStatus;

import text.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class EvmeVikAccessibilityService extends AccessibilityService {
    private static final String TAG = "EvmeVikAccessibilityService";

    /**
     * Copy of the latest accessibility-focus event; it is cleared on each window-state change, and
     * its source is compared with later content changes and touch-end focus to decide whether to
     * recognise again.
     */
    public AccessibilityEvent currentEvent;
    /**
     * Trimmed activity name from the latest window-state event that has a source node;
     * isBlacklisted checks it against the activity blacklist.
     */
    public String currentActivity;
    /**
     * Stays null until onServiceConnected; while it is null, recognizeNodeInfo never gets past the
     * touch-exploration check.
     */
    public AccessibilityManager accessibilityManager;
    public AudioExecutor executor;
    /**
     * Start time of the last recognition in epoch milliseconds; the initial -1 lets the first call
     * pass the 1000 ms throttle, since the difference is then the whole current time.
     */
    public long lastRecognizeTime = -1;
    /**
     * Lazily supplies the DetectorManager, which is initialized on connect, released on destroy or
     * interrupt, and asked for a detector for each image node.
     */
    public final LazyValue detectorLazy = m_2.U(DetectorProvider.INSTANCE);
    /**
     * Set true when an image node is sent for detection, and false when the node has no image
     * node.
     */
    public boolean isRecognizing;
    /**
     * Volatile because both the event handlers and recognizeNodeInfo write it; it holds the latest
     * touch-end event and is cleared once a recognition starts.
     */
    public volatile AccessibilityEvent pendingEvent;
    public ABEPowerKeepLiver powerKeepLiver;

    /**
     * Built with this service and attached as the listener of the AudioExecutor created in
     * onServiceConnected.
     */
    public final ExecutorCallback executorListener = new ExecutorCallback(this);


    /**
     * The package check compares the package name of the active window's app.
     */
    public final boolean isBlacklisted(){
        // With no active window root, foregroundPackage is null, and the package check matches
        // only if the package blacklist holds null.
        AccessibilityNodeInfo root = getRootInActiveWindow();
        String foregroundPackage = root != null && root.getPackageName() != null ? root.getPackageName().toString() : null;
        if (((ArrayList) BlackLists.packageBlackList.getValue()).contains(foregroundPackage)) {
            LogUtils.debug(TAG, "package in blacklist :" + foregroundPackage);
            return true;
        }
        // The activity check uses currentActivity, which comes from the last window-state event
        // rather than from the active window root.
        ArrayList arrayList = (ArrayList) BlackLists.activityBlackList.getValue();
        if (!CollectionUtils.contains(arrayList, currentActivity)){
            return false;
        }
        LogUtils.debug(TAG, "activity in blacklist :" + currentActivity);
        return true;
    }
    public final void handleFocusEvent(AccessibilityEvent event) {
        // The event is stored before the focus lookup, so it stays recorded even when no node has
        // accessibility focus.
        pendingEvent = event;
        AccessibilityNodeInfo findFocus = findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY);
        if (findFocus == null) {
            LogUtils.debug(TAG, "node info is null");
            return;
        }
        LazyValue utils = AccessibilityNodeUtils.lazyInstance;
        // Recognition happens only when the node holding accessibility focus is the source of the
        // last focus event.
        if (AccessibilityNodeUtils.isSameNode(findFocus, currentEvent != null ? currentEvent.getSource() : null)) {
            LogUtils.debug(TAG, "focusEvent: " + currentEvent);
            LogUtils.debug(TAG, "onTouchInterActionEnd: " + findFocus);
            // A screen reader must also be active, as on the focus-event path in
            // onAccessibilityEvent.
            if (AccessibilityNodeUtils.isScreenReaderActive()) {
                // The string is not used; a null package name throws here, and the catch in
                // onAccessibilityEvent receives the exception.
                findFocus.getPackageName().toString();
                recognizeNodeInfo(EvmeVikAccessibilityService.this, findFocus);
            }
        }
    }
    public final void handleContentChange(AccessibilityEvent event) {
        // Content changes are ignored until a focus event has been seen, and again after a
        // window-state change clears currentEvent.
        if (event != null && currentEvent != null) {
            LazyValue utils = AccessibilityNodeUtils.lazyInstance;

            // Only changes whose source is the node from the last focus event trigger recognition;
            // other window content changes are skipped.
            if (AccessibilityNodeUtils.isSameNode(currentEvent.getSource(), event.getSource())) {
                LogUtils.debug(TAG, "focusEvent: " + currentEvent);
                LogUtils.debug(TAG, "onWindowContentChange:" + event);
                event.getPackageName().toString();
                // Unlike the other two recognition paths, this one does not check
                // isScreenReaderActive first.
                recognizeNodeInfo(this, event.getSource());
            }
        }
    }
    public final void handleWindowStateChange(AccessibilityEvent event) {
        // Clearing currentEvent on each window-state event stops content changes from matching a
        // node of the previous window until a new focus event arrives.
        currentEvent = null;
        int viewFilterFlag = ViewFilter.filterFlag;
        Intrinsics.checkNotNullParameter(event, "event");
        // The type is checked again here, so for any other event type the method only clears
        // currentEvent.
        if (event.getEventType() == 32) {
            // Packages in the window-change blacklist leave ViewFilter.currentPage unchanged.
            if (CollectionUtils.contains((ArrayList) ViewFilter.windowChangeBlackList.getValue(), event.getPackageName())) {
                LogUtils.debug("ViewFilter", "mWindowChangeBlackList :" + event.getPackageName());
            } else {
                event.getPackageName().toString();
                CharSequence className = event.getClassName();
                // An event for the page already recorded changes nothing; otherwise the new class
                // name, or null when there is none, becomes ViewFilter.currentPage.
                if (Intrinsics.areEqual(ViewFilter.currentPage, className != null ? className.toString() : null)) {
                    LogUtils.debug("ViewFilter", "is compare page,return");
                } else {
                    ViewFilter.currentPage = className != null ? className.toString() : null;
                    LogUtils.debug("ViewFilter", "onActivity change:" + ViewFilter.currentPage);
                }
            }
        }
    }
    public final void updateCurrentActivity(AccessibilityEvent event) {
        try {
            // Events without a source node leave currentActivity as it was for the previous
            // window.
            if (event.getSource() != null) {
                LazyValue utils = AccessibilityNodeUtils.lazyInstance;
                String activity = AccessibilityNodeUtils.getActivityName(event);
                // A null activity name stores null; otherwise the name passes through
                // StringUtils.trim before it is stored.
                currentActivity = activity != null ? StringUtils.trim(activity).toString() : null;
                LogUtils.debug(TAG, "onAccessibilityEvent current Activity: " + currentActivity);
            }
        } catch (Exception e) {
            // The assignment is the last step in the try, so a failure while resolving the name
            // leaves currentActivity unchanged and the rest of the event handling still runs.
            StringLogHelper.logException(e, new StringBuilder("setCurrentActivity: "), TAG);
        }
    }
    public final void unregisterExecutor() {
        LogUtils.debug(TAG, "unRegisterExecutor");
        AudioExecutor executor = this.executor;
        if (executor != null) {
            // Only the playback callback is unregistered; the executor and its listener stay in
            // place, so onServiceConnected reuses them on a later connect.
            PlaybackCallback callback = executor.playbackCallback;
            if (callback != null) {
                try {
                    // Errors here are logged so that teardown in onDestroy and onInterrupt still
                    // goes on to release the detector and stop the keep-alive.
                    getSystemService(AudioManager.class).unregisterAudioPlaybackCallback(callback);
                } catch (Exception e) {
                    LogUtils.error(TAG, "unRegisterExecutor: error", e);
                }
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            // Only four Android event types are handled, and any other type passes through with no
            // effect: 32 is a window-state change, 2048 a window content change, 32768 an
            // accessibility-focus change and 2097152 the end of a touch interaction.
            int eventType = event.getEventType();
            if (eventType == 32) {
                // The activity is updated before the ViewFilter page, so both reflect the new
                // window before any later recognition.
                updateCurrentActivity(event);
                LogUtils.verbose(TAG, "onAccessibilityEvent type:" + event);
                handleWindowStateChange(event);
            }else if (eventType == 2048) {
                handleContentChange(event);
            } else if (eventType == 32768) {
                LogUtils.verbose(TAG, "onAccessibilityEvent type:" + event);
                // The focus event is kept (a copy: the system recycles the event), so content
                // changes and context clicks on the focused node are recognised again.
                currentEvent = AccessibilityEvent.obtain(event);
                LazyValue utils = AccessibilityNodeUtils.lazyInstance;
                // Recognition on focus runs only while a screen reader is active, but the copied
                // event is kept either way.
                if (AccessibilityNodeUtils.isScreenReaderActive()) {
                    if (event.getSource() == null) {
                        LogUtils.debug(TAG, "event source is null");
                    } else {
                        event.getPackageName().toString();
                        recognizeNodeInfo(this, event.getSource());
                    }
                }
            } else if (eventType == 2097152) {
                LogUtils.verbose(TAG, "onAccessibilityEvent type:" + event);
                handleFocusEvent(event);
            }

        } catch (Exception e) {
            // Exceptions from any handler, such as a null package name, are logged here so that a
            // single bad event does not leave the callback.
            LogUtils.error(TAG, "service error", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy() called");
        // Teardown runs in this order: audio callback first, then the detector manager, then the
        // keep-alive timer; onInterrupt repeats the same steps.
        unregisterExecutor();
        ((DetectorManager) detectorLazy.getValue()).release();
        ABEPowerKeepLiver keepLiver = this.powerKeepLiver;
        if (keepLiver != null) {
            keepLiver.stopKeepLive();
        }
    }

    @Override
    public void onInterrupt() {
        LogUtils.debug(TAG, "onInterrupt");
        unregisterExecutor();
        ((DetectorManager) detectorLazy.getValue()).release();
        ABEPowerKeepLiver keepLiver = this.powerKeepLiver;
        if (keepLiver != null) {
            keepLiver.stopKeepLive();
        }
        // Remove this service from the list of enabled accessibility services
        ContentResolver contentResolver = getContentResolver();
        // The setting holds the enabled services as one colon-separated string of component names;
        // when it is empty or missing, nothing is removed.
        String string = Settings.Secure.getString(contentResolver, "enabled_accessibility_services");
        if (!TextUtils.isEmpty(string)) {
            LogUtils.debug("AccessibilityUtils", "origin: " + string);
            Intrinsics.checkNotNullExpressionValue(string, "services");
            // The entry is removed according to its position, with X for this service's component.
            // As the first entry it goes without a colon, so 'X:a/B' becomes ':a/B'. Elsewhere the
            // preceding colon goes with it, so 'a/B:X' becomes 'a/B'. ServiceListUtils.normalize
            // then processes the result before it is written back.
            if (string.startsWith("com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService")) {
                string = StringUtils.replace(string, "com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService", "");
            } else if (StringUtils.contains(string, "com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService")) {
                string = StringUtils.replace(string, ":com.vivo.evmevik.builtin/com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService", "");
            }
            // The result of putString is only logged; a failed write leaves the service listed as
            // enabled.
            LogUtils.info("AccessibilityUtils", "setAccessibilityServiceSwitch status: " + Settings.Secure.putString(contentResolver, "enabled_accessibility_services", ServiceListUtils.normalize(string)));
        }
    }

    @Override
    public void onServiceConnected() {
        ServiceStatus.Companion.getClass();
        // The connected flag is set before any setup step runs.
        ServiceStatus.setServiceConnected(true);
        super.onServiceConnected();
        ((DetectorManager) detectorLazy.getValue()).init();
        // The keep-alive object is created once and reused across reconnects.
        if (this.powerKeepLiver == null) {
            this.powerKeepLiver = new ABEPowerKeepLiver(this);
        }
        ABEPowerKeepLiver keepLiver = this.powerKeepLiver;
        if (keepLiver != null) {
            TimeUnit unit = TimeUnit.MINUTES;
            LogUtils.debug("ABEPowerKeepLiver", "startABEKeepLive: ");
            // The power service is bound only when the shared static binder is missing or no
            // longer alive.
            if (ABEPowerKeepLiver.binder == null || !ABEPowerKeepLiver.binder.isBinderAlive()) {
                keepLiver.bindPowerService();
            }
            // Five minutes gives a period of 300000 ms; the task runs first at once (delay 0) and
            // then every 300000 ms.
            long milliseconds = unit.toMillis(5L);
            LogUtils.debug("ABEPowerKeepLiver", "startABEKeepLive: " + milliseconds);
            keepLiver.stopKeepLive();
            // A new Timer is scheduled only while keepLiver.timer is null, so the task is never
            // scheduled twice on the same keep-alive object.
            if (keepLiver.timer == null) {
                keepLiver.timer = new Timer();
                keepLiver.timer.schedule(keepLiver.timerTask, 0L, milliseconds);
            }
        }
        // The manager is cached for recognizeNodeInfo, which needs it to check touch exploration.
        Object systemService = getSystemService("accessibility");
        if (systemService instanceof AccessibilityManager) {
            this.accessibilityManager = (AccessibilityManager) systemService;
        }
        LogUtils.debug(TAG, "registerExecutor");
        // The executor is created once, and its listener is set only at creation.
        if (this.executor == null) {
            this.executor = new AudioExecutor();
            AudioExecutor audioExecutor = this.executor;
            if (audioExecutor != null) {
                audioExecutor.listener = this.executorListener;
            }
        }
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AudioManager.class);
            if (audioManager != null) {
                AudioExecutor audioExecutor2 = this.executor;
                // The callback is registered with a null handler, which the platform takes to mean
                // the main looper; failures are logged and do not stop the connect.
                audioManager.registerAudioPlaybackCallback(audioExecutor2 != null ? audioExecutor2.playbackCallback : null, null);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "registerExecutor: error", e);
        }
        LogUtils.debug(TAG, "onServiceConnected() called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    public static void recognizeNodeInfo(EvmeVikAccessibilityService service, final AccessibilityNodeInfo mindNodeInfo) {
        // The lock on the service serializes recognition from every event path, so the throttle
        // check and the lastRecognizeTime update cannot interleave.
        synchronized (service){
            // Calls less than 1000 ms after the last recognition start are dropped: with
            // lastRecognizeTime at 10000, a call at 10800 returns here and a call at 11000 passes.
            if (System.currentTimeMillis() - service.lastRecognizeTime < 1000) {
                LogUtils.debug(TAG, "recognize to fast");
                return;
            }
            // The switch check comes after the throttle and before any node work, so a disabled
            // switch costs no node lookup.
            if (!MMKV.g().c("inscreen_image_des_switch", false)){
                LogUtils.debug(TAG, "desc is close");
                return;
            }
            // Without a cached AccessibilityManager, or with touch exploration off, nothing is
            // recognized.
            if (service.accessibilityManager != null && service.accessibilityManager.isTouchExplorationEnabled()) {
                // Blacklist filtering runs before the null-node check, so blacklisted windows are
                // rejected even when the node is null.
                if (service.isBlacklisted()) {
                    return;
                }
                if (mindNodeInfo == null) {
                    LogUtils.debug(TAG, "current node info is null");
                    return;
                }
                // The timestamp is updated only when an image node is found, so focusing items
                // without images does not block recognition for the next second.
                final AccessibilityNodeInfo imageNodeInfo = ViewFilter.findImageNode(mindNodeInfo);
                if (imageNodeInfo != null) {
                    service.lastRecognizeTime = System.currentTimeMillis();
                    // Starting a recognition consumes the stored touch-end event.
                    service.pendingEvent = null;
                    service.isRecognizing = true;
                    // Detection runs only when the manager returns a detector, but a null detector
                    // still counts as a recognition for the throttle and for isRecognizing.
                    final ImageDetector detector = ((DetectorManager) service.detectorLazy.getValue()).createDetector(imageNodeInfo, service);
                    if (detector != null) {
                        detector.detect(imageNodeInfo);
                        return;
                    }
                    return;
                }
                LogUtils.debug(TAG, "image node info is null");
                // Focusing an item with no image node resets the cached last node and the
                // recognizing flag, and leaves lastRecognizeTime untouched.
                DetectCache.lastNode = null;
                service.isRecognizing = false;
                return;
            }
            LogUtils.debug(TAG, "mAccessibilityManager isTouchExplorationEnabled is false, " + service.accessibilityManager);
            return;
        }
    }
}
