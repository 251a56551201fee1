/*
 * Runs once, after the next global layout, for a tab registered at a known position. Each call
 * removes itself from the layout's view-tree observer first, so it fires only once per
 * registration, and it acts only if the tab at that position is still the same object, which skips
 * tabs that were moved or removed in the meantime. Type 0 applies the selected text colour and
 * size with zero duration. Any other type selects the position, applies the selected text size
 * with zero duration, and then turns on animateTabs.
 */
package app.tabs;

import android.view.View;
import android.view.ViewTreeObserver;

import tabs.TabItem;

public final class TabPositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int position;
    public final TabItem tab;
    public final VTabLayoutInternal tabLayout;
    public final int type;

    public TabPositionLayoutListener(VTabLayoutInternal tabLayout, TabItem tab, int position, int type) {
        this.type = type;
        this.tabLayout = tabLayout;
        this.tab = tab;
        this.position = position;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0:
                this.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The check uses reference identity: it passes only if the same TabItem object
                // still sits at this position.
                if (this.tab == this.tabLayout.getTabAt(this.position)) {
                    this.tabLayout.animateTextColor(this.tab.customView, true, 0L);
                    this.tabLayout.animateTextSize(this.tab.customView, true, 0L);
                    return;
                }
                return;
            default:
                this.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (this.tab == this.tabLayout.getTabAt(this.position)) {
                    // Selection runs before animateTabs is set to true below, so selection
                    // listeners that check that flag style this selection without animation.
                    this.tabLayout.selectTab(this.position, false, false);
                    View view = this.tab.customView;
                    if (view != null) {
                        // The text size is applied instantly, and only if the tab has a custom
                        // view.
                        this.tabLayout.animateTextSize(view, true, 0L);
                    }
                    // From here on, selection changes handled by TabStateListener animate their
                    // text colour and size.
                    this.tabLayout.animateTabs = true;
                    return;
                }
                return;
        }

    }
}
