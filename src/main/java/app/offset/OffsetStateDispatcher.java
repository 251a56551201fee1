/*
 * Walks the toolbar's view tree depth first on each offset change and pushes the fraction into
 * every collapse-aware view. For each listener it gets the item for the phase and stores the raw
 * fraction as progress. A visible view is then resized to the interpolated width and height, and a
 * plain text view also gets an interpolated text size. The listener applies the offset last. A
 * group is handled before its children, so a parent is resized first.
 */
package app.offset;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.marquee.CollapseStateListener;
import app.marquee.CollapsingItem;
import app.marquee.MarqueeLayout;
import app.marquee.MarqueeUtils;
import app.resources.DeviceUtils2;

import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

/**
 * Hands the app bar's collapse to the toolbar's collapsing views (the collapsing toolbar's
 * auto-size): fraction is the offset fraction, phase 0 the start, 1 a change and 2 the end of a
 * scroll. On a compatible ROM each CollapseStateListener view under the layout gets its item's
 * progress, its size and text size between the expanded and collapsed ones, and then the offset.
 */
public final class OffsetStateDispatcher {
    private OffsetStateDispatcher() {
    }

    public static void dispatch(VCollapsingToolbarLayout layout, float fraction, int phase) {
        if (layout == null) {
            return;
        }
        // On any other ROM nothing in the tree is touched.
        if (DeviceUtils2.isCompatibleRom(layout.getContext())) {
            applyAutoSize(fraction, phase, layout);
        }
    }

    /** A disabled item stops the walk below its view. */
    public static void applyAutoSize(float fraction, int phase, View view) {
        if (view instanceof CollapseStateListener) {
            CollapseStateListener listener = (CollapseStateListener) view;
            CollapsingItem item = listener.prepareCollapsing(phase);
            // A null item also stops the walk below this view.
            if (item == null) {
                return;
            }
            // Progress is stored before the enabled check, so even a disabled item reflects the
            // current fraction.
            item.progress = fraction;
            if (!item.enabled) {
                return;
            }
            View itemView = item.view;
            if (com.torviria.core.utils.ViewHelper.isVisible(itemView)) {
                // Sizes are not rounded here. The int cast below truncates them, so 90.7 becomes
                // 90.
                float[] sizes = item.interpolate(item.expandedSize, item.collapsedSize, false);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params != null && sizes != null && sizes.length >= 2) {
                    // An unset size keeps the view's own width or height.
                    float width = sizes[0] != CollapsingItem.UNSET ? sizes[0] : params.width;
                    float height = sizes[1] != CollapsingItem.UNSET ? sizes[1] : params.height;
                    com.torviria.core.utils.ViewHelper.setSize(itemView, (int) width, (int) height);
                }
                // Text views whose layout is a MarqueeLayout keep their text size.
                if (item.isTextEnabled() && itemView instanceof TextView && !(((TextView) itemView).getLayout() instanceof MarqueeLayout)) {
                    float textSize = item.interpolate(new float[]{item.expandedTextSize}, new float[]{item.collapsedTextSize}, false)[0];
                    // Whole sizes only, as the text size steps are in whole units.
                    MarqueeUtils.applyTextSize(item, textSize != CollapsingItem.UNSET ? Math.round(textSize) : textSize);
                }
            }
            // The offset is still applied when the view is invisible.
            listener.updateCollapseOffset(fraction, phase);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyAutoSize(fraction, phase, group.getChildAt(i));
            }
        }
    }
}
