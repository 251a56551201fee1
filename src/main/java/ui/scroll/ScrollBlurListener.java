/*
 * Turns the vertical offset of a NestedScrollView into a top blur fraction from 0 to 1 and hands
 * it to a listener as an alpha. On each scroll change it takes the binder attached as the layout's
 * nested listener. It stores the offset and the computed fraction on that binder's BlurDefaults
 * object. The result goes to the binder's scroll listener only when a toolbar and that listener
 * are both set. With blur support the fraction is snapped to 0 or 1.
 */
package ui.scroll;

import app.compat2.DensityUtils;

import app.blur.BlurDefaults;

import app.util.ToolbarScrollBinder;

import app.command.ActionCallback;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.TorviRiaLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ScrollBlurListener implements View.OnScrollChangeListener {
    public final NestedScrollLayout scrollLayout;

    public ScrollBlurListener(NestedScrollLayout scrollLayout) {
        this.scrollLayout = scrollLayout;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Nothing happens unless the nested listener is set. The cast throws if it is not a ToolbarScrollBinder.
        if (scrollLayout.nestedListener != null) {
            ToolbarScrollBinder nestedScrollViewScrollBlur = (ToolbarScrollBinder) scrollLayout.nestedListener;
            // 12 dp in pixels is the offset at which the fraction reaches 1; the ramp up to it
            // spans cornerRadius pixels.
            int blurThreshold = DensityUtils.dpToPx(12);
            BlurDefaults blurHelper = nestedScrollViewScrollBlur.scrollHelper;
            NestedScrollView scrollView = nestedScrollViewScrollBlur.scrollView;
            // Logs and stops, leaving topPercent at its previous value.
            if (scrollView == null) {
                TorviRiaLog.d("VNestScrollViewScrollBlur", "scrollView is null");
                return;
            }

            // Reads the offset from the scroll view itself rather than from the scrollY argument;
            // the steps below read it back from the helper.
            blurHelper.scrollY = scrollView.getScrollY();

            int scrollViewHeight = scrollView.getHeight();
            View child = scrollView.getChildAt(0);
            int childHeight = child.getHeight();
            int paddingTop = scrollView.getPaddingTop();
            int paddingBottom = scrollView.getPaddingBottom();

            // Without a toolbar, only scrollY is updated and no listener is called.
            if (nestedScrollViewScrollBlur.toolbar != null) {
                if (scrollViewHeight == 0) {
                    blurHelper.topPercent = 0.0f;
                } else {
                    int y = blurHelper.scrollY;
                    int paddingPx = blurThreshold;
                    float diff = paddingPx - y;

                    // Worked example with a 36 px threshold and cornerRadius 18: y = 10 gives diff
                    // 26, which is over 18, so 0; y = 27 gives diff 9, so (18 - 9) / 18 = 0.5; y =
                    // 40 gives a negative diff, so 1.
                    if (y > 0 && !(diff > blurHelper.cornerRadius)) {

                        if (y > paddingPx || diff < 0 || diff > blurHelper.cornerRadius) {
                            blurHelper.topPercent = 1.0f;
                        } else {
                            // interpolate while the remaining distance is within cornerRadius
                            float temp = (blurHelper.cornerRadius - diff) / blurHelper.cornerRadius;
                            // Rounds to two decimals, so 0.4666 becomes 0.47.
                            blurHelper.topPercent = (float) (Math.round(temp * 100.0) / 100.0);
                            if (TorviRiaLog.DEBUG) {
                                TorviRiaLog.d("VNestScrollViewScrollBlur", "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + blurHelper.topPercent);
                            }
                        }
                    } else {
                        blurHelper.topPercent = 0.0f;
                    }

                }
                if (TorviRiaLog.DEBUG) {
                    TorviRiaLog.d("VNestScrollViewScrollBlur", "NestScrollView calculateScroll topPercent：" + blurHelper.topPercent);
                }
                ActionCallback listener = nestedScrollViewScrollBlur.scrollListener;
                if (listener != null) {
                    // Caps the value at 1. With blur support, anything below 1, such as 0.47,
                    // becomes 0, so the alpha only switches between 0 and 1.
                    blurHelper.topPercent = Math.min(blurHelper.topPercent, 1.0f);
                    if (blurHelper.supportsBlur) {
                        blurHelper.topPercent = blurHelper.topPercent < 1.0f ? 0.0f : 1.0f;
                    }
                    listener.setBlurAlpha(blurHelper.topPercent);
                }
            }
        }
    }
}
