/*
 * Re-syncs a PageIndicator after outside changes. Mode 0 refreshes theme colors and layout
 * direction, and any other mode ends a long-press state. Each branch calls invalidate only when
 * something actually changed, so a run that finds nothing changed does not redraw.
 */
package indicator.ui;

import app.compat.StringLogHelper;

import app.compat2.DensityUtils;

import com.torviria.core.utils.TorviRiaLog;

public final class ConfigChangeRunnable implements Runnable {
    public int mode;
    public final PageIndicator indicator;

    /**
     * Defaults to mode 1, which takes the long-press exit branch.
     */
    public ConfigChangeRunnable(PageIndicator indicator) {
        this(indicator, 1);
    }

    public ConfigChangeRunnable(PageIndicator indicator, int mode) {
        this.mode = mode;
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        PageIndicator pageIndicator = this.indicator;
        switch (this.mode) {
            case 0:
                // A redraw happens only when updateThemeColor returns true. The logged colors are
                // the static sSelectedColor and sUnselectedColor, which every PageIndicator
                // shares.
                if (pageIndicator.updateThemeColor()) {
                    StringBuilder sb = new StringBuilder("onConfigurationChanged : ");
                    StringLogHelper.appendHexInt(PageIndicator.sSelectedColor, sb, " , ");
                    sb.append(Integer.toHexString(PageIndicator.sUnselectedColor));
                    TorviRiaLog.d(sb.toString());
                    pageIndicator.invalidate();
                }
                // The stored isRtl is compared with the current direction, so a redraw follows
                // only an actual flip.
                boolean rtl = DensityUtils.isRtl();
                boolean z = pageIndicator.isRtl;
                if (z != rtl) {
                    TorviRiaLog.d("onConfigurationChanged isRtl : " + z + " to " + rtl);
                    pageIndicator.isRtl = rtl;
                    pageIndicator.invalidate();
                    return;
                }
                return;
            default:
                TorviRiaLog.i("vpageindicator_6.0.0.5", "CheckLongClickExit : " + pageIndicator.longPressed);
                if (pageIndicator.longPressed) {
                    pageIndicator.longPressed = false;
                    pageIndicator.invalidate();
                    return;
                }
                return;
        }
    }
}
