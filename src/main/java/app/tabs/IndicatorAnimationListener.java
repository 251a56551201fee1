/*
 * On each spring animation update, takes the value as the indicator's left pixel, moves the
 * selected-indicator bounds there, and restyles every tab so the two tabs around that position
 * blend colour and size. The indicator's width is 95% of indicatorWidth, and that same width also
 * serves as the segment size that decides which tab the position falls in. In right-to-left layout
 * the tab indices are mirrored, so the blend still runs between the correct neighbouring children.
 */
package app.tabs;

import android.animation.ArgbEvaluator;
import android.graphics.Rect;

import spring.animation.OnAnimationUpdateListener;

import app.compat2.DensityUtils;

import tabs.AnimationConfigHolder;
import tabs.TabLayoutInternal;

import viewcompat.AccessibilityHelper;

public final class IndicatorAnimationListener implements OnAnimationUpdateListener {
    public final SegmentIndicatorController indicator;

    public IndicatorAnimationListener(SegmentIndicatorController segmentIndicatorController) {
        this.indicator = segmentIndicatorController;
    }

    @Override
    public final void onAnimationUpdate(float position) {
        // The float position is cut to a whole pixel, which serves as the indicator's left edge.
        int start = (int) position;
        SegmentIndicatorController segmentIndicatorController = this.indicator;
        Rect segmentIndicatorBounds = segmentIndicatorController.tabLayout.getSegmentIndicatorBounds();


        // For example, with indicatorWidth 200 and start 300, end is 300 + 190 = 490.
        int end = (int) (segmentIndicatorController.indicatorWidth * 0.95f) + start;
        // In right-to-left layout, lastIndex is mirrored: with 5 tabs and lastIndex 1, this gives
        // 3.
        int tabCount = segmentIndicatorController.isRtl ? (segmentIndicatorController.tabLayout.getTabCount() - 1) - segmentIndicatorController.lastIndex : segmentIndicatorController.lastIndex;
        float tabWidth = segmentIndicatorController.tabWidth;
        float min = Math.min(1.0f, Math.max(0.0f, (tabWidth - (start - (tabWidth * tabCount))) / segmentIndicatorBounds.width()));
        TabLayoutInternal tabContainer = segmentIndicatorController.tabLayout.tabStrip;
        Rect bounds = tabContainer.tabLayout.selectedIndicator.getBounds();
        bounds.width();

        // The left edge is clamped at 0 and the right edge at the strip's measured width, so the
        // indicator never draws outside the strip.
        bounds.left = Math.max(0, start);
        bounds.right = Math.min(end, tabContainer.getMeasuredWidth());
        AccessibilityHelper.postInvalidateOnAnimation(tabContainer);
        TabLayoutInternal tabContainer2 = segmentIndicatorController.tabLayout.tabStrip;
        AnimationConfigHolder animationConfigHolder = tabContainer2.tabLayout;
        animationConfigHolder.selectedIndicator.getBounds();
        // segmentWidth equals (int)(indicatorWidth * 0.95), so indicatorWidth must give at least 1
        // px here, or the division below throws.
        int segmentWidth = end - start;
        // For example, start 490 with segmentWidth 190 gives currentIndex 2 and offset 110, which
        // is 58% of the way to the next tab.
        int currentIndex = start / segmentWidth;
        int offset = start % segmentWidth;
        int nextIndex = currentIndex + 1;
        if (DensityUtils.isRtl()) {
            // Mirrors both indices for right-to-left: with 5 children and currentIndex 2, current
            // stays 2 and next becomes 1; with currentIndex 0, they become 4 and 3.
            int rtlIndex = (tabContainer2.getChildCount() - currentIndex) - 1;
            nextIndex = (tabContainer2.getChildCount() - currentIndex) - 2;
            currentIndex = rtlIndex;
        }

        ArgbEvaluator argbEvaluator = animationConfigHolder.argbEvaluator;
        float fraction = (offset + 0.0f) / segmentWidth;
        // The current tab is evaluated at 1 - fraction and the next tab at fraction, so at
        // fraction 0 the current tab has the full selected colour and the next tab the normal
        // colour, and they swap as fraction reaches 1.
        int intValue = ((Integer) argbEvaluator.evaluate(1.0f - fraction, animationConfigHolder.normalColor, animationConfigHolder.selectedColor)).intValue();
        int intValue2 = ((Integer) argbEvaluator.evaluate(fraction, animationConfigHolder.normalColor, animationConfigHolder.selectedColor)).intValue();
        for (int i = 0; i < tabContainer2.getChildCount(); i++) {
            if (i == currentIndex) {
                // The float argument runs from 0.95 to 1.0 for the current tab and from 1.0 to
                // 0.95 for the next tab as fraction grows.
                AnimationConfigHolder.applyTabStyle(animationConfigHolder, tabContainer2.getChildAt(currentIndex), 0.05f * fraction + 0.95f, intValue);
            } else if (i == nextIndex) {
                AnimationConfigHolder.applyTabStyle(animationConfigHolder, tabContainer2.getChildAt(nextIndex), 1.0f - 0.05f * fraction, intValue2);
            } else {
                // Every other child is reset to 1.0 and the normal colour; if nextIndex falls
                // outside the children, only the current tab is blended.
                AnimationConfigHolder.applyTabStyle(animationConfigHolder, tabContainer2.getChildAt(i), 1.0f, animationConfigHolder.normalColor);
            }
        }
    }
}
