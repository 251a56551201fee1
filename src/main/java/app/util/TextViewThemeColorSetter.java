/*
 * Colors a TextView according to the system theme. The interface caller picks one of three paths:
 * day-mode palette, night-mode palette, or the primary color on ROM 13 and older. When any path
 * throws, it falls back to a fixed default text color. A background tint is applied only if
 * tintBackground is set, and the only constructor sets it to false, so instances built here change
 * the text color alone.
 */
package app.util;

import android.app.Application;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.framework.themeicon.ThemeIconManager;

import app.ui.AppContext;
import color.ColorHolder;
import color.ColorResolver;

public final class TextViewThemeColorSetter implements VThemeIconUtils.ISystemColorRom14 {
    public final TextView textView;
    public final int defaultColor;
    /**
     * When true, the palette and fallback paths also set a background color; the fallback resolves
     * it from backgroundColorIndex.
     */
    public final boolean tintBackground;
    public final int backgroundColorIndex;

    public TextViewThemeColorSetter(TextView textView, int defaultColor) {
        this.textView = textView;
        this.defaultColor = defaultColor;
        this.tintBackground = false;
        this.backgroundColorIndex = 0;
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorByDayModeRom14(int[] colors) {
        TextView textView = this.textView;
        try {
            // Day mode reads index 2 for text and index 11 for the background. A shorter array
            // throws ArrayIndexOutOfBoundsException, which is caught and sends the view to the
            // default color.
            textView.setTextColor(colors[2]);
            if (this.tintBackground) {
                textView.setBackgroundColor(colors[11]);
            }
        } catch (Exception e) {
            // Any failure, including a bad palette array, leaves the view on defaultColor rather
            // than half themed.
            setViewDefaultColor();
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorNightModeRom14(int[] colors) {
        TextView textView = this.textView;
        try {
            // Night mode uses indexes 1 and 7, which differ from the day-mode indexes.
            textView.setTextColor(colors[1]);
            if (this.tintBackground) {
                textView.setBackgroundColor(colors[7]);
            }
        } catch (Exception e) {
            setViewDefaultColor();
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setSystemColorRom13AndLess(float value) {
        TextView textView = this.textView;
        try {
            // On older ROMs the float argument is not used; the colors come from the theme manager
            // singleton instead.
            textView.setTextColor(ThemeIconManager.getInstance().getSystemPrimaryColor());
            if (this.tintBackground) {
                textView.setBackgroundColor(ThemeIconManager.getInstance().getSystemSecondaryColor());
            }
        } catch (Exception e) {
            setViewDefaultColor();
        }
    }

    @Override // com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14
    public final void setViewDefaultColor() {
        TextView textView = this.textView;
        // Unlike the other three paths, this method has no catch, so an exception here reaches the
        // caller.
        textView.setTextColor(this.defaultColor);
        if (this.tintBackground) {
            Application application = AppContext.getApplication2();
            Object lock = ColorHolder.lock;
            textView.setBackgroundColor(ColorResolver.getColor(application, this.backgroundColorIndex));
        }
    }
}
