/*
 * Runs once after the tab view's next layout: in freeform mode it moves the indicator to the
 * selected tab and reapplies the margins; otherwise it selects the current tab again. It may then
 * apply the selected text style to the tab's title.
 */
package app.tabs;

import android.view.ViewTreeObserver;

import skill.client.ReflectionUtils;

import tabs.TabContentView;

public final class TabSelectedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VTabLayoutInternal tabLayout;
    public final TabContentView tabView;

    public TabSelectedLayoutListener(VTabLayoutInternal tabLayout, TabContentView tabView) {
        this.tabLayout = tabLayout;
        this.tabView = tabView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // The listener removes itself from the tab view's observer, so it must have been added
        // there and not to the layout's observer.
        this.tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (VTabLayoutInternal.isFreeformOpen(this.tabLayout.contextBridge)) {
            VTabLayoutInternal tabLayout = this.tabLayout;
            tabLayout.tabStrip.updateIndicatorToSelected();
            this.tabLayout.applyLayoutMargins();
        } else {
            VTabLayoutInternal tabLayout2 = this.tabLayout;
            // Selects the layout's current selected position again, passing false for both flags.
            tabLayout2.selectTab(tabLayout2.getSelectedTabPosition(), false, false);
        }
        // This reads as (accessibility off and layout not yet laid out) or layout type 10, so type
        // 10 always gets the selected title style.
        if (!ReflectionUtils.isAccessibilityEnabled() && !this.tabLayout.isLaidOut() || this.tabLayout.tabLayoutType == 10) {
            this.tabLayout.applyTabTextStyle(this.tabView.titleView, true);
        }
    }
}
