/*
 * Removes itself from the layout's view tree observer at the first layout pass, then snaps the
 * tab's custom view to its selected colour and size with zero duration.
 */
package tabhelper;

import android.view.ViewTreeObserver;

import com.torviria.widget.tabs.VTabLayout;

import tabs.TabItem;

/**
 * One-shot, once the layout is done: the tab selected at position (when it is still the tab
 * there) takes its selected text size and colour at once (duration 0).
 */
public final class TabSelectListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VTabLayout layout;
    private final TabItem tab;
    private final int position;
    private final int type;

    public TabSelectListener(VTabLayout layout, TabItem tab, int position, int type) {
        this.layout = layout;
        this.tab = tab;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onGlobalLayout() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The identity check skips a tab that was removed or moved before the layout ran; getTabAt
        // gives null for a position that is now out of range.
        if (tab == layout.getTabAt(position) && tab.customView != null) {
            layout.animateTextColor(tab.customView, true, 0L);
            layout.animateTextSize(tab.customView, true, 0L);
        }
    }
}
