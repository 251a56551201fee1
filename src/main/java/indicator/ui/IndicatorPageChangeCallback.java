package indicator.ui;

import android.graphics.Color;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Forwards page-scroll events to the indicator stored as the pending action's delegate.
 */
public final class IndicatorPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final PageIndicator indicator;

    public IndicatorPageChangeCallback(PageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        ((PageIndicator) this.indicator.pendingAction.delegate).isMoving = i != 0;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // The offset counts from page i toward i+1; when i is not the selected page it is inverted
        // so it measures the distance moved from the selected page.
        PageIndicator pageIndicator = (PageIndicator) this.indicator.pendingAction.delegate;
        int i3 = pageIndicator.selectedPosition;
        float f2 = f;
        if (i3 != i) {
            f2 = 1.0f - f2;
        }
        // Alpha change in proportion to the scroll. Example: delta 100 at offset 0.3 gives 30.
        int abs = (int) (Math.abs(pageIndicator.alphaDelta) * f2);
        // The target page is the neighbour on the side the user is scrolling toward.
        pageIndicator.intentPosition = pageIndicator.selectedPosition == i ? i + 1 : i;
        // The sign of alphaDelta decides which way the alpha moves; the two colors always move in
        // opposite directions.
        if (pageIndicator.alphaDelta > 0.0f) {
            int i4 = pageIndicator.selectedColor;
            pageIndicator.fadeColorEnd = PageIndicator.applyAlpha(i4, Color.alpha(i4) - abs);
            pageIndicator.fadeColorStart = PageIndicator.applyAlpha(pageIndicator.selectedColor, Color.alpha(pageIndicator.unselectedColor) + abs);
        } else {
            int i5 = pageIndicator.selectedColor;
            pageIndicator.fadeColorEnd = PageIndicator.applyAlpha(i5, Color.alpha(i5) + abs);
            pageIndicator.fadeColorStart = PageIndicator.applyAlpha(pageIndicator.selectedColor, Color.alpha(pageIndicator.unselectedColor) - abs);
        }
        pageIndicator.invalidate();
    }

    @Override
    public final void onPageSelected(int i) {
        PageIndicator.onPageSelect((PageIndicator) this.indicator.pendingAction.delegate, i);
    }
}
