/*
 * Reports whether the system high-contrast-text setting is on. The first call with a usable
 * context reads the setting once through DensityUtils and caches the answer in isOpen. That call
 * also keeps the application context and registers a FontWeightObserver on the setting's secure
 * URI. Later calls return the cached flag without reading the setting again.
 */
package app.accessibility;

import app.compat2.DensityUtils;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.LogUtils;

import observer.FontWeightObserver;

public final class HighTextManager {

    /**
     * Volatile, so a thread that sees the field non-null outside the lock in getInstance also sees
     * a fully constructed manager.
     */
    public static volatile HighTextManager instance;
    public Object context;
    public Object observer;
    public boolean registered;
    public boolean isOpen;

    /**
     * Any mode other than 1 sets registered to false explicitly; getInstance always passes 0.
     */
    public HighTextManager(int mode) {
        if (mode != 1) {
            registered = false;
            return;
        }
    }

    public static HighTextManager getInstance() {
        if (instance == null) {
            synchronized (HighTextManager.class) {
                if (instance == null) {
                    instance = new HighTextManager(0);
                }
            }
        }
        return instance;
    }

    /** The name the list-item theme code calls isHighTextEnabled by. */
    public final boolean isEnabled(Context context) {
        return isHighTextEnabled(context);
    }

    public final boolean isHighTextEnabled(Context context) {
        // A null context or application context returns false before the registered flag is set,
        // so a later call with a valid context still registers.
        if (context == null || context.getApplicationContext() == null) {
            LogUtils.log("VAccessHighTextManager", "context is null");
            return false;
        }
        // Once the flag is set, this block is skipped and isOpen is returned unchanged.
        if (!registered) {
            registered = true;
            // Stores the application context rather than the caller's, so the field does not hold
            // an activity or view context.
            this.context = context.getApplicationContext();
            isOpen = DensityUtils.isHighTextContrastEnabled((Context) this.context);
            LogUtils.log("VAccessHighTextManager", "isAccessOpen isAccessHighTextOpen:" + isOpen);
            observer = new FontWeightObserver(this, new Handler(), 3);
            ((Context) this.context).getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor("high_text_contrast_enabled"), false, (ContentObserver) observer);
        }
        return isOpen;
    }
}
