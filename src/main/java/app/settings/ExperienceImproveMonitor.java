/*
 * Follows the system setting user_experience_improve_plan. The constructor reads it once from the
 * tracker's context, where 1 means enabled and a missing value counts as 0. registerObserver then
 * attaches a content observer to that setting's URI so later changes can be seen.
 */
package app.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import observer.FontWeightObserver;

public final class ExperienceImproveMonitor {

    public final Context context;
    /**
     * This field is volatile, so a write from another thread is seen by readers without taking a
     * lock.
     */
    public volatile boolean enabled;
    public final ContentResolver contentResolver;
    public final FontWeightObserver observer;
    public boolean registered;

    public ExperienceImproveMonitor() {
        Context ctx = TrackerConfigImpl.getInstance().getContext();
        this.context = ctx;
        // The observer gets this monitor before contentResolver and enabled are set, so it must
        // not depend on them during construction.
        this.observer = new FontWeightObserver(this);
        this.contentResolver = ctx.getContentResolver();
        boolean b = Settings.System.getInt(ctx.getContentResolver(),
                "user_experience_improve_plan", 0) == 1;
        this.enabled = b;
    }

    public final synchronized void registerObserver() {
        // The synchronized check of registered makes repeated calls register the observer only
        // once.
        if (!registered) {
            Uri uri = Settings.System.getUriFor("user_experience_improve_plan");
            context.getContentResolver().registerContentObserver(uri, false, observer);
            registered = true;
        }
    }

    public static final String TAG = RuleUtil.genTag(ExperienceImproveMonitor.class);
}
