/*
 * Tracks activities across the app to drive foreground and background events. Created and
 * destroyed activities are added to and removed from the shared ActivityTracker list. Started and
 * stopped calls move the application's counter, so a start at zero marks a move to the foreground
 * and a stop that brings it to zero marks a move to the background. Resuming any activity either
 * applies the system speech rate to the existing TextToSpeech or starts the engine. Entry and
 * background reports depend on boolean results of MMKV lookups and on the versionTag kept on the
 * application.
 */
package app.lifecycle;

import app.compat.StringLogHelper;
import app.util.TtsManager;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import app.event.IdGenerator;
import app.event.EnvStatusEvent;
import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import app.ui.ActivityTracker;
import app.ui.AppContext;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.app.EvmeVikApplication;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.settings.ui.SettingsActivity;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds the counter and versionTag fields that the start and stop callbacks read and write.
     */
    public final EvmeVikApplication app;

    public ActivityLifecycleListener(EvmeVikApplication evmeVikApplication) {
        this.app = evmeVikApplication;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        VisionLog.info("EvmeVikApplication", "onActivityCreated activity: " + activity.getLocalClassName());
        // Each created activity joins the shared list and onActivityDestroyed removes it, so the
        // list holds activities created and not yet destroyed.
        ActivityTracker.activities.add(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        VisionLog.info("EvmeVikApplication", "onActivityDestroyed activity: " + activity.getLocalClassName());
        ActivityTracker.activities.remove(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        VisionLog.info("EvmeVikApplication", "onActivityPaused activity: " + activity.getLocalClassName());
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        VisionLog.info("EvmeVikApplication", "onActivityResumed activity: " + activity.getLocalClassName());
        TtsManager ttsManager = TtsManager.INSTANCE;
        TextToSpeech tts = ttsManager.tts;
        EvmeVikApplication evmeVikApplication = this.app;
        // With no engine yet, initEngine is called instead and no rate is applied on this resume.
        if (tts != null) {
            // Follow the system TTS rate (stored in percent), falling back to normal speed
            float rate;
            try {
                // Settings.Secure.getInt without a default throws when the setting is absent,
                // which lands in the catch and gives 1.0.
                int settingRate = Settings.Secure.getInt(evmeVikApplication.getContentResolver(), "tts_default_rate");
                VisionLog.info("EvmeVikApplication", "get setting rate:" + settingRate);
                // Example: a stored 150 gives 1.5, and 100 gives normal speed 1.0.
                rate = settingRate / 100.0f;
            } catch (Exception e) {
                StringLogHelper.logErrorWithMessage(e, new StringBuilder("get setting rate error:"), "EvmeVikApplication");
                rate = 1.0f;
            }
            tts.setSpeechRate(rate);
        } else {
            ttsManager.initEngine(evmeVikApplication);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        EvmeVikApplication evmeVikApplication = this.app;
        StringBuilder sb = new StringBuilder("onActivityStarted ");
        sb.append(evmeVikApplication.counter);
        sb.append(", activity: ");
        sb.append(activity.getLocalClassName());
        VisionLog.info("EvmeVikApplication", sb.toString());
        // First started activity: the app comes to the foreground
        if (evmeVikApplication.counter == 0) {
            MMKV mmkv = MMKV.g();
            // An entry is reported only when the MMKV c call for the agreement key returns true;
            // otherwise the counter still advances and versionTag is left untouched.
            if (mmkv.c("agreement_and_privacy_agree_chat_version", false)) {
                // A SettingsActivity whose active flag is false still updates versionTag but
                // suppresses the entry report.
                boolean skipReport = (activity instanceof SettingsActivity) && !((SettingsActivity) activity).active;
                if (activity instanceof MainActivity) {
                    // Only a package name ending in builtin inspects the launching intent; other
                    // builds and other activities tag the entry as 1.
                    boolean endsWith = AppContext.getApplication2().getPackageName().endsWith("builtin");
                    String entryType = "1";
                    if (endsWith) {
                        MainActivity mainActivity = (MainActivity) activity;
                        Intent intent = mainActivity.getIntent();
                        if (intent != null) {
                            // A null action with flags exactly 32768 tags the entry 2, so any
                            // extra flag bit fails the test; any other intent, a VIEW action
                            // included, keeps 1, and a null intent leaves versionTag as it was.
                            if (intent.getAction() == null && intent.getFlags() == 32768) {
                                entryType = "2";
                            } else if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")) {
                                intent.getFlags();
                            }
                            evmeVikApplication.versionTag = entryType;
                        }
                        VisionLog.debug("EvmeVikApplication", "intent info:" + mainActivity.getIntent());
                    } else {
                        evmeVikApplication.versionTag = "1";
                    }
                } else {
                    evmeVikApplication.versionTag = "1";
                }
                if (!skipReport) {
                    IdGenerator.reportEnter(evmeVikApplication.versionTag);
                }
            }
        }
        // Incremented after the check so the first start sees 0; onActivityStopped decrements it.
        evmeVikApplication.counter++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        EvmeVikApplication evmeVikApplication = this.app;
        StringBuilder sb = new StringBuilder("onActivityStopped ");
        sb.append(evmeVikApplication.counter);
        sb.append(", activity: ");
        sb.append(activity.getLocalClassName());
        VisionLog.info("EvmeVikApplication", sb.toString());
        // Decremented before the test, so the stop that balances the last start sees 0.
        evmeVikApplication.counter--;
        // Last stopped activity: the app goes to the background
        if (evmeVikApplication.counter == 0) {
            // The toggle report fires on every drop to zero, before the SettingsActivity check
            // that skips only the environment report.
            IdGenerator.reportToggle(3, false);
            if ((activity instanceof SettingsActivity) && !((SettingsActivity) activity).active) {
                return;
            }
            // The registry is created lazily here when no instance exists yet.
            if (EventHandlerRegistry.instance == null) {
                EventHandlerRegistry.instance = new EventHandlerRegistry();
            }
            EventHandlerRegistry registry = EventHandlerRegistry.instance;
            // Only an EnvStatusEvent handler under this key receives the report; a missing handler
            // or one of another type ends the callback.
            BuriedPointBase handler = registry != null ? registry.getHandler("A678|10011") : null;
            EnvStatusEvent envStatusEvent = handler instanceof EnvStatusEvent ? (EnvStatusEvent) handler : null;
            if (envStatusEvent == null) {
                return;
            } else {
                // Its argument is the boolean from MMKV's c call for the cloud_image_des_switch
                // key.
                envStatusEvent.reportEnvStatus(MMKV.g().c("cloud_image_des_switch", false));
            }
        } else {
            // Nonzero counts only log the remaining count.
            VisionLog.info("EvmeVikApplication", "onActivityStopped== " + evmeVikApplication.counter);
        }
    }
}
