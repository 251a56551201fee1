/*
 * Feeds ViewPager2 scroll events into a PageIndicator, updating its movement flag, the page it is
 * moving toward and two fade colors, then redrawing. Every callback acts on the PageIndicator
 * reached through indicator.pendingAction.delegate, not on the indicator field itself.
 */
package indicator.ui;

import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

public final class IndicatorPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final PageIndicator indicator;

    public IndicatorPageChangeCallback(PageIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * isMoving is true while dragging or settling and false only at SCROLL_STATE_IDLE.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        ((PageIndicator) this.indicator.pendingAction.delegate).isMoving = state != ViewPager2.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset counts toward position+1; when position is not the selected page it is inverted
        // so it measures the distance moved from the selected page.
        PageIndicator pageIndicator = (PageIndicator) this.indicator.pendingAction.delegate;
        int selectedPosition = pageIndicator.selectedPosition;
        float offset = positionOffset;
        if (selectedPosition != position) {
            offset = 1.0f - offset;
        }
        // The fade amount is the absolute alphaDelta times the offset, truncated to an int. With
        // alphaDelta 100, selected page 2, position 1 and offset 0.3, the offset becomes 0.7, abs
        // is 70 and intentPosition is 1. Position 2 at the same offset gives abs 30 and
        // intentPosition 3.
        int abs = (int) (Math.abs(pageIndicator.alphaDelta) * offset);
        pageIndicator.intentPosition = pageIndicator.selectedPosition == position ? position + 1 : position;
        // A positive alphaDelta lowers the alpha passed for fadeColorEnd and raises it for
        // fadeColorStart; otherwise the signs swap. Both colors are built from selectedColor.
        if (pageIndicator.alphaDelta > 0.0f) {
            int selectedColor = pageIndicator.selectedColor;
            pageIndicator.fadeColorEnd = PageIndicator.applyAlpha(selectedColor, Color.alpha(selectedColor) - abs);
            pageIndicator.fadeColorStart = PageIndicator.applyAlpha(pageIndicator.selectedColor, Color.alpha(pageIndicator.unselectedColor) + abs);
        } else {
            int selectedColor = pageIndicator.selectedColor;
            pageIndicator.fadeColorEnd = PageIndicator.applyAlpha(selectedColor, Color.alpha(selectedColor) + abs);
            pageIndicator.fadeColorStart = PageIndicator.applyAlpha(pageIndicator.selectedColor, Color.alpha(pageIndicator.unselectedColor) - abs);
        }
        pageIndicator.invalidate();
    }

    @Override
    public final void onPageSelected(int position) {
        PageIndicator.onPageSelect((PageIndicator) this.indicator.pendingAction.delegate, position);
    }
}
