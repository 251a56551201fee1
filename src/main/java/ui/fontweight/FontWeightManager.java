/*
 * Reports whether the system bold font weight setting is on, through one lazily created manager
 * shared by the whole process. The first isBoldFontWeightOpen call with a usable context stores
 * the application context. That call also reads the secure setting font_weight_adjustment, where
 * nonzero means on, and registers a FontWeightObserver on that setting's URI. Later calls return
 * the cached flag without reading the setting again.
 */
package ui.fontweight;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.widget.StringFormatter;

import com.torviria.core.utils.LogUtils;

import observer.FontWeightObserver;

public final class FontWeightManager {
    public static volatile FontWeightManager instance;
    public Context context;
    public boolean boldFontWeightOpen;
    public FontWeightObserver fontWeightObserver;
    public boolean initialized;

    public static FontWeightManager getInstance() {
        // Double-checked locking: instance is volatile, so a thread that sees it non-null also
        // sees the fully built manager.
        if (instance == null) {
            synchronized (FontWeightManager.class) {
                if (instance == null) {
                    FontWeightManager manager = new FontWeightManager();
                    manager.initialized = false;
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public static boolean readBoldFontWeight(Context context) {
        boolean z = false;
        try {
            // Any exception from the lookup is logged, and the method returns false.
            if (Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment", 0) != 0) {
                z = true;
            }
        } catch (Exception e) {
            StringFormatter.logError(e, new StringBuilder("isBoldFontWeightOpen error"), "VFontWeightManger");
        }
        return z;
    }

    public final boolean isBoldFontWeightOpen(Context context) {
        if (initialized) {
            return boldFontWeightOpen;
        }
        // Returns false without setting initialized, so a later call with a valid context can
        // still finish setup.
        if (context == null || context.getApplicationContext() == null) {
            LogUtils.log("VFontWeightManger", "context is null");
            return false;
        }
        if (!initialized) {
            initialized = true;
            this.context = context.getApplicationContext();
            boldFontWeightOpen = readBoldFontWeight(this.context);
            LogUtils.log("VFontWeightManger", "isBoldFontWeightOpen init:" + boldFontWeightOpen);
            // new Handler() binds to the calling thread's Looper, so the first setup call must run
            // on a thread that has one.
            fontWeightObserver = new FontWeightObserver(this, new Handler(), 4);
            this.context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("font_weight_adjustment"), false, fontWeightObserver);
        }
        return boldFontWeightOpen;
    }
}
