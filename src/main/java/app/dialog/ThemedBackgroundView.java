/*
 * View whose background follows the system theme colour. applyStyle stores its arguments, may
 * install a rounded outline, and hands a SystemColorBackground to SystemTheme.applySystemColor,
 * which chooses which of that object's colour callbacks runs. onConfigurationChanged reapplies the
 * stored arguments after changes such as switching between day and night.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.util.RoundedOutlineProvider;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;

import com.torviria.core.utils.SystemTheme;

public final class ThemedBackgroundView extends View {
    /**
     * Passed to SystemColorBackground as its default colour resource id.
     */
    public int mode;
    public boolean useSystemColor;
    public boolean nightMode;
    public Drawable background;

    public final void applyStyle(final int mode, final boolean useSystemColor, //
            final boolean nightMode, final Drawable background) {
        this.mode = mode;
        this.useSystemColor = useSystemColor;
        this.nightMode = nightMode;
        this.background = background;

        EvmeVikHelper.isNightMode();
        // The rounded outline is installed only when nightMode is true, the fillet level is
        // non-negative and the radius is positive. A later call with false leaves an earlier
        // outline in place.
        if (nightMode) {
            SystemTheme.readSystemTheme();
            if (SystemTheme.filletLevel >= 0) {
                SystemTheme.readSystemTheme();
                if (SystemTheme.filletRadius > 0) {
                    setOutlineProvider(new RoundedOutlineProvider(1));
                }
            }
        }

        final Context context = getContext();
        boolean enable;
        // If isSystemColorMode is missing at runtime, the error is logged and system colour is
        // treated as off, so applySystemColor receives false.
        if (useSystemColor) {
            try {
                enable = SystemTheme.followColorByDefault && SystemTheme.isSystemColorMode();
            } catch (NoSuchMethodError e) {
                VisionLog.error("ResourceUtils", "isEnableSystemColorMode error: " + e.getMessage());
                enable = false;
            }
        } else {
            enable = false;
        }
        SystemTheme.applySystemColor(context, enable, new SystemColorBackground(background, this, mode), 0);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the last stored values. Before any applyStyle call these are 0, false, false
        // and null.
        applyStyle(mode, useSystemColor, nightMode, background);
    }

    public ThemedBackgroundView(final Context mockedEmptyConstr) {
        super(mockedEmptyConstr);
    }
}
