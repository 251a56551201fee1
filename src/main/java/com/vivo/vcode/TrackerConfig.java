/*
 * Sets up reporting through static calls. init builds the core once per process under LOCK and
 * fills the TrackerHolder fields, tracker last, so a non-null tracker marks a finished set-up. The
 * enable flag and the identifier map live in static fields until init uses them, and their setters
 * also push them to TrackerConfigImpl when it already exists. Modules registered before init wait
 * in sWaitingModules and are registered in order when init runs.
 */
package com.vivo.vcode;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.impl.tracker.TrackerRegistry;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.identifier.IIdentifier;
import com.vivo.vcodeimpl.identifier.IdentifierManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quality.QualityManager;
import vivo.tracker.TrackerHolder;

/**
 * Static set-up of reporting. init creates the tracker core once per process; the identifier flags,
 * the enable switch and the SDKs' modules may be given before it and are handed on when it runs.
 */
@Keep
public final class TrackerConfig {
    private static final String TAG = RuleUtil.genTag(TrackerConfig.class);
    private static final Object LOCK = new Object();
    private static volatile boolean sTrackerEnabled = true;
    /**
     * Maps module id to flags; this class replaces the map as a whole and never changes it in
     * place.
     */
    private static volatile Map<String, Integer> sIdentifier;
    /**
     * Guarded by LOCK; it gains entries only while the tracker is null, and init empties it.
     */
    private static final List<ModuleInfo> sWaitingModules = new ArrayList<>();

    private TrackerConfig() {
    }

    public static void init(Context context, boolean debug) {
        init(context, debug, null);
    }

    /**
     * identifier, when given, supplies the device ids (VAID, OAID, AAID, GUID) instead of the
     * system's id service.
     */
    public static void init(Context context, boolean debug, IIdentifier identifier) {
        if (context == null) {
            LogUtil.e(TAG, "init context is null");
            return;
        }
        if (debug) {
            // Debug mode is set before the lock, so it takes effect even when the core already
            // exists.
            TestUtil.setMode(TestUtil.DEBUG);
        }
        // Prefers the application context so the long-lived core does not hold a short-lived
        // context such as an activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (TrackerHolder.tracker != null) {
                // A repeated init stops here, so its identifier argument is ignored.
                return;
            }
            TrackerRegistry.init(appContext);
            TrackerConfigImpl config = TrackerConfigImpl.getInstance();
            // Flags stored before init are applied before config.init runs.
            config.setTrackerEnable(sTrackerEnabled);
            if (sIdentifier != null) {
                config.setIdentifier(sIdentifier);
            }
            if (identifier != null) {
                identifier.init(appContext);
                IdentifierManager.getInstance().setCustomIdentifier(identifier.isSupported(), identifier.getVAID(),
                        identifier.getOAID(), identifier.getAAID(), identifier.getGUID(), "");
            }
            config.init(0L, 0L, appContext);
            TrackerHolder.trackerConfig = config;
            TrackerHolder.callback = QualityManager.getInstance();
            // Assigned last, because initByComponent takes a non-null tracker as proof that
            // trackerConfig is ready.
            TrackerHolder.tracker = TrackerImpl.getInstance();
            for (ModuleInfo moduleInfo : sWaitingModules) {
                config.initByComponent(moduleInfo);
            }
            // Registered in the order they arrived, then dropped so that none registers twice.
            sWaitingModules.clear();
        }
    }

    /** Registers an SDK's own module; until the app starts the core, the module waits for it. */
    public static void initByComponent(Context context, boolean debug, ModuleInfo moduleInfo) {
        synchronized (LOCK) {
            // Checked under LOCK so a module cannot be queued after init has drained the list; the
            // registration itself runs outside the lock.
            if (TrackerHolder.tracker == null) {
                sWaitingModules.add(moduleInfo);
                return;
            }
        }
        TrackerHolder.trackerConfig.initByComponent(moduleInfo);
    }

    /** The app's module id, from its manifest meta-data; null before init. */
    public static String getModuleId() {
        TrackerConfigImpl config = TrackerConfigImpl.getInstance();
        return config == null ? null : config.getModuleId();
    }

    public static boolean isTrackerEnabled() {
        TrackerConfigImpl config = TrackerConfigImpl.getInstance();
        // Before the core config exists, reports the flag stored for init.
        return config == null ? sTrackerEnabled : config.isTrackerEnabled();
    }

    public static void setTrackerEnable(boolean enable) {
        // Stored in every case, so a later init uses the latest value.
        sTrackerEnabled = enable;
        TrackerConfigImpl config = TrackerConfigImpl.getInstance();
        if (config != null) {
            config.setTrackerEnable(enable);
        }
    }

    /** Flags of one module: which device ids it must not send (see SystemUtil). */
    public static void setIdentifier(String moduleId, int flags) {
        // Copies the current map and adds or overwrites this module's entry; for example, {a=1}
        // with (b, 2) gives {a=1, b=2}, and with (a, 3) gives {a=3}.
        Map<String, Integer> identifier = new HashMap<>();
        if (sIdentifier != null) {
            identifier.putAll(sIdentifier);
        }
        identifier.put(moduleId, flags);
        setIdentifier(identifier);
    }

    public static void setIdentifier(Map<String, Integer> identifier) {
        // Replaces the whole map, dropping any module that identifier lacks.
        sIdentifier = identifier;
        TrackerConfigImpl config = TrackerConfigImpl.getInstance();
        if (config != null) {
            config.setIdentifier(identifier);
        }
    }
}
