/*
 * Turns a ScrollView's scroll offset into a toolbar blur fraction and reports it through
 * ActionCallback.setBlurAlpha. The constructor fixes a 6 dp transition range and reads the
 * ROM-version blur flag. onScroll stores the latest scrollY and topPercent on the instance.
 */
package app.blur;

import android.widget.ScrollView;

import app.command.ActionCallback;
import app.compat2.DensityUtils;
import app.resources.DeviceUtils2;
import app.text.StringUtils;

import com.torviria.widget.toolbar.VToolbar;

public final class ScrollDispatcher {

    public final float cornerRadius;
    public final boolean supportsBlur;
    public int scrollY;
    public float topPercent;

    public ScrollDispatcher() {
        DensityUtils.dpToPx(12.0f);
        this.cornerRadius = DensityUtils.dpToPx(6.0f);
        this.supportsBlur = DeviceUtils2.isRomBelow15(DeviceUtils2.getRomVersion());
        this.topPercent = 0.0f;
    }

    /**
     * The fraction grows from 0 to 1 while scrolling through the last cornerRadius pixels before
     * blurStartY. With a range of 18 px and blurStartY 100, scrollY 91 leaves a distance of 9 and
     * gives (18-9)/18 = 0.5, while scrollY 120 gives 1. scrollY 0 or below reports 0 at once.
     * Without a toolbar, nothing is computed or reported.
     */
    public final void onScroll(ScrollView scrollView, int blurStartY, VToolbar vToolbar,  ActionCallback actionCallback) {
        // A null ScrollView is logged and ignored. Any other ScrollView needs at least one child,
        // because getChildAt(0) is dereferenced.
        if (scrollView == null) {
            com.torviria.core.utils.TorviRiaLog.d("VScrollViewScrollBlur", "scrollView is null");
            return;
        }
        this.scrollY = scrollView.getScrollY();
        scrollView.getHeight();
        scrollView.getChildAt(0).getHeight();
        scrollView.getPaddingTop();
        scrollView.getPaddingBottom();
        if (vToolbar != null) {
            int distance = blurStartY - this.scrollY;
            float distanceF = distance;
            float range = this.cornerRadius;
            if (this.scrollY <= 0) {
                this.topPercent = 0.0f;
                if (actionCallback != null) {
                    actionCallback.setBlurAlpha(0.0f);
                }
            } else if (distanceF > range) {
                this.topPercent = 0.0f;
            } else if (this.scrollY <= blurStartY && distance >= 0 && distanceF <= range) {
                // Rounded to two decimals, so (18-5)/18 = 0.7222 becomes 0.72.
                this.topPercent = (float) (Math.round(((range - distanceF) / range) * 100.0d) / 100.0d);
            } else {
                this.topPercent = 1.0f;
            }
            if (com.torviria.core.utils.TorviRiaLog.DEBUG) {
                StringUtils.logIntMessage(new StringBuilder("ScrollView calculateScroll topPercent：").append(this.topPercent).append(" , mScrollY : "), this.scrollY, "VScrollViewScrollBlur");
            }
            if (actionCallback != null) {
                float min = Math.min(this.topPercent, 1.0f);
                this.topPercent = min;
                // When supportsBlur is true, the fraction snaps to 0 or 1, so blur turns on only
                // once the threshold is fully reached.
                if (this.supportsBlur) {
                    this.topPercent = min < 1.0f ? 0.0f : 1.0f;
                }
                actionCallback.setBlurAlpha(this.topPercent);
            }
        }
    }
}
