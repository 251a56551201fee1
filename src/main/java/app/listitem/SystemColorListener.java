package app.listitem;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.SystemTheme;

/**
 * Sets the owning view's span color from the system color callbacks, one for each theme mode or
 * ROM level.
 */
public final class SystemColorListener implements VThemeIconUtils.ISystemColorRom14 {
    public final ClickableColorTextView view;

    public SystemColorListener(ClickableColorTextView clickableColorTextView) {
        this.view = clickableColorTextView;
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] iArr) {
        this.view.spanColor = iArr[2];
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] iArr) {
        // Night mode takes index 3 when SystemTheme.hasNightColor accepts the array and falls back to index 2
        // otherwise, so the array needs at least four entries.
        this.view.spanColor = (SystemTheme.hasNightColor(iArr) ? iArr[3] : iArr[2]);
    }

    @Override
    public final void setSystemColorRom13AndLess(float f) {
        SystemTheme.readSystemTheme();
        // Takes the color that SystemTheme.readSystemTheme() leaves in SystemTheme.mainColor.
        this.view.spanColor = SystemTheme.mainColor;
    }

    @Override
    public final void setViewDefaultColor() {
        ClickableColorTextView clickableColorTextView = this.view;
        clickableColorTextView.spanColor = clickableColorTextView.defaultColor;
    }
}
