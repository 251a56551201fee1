package app.listitem;

import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;
import com.torviria.core.utils.p_2;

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
        // Night mode takes index 3 when p_2.n accepts the array and falls back to index 2
        // otherwise, so the array needs at least four entries.
        this.view.spanColor = (p_2.n(iArr) ? iArr[3] : iArr[2]);
    }

    @Override
    public final void setSystemColorRom13AndLess(float f) {
        p_2.l();
        // Takes the color that p_2.l() leaves in p_2.d.
        this.view.spanColor = p_2.d;
    }

    @Override
    public final void setViewDefaultColor() {
        ClickableColorTextView clickableColorTextView = this.view;
        clickableColorTextView.spanColor = clickableColorTextView.defaultColor;
    }
}
