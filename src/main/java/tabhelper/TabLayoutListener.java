/*
 * Turns tab selection callbacks into text-size and text-colour animations of each tab's custom
 * view. The VTabLayout runs them over its animationDuration; reselection does nothing.
 */
package tabhelper;

import android.view.View;

import com.torviria.widget.tabs.VTabLayout;

import tabs.OnTabSelectedListener;
import tabs.TabItem;

/**
 * VTabLayout's own listener in continuous mode (type 0): the title of the tab being selected grows
 * to the selected size and colour, the one being left shrinks back, both over the layout's
 * animation duration.
 */
public final class TabLayoutListener implements OnTabSelectedListener {
    private final VTabLayout layout;
    private final int type;

    public TabLayoutListener(VTabLayout layout, int type) {
        this.layout = layout;
        this.type = type;
    }

    @Override
    public void onTabSelected(TabItem tab) {
        animate(tab, true);
    }

    @Override
    public void onTabUnselected(TabItem tab) {
        animate(tab, false);
    }

    @Override
    public void onTabReselected(TabItem tab) {
    }

    private void animate(TabItem tab, boolean selected) {
        // A null tab, or one without a custom view, is left alone.
        View title = tab != null ? tab.customView : null;
        if (title == null) {
            return;
        }
        // Size and colour start together with the same duration, so they finish at the same
        // moment.
        layout.animateTextSize(title, selected, layout.animationDuration);
        layout.animateTextColor(title, selected, layout.animationDuration);
    }
}
