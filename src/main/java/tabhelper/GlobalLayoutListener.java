/*
 * Removes itself on its first layout callback, then reselects the VTabLayout's current tab
 * position and has the tab strip move its indicator to the selected tab.
 */
package tabhelper;

import android.view.View;
import android.view.ViewTreeObserver;

import com.torviria.widget.tabs.VTabLayout;

/**
 * One-shot: after the layout pass that follows a configuration change, the selected tab is
 * selected again so the indicator and the scroll position fit the new sizes.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VTabLayout layout;
    private final View tabView;

    public GlobalLayoutListener(VTabLayout layout, View tabView) {
        this.layout = layout;
        this.tabView = tabView;
    }

    @Override
    public void onGlobalLayout() {
        // Removing first keeps it one-shot, since the selection below can start another layout
        // pass.
        tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        layout.selectTab(layout.getSelectedTabPosition(), false, false);
        layout.tabStrip.updateIndicatorToSelected();
    }
}
