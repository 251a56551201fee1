/*
 * Forwards monitoring JSON strings to an analytics SDK tracker whose class is looked up at
 * runtime. init stores the context and records whether the tracker class can be loaded, and send
 * drops the event if either is missing. The first send that passes both checks configures and
 * starts the SDK through initSdk and asks for a manual report. A double-checked lock on the
 * reported flag makes that setup run once per instance. Each event is then queued as a single
 * delayed event with the JSON under the "monitor" key, and every SDK failure is caught and only
 * logged.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.BaseCollector;

import app.log.DLog;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.single.SingleEvent;

import httpdns.dispatch.Dispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DefaultCollector extends BaseCollector {
    /**
     * Set after the one-time SDK setup and manual report have run, even if either failed, so the
     * setup is never retried.
     */
    public final AtomicBoolean reported = new AtomicBoolean(false);
    public Context context;
    /**
     * Stays false unless init found the tracker class; while false, send returns before touching
     * the SDK.
     */
    public boolean trackerFound = false;

    @Override
    public final void init(Context context) {
        this.context = context;
        try {
            // Any Throwable here, including NoClassDefFoundError, leaves trackerFound false.
            Class.forName("com.vivo.analytics.VivoSDKTracker");
            trackerFound = true;
        } catch (Throwable t) {
            if (DLog.logEnabled) {
                DLog.error("DefaultCollector", "findSdkTracker throwable: " + t);
            }
        }
    }

    @Override
    public final void send(String jsonStr) {
        // Until init has run, context is null and every send is dropped.
        if (context == null) {
            Log.i("DefaultCollector", "report event failed for context is null!");
            return;
        }
        if (!trackerFound) {
            if (DLog.logEnabled) {
                DLog.error("DefaultCollector", "has no SDK tracker!");
            }
            return;
        }
        // The outer check skips locking once setup is done. The inner check stops a thread that
        // waited on the lock from running setup a second time.
        if (!reported.get()) {
            synchronized (reported) {
                if (!reported.get()) {
                    initSdk();
                    try {
                        VivoSDKTracker.manualReport("YOUR_APP_ID");
                    } catch (Throwable t) {
                        if (DLog.logEnabled) {
                            DLog.error("DefaultCollector", "onEvent manualReport exception:" + t);
                        }
                    }
                    reported.set(true);
                }
            }
        }
        // The JSON is not parsed; it travels as the one value of the "monitor" key.
        Map<String, String> map = new HashMap<>();
        map.put("monitor", jsonStr);
        try {
            SingleEvent event = new SingleEvent("00001|YOUR_APP_ID", "", "", map);
            VivoSDKTracker.onDelayEvent("YOUR_APP_ID", event);
            if (DLog.logEnabled) {
                DLog.info("DefaultCollector", "monitor event data:" + jsonStr);
            }
        } catch (Throwable t) {
            if (DLog.logEnabled) {
                DLog.info("DefaultCollector", "onDelayEvent exception:" + t);
            }
        }
    }

    public final void initSdk() {
        try {
            Config.Builder builder = new Config.Builder();
            builder.setSingleDelayUrl("https://single-delay.example/client/upload/reportSingleDelay")
                    .setSingleImdUrl("https://single-imd.example/client/upload/reportSingleImd")
                    .setTraceDelayUrl("https://trace-delay.example/client/upload/reportTraceDelay")
                    .setTraceImdUrl("https://trace-imd.example/client/upload/reportTraceImd")
                    .setOverseaIdentifiers(0);
            if (Dispatcher.getSharedCache().isIdentifierEnabled()) {
                builder.setIdentifiers(32);
            } else {
                builder.setIdentifiers(0);
            }
            // This setter has its own try so that a failure here is logged and the rest of the
            // configuration still builds and applies.
            try {
                builder.setReportEnableWhenNetWorkChange(false);
            } catch (Throwable t) {
                if (DLog.logEnabled) {
                    DLog.error("DefaultCollector", "init XingYun sdk setReportEnableWhenNetWorkChange throwable:" + t);
                }
            }
            Config config = builder.build();
            // The config is registered under the same app id before init, so the SDK starts with
            // these upload endpoints and identifier settings.
            VivoSDKTracker.setConfig("YOUR_APP_ID", config);
            VivoSDKTracker.init(context, "YOUR_APP_ID", "2.5.4.5");
            if (DLog.logEnabled) {
                DLog.info("DefaultCollector", "init XingYun sdk end");
            }
        } catch (Throwable t) {
            if (DLog.logEnabled) {
                DLog.error("DefaultCollector", "init XingYun sdk exception:" + t);
            }
        }
    }
}
