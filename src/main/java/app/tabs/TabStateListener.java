/*
 * Restyles a tab's text and updates its accessibility content description when the tab is selected
 * or unselected; a reselect does nothing. Both type branches run the same steps, so type does not
 * change behaviour. A tab's skipUpdate flag suppresses one styling pass and is cleared when used.
 * animateTabs chooses animated colour and size changes with mAnimationDuration, or an immediate
 * style that only applies when the custom view is a TextView.
 */
package app.tabs;

import android.view.View;
import android.widget.TextView;

import app.resources.ResUtils;

import com.torviria.widget.button.R;

import tabs.TabItem;
import tabs.OnTabSelectedListener;

public final class TabStateListener implements OnTabSelectedListener {
    public final int type;
    public final VTabLayoutInternal tabLayout;

    public TabStateListener(VTabLayoutInternal tabLayout, int type) {
        this.type = type;
        this.tabLayout = tabLayout;
    }

    @Override // tabs.OnTabSelectedListener
    public final void onTabReselected(TabItem tab) {
    }

    @Override // tabs.OnTabSelectedListener
    public final void onTabUnselected(TabItem tab) {
        switch (this.type) {
            case 0:
                // A set skipUpdate skips the styling for this one change and is cleared, so the
                // next change is styled as usual.
                if (!tab.skipUpdate) {
                    if (this.tabLayout.animateTabs) {
                        // Animates both text colour and text size toward the unselected state over
                        // the layout's mAnimationDuration.
                        this.tabLayout.animateTextColor(tab.customView, false, this.tabLayout.mAnimationDuration);
                        this.tabLayout.animateTextSize(tab.customView, false, this.tabLayout.mAnimationDuration);
                    } else {
                        View view = tab.customView;
                        // Without animation, only a TextView custom view is restyled; any other
                        // custom view keeps its current look.
                        if (view instanceof TextView) {
                            this.tabLayout.applyTabTextStyle((TextView) view, false);
                        }
                    }
                } else {
                    tab.skipUpdate = false;
                }
                // Restores the tab's own description, replacing the selected-state text set in
                // onTabSelected.
                tab.tabView.setContentDescription(tab.contentDescription);
                return;
            default:
                // Same steps as type 0, so unselecting behaves the same for every type.
                if (!tab.skipUpdate) {
                    if (this.tabLayout.animateTabs) {
                        this.tabLayout.animateTextColor(tab.customView, false, this.tabLayout.mAnimationDuration);
                        this.tabLayout.animateTextSize(tab.customView, false, this.tabLayout.mAnimationDuration);
                    } else {
                        View view = tab.customView;
                        if (view instanceof TextView) {
                            this.tabLayout.applyTabTextStyle((TextView) view, false);
                        }
                    }
                } else {
                    tab.skipUpdate = false;
                }
                tab.tabView.setContentDescription(tab.contentDescription);
                return;
        }

    }

    @Override // tabs.OnTabSelectedListener
    public final void onTabSelected(TabItem tab) {
        switch (this.type) {
            case 0:
                if (!tab.skipUpdate) {
                    if (this.tabLayout.animateTabs) {
                        // Animates text colour and size toward the selected state over the same
                        // duration used for unselecting.
                        this.tabLayout.animateTextColor(tab.customView, true, this.tabLayout.mAnimationDuration);
                        this.tabLayout.animateTextSize(tab.customView, true, this.tabLayout.mAnimationDuration);
                    } else {
                        View view = tab.customView;
                        if (view instanceof TextView) {
                            this.tabLayout.applyTabTextStyle((TextView) view, true);
                        }
                    }
                } else {
                    tab.skipUpdate = false;
                }
                // The description becomes the localised selected-state string, looked up through
                // the layout's contextBridge, and it replaces the tab's own description until the
                // tab is unselected.
                tab.tabView.setContentDescription(ResUtils.getString(this.tabLayout.contextBridge, R.string.torviria_accessibility_selection_select_state));
                return;
            default:
                // Same steps as type 0, so selecting behaves the same for every type.
                if (!tab.skipUpdate) {
                    if (this.tabLayout.animateTabs) {
                        this.tabLayout.animateTextColor(tab.customView, true, this.tabLayout.mAnimationDuration);
                        this.tabLayout.animateTextSize(tab.customView, true, this.tabLayout.mAnimationDuration);
                    } else {
                        View view = tab.customView;
                        if (view instanceof TextView) {
                            this.tabLayout.applyTabTextStyle((TextView) view, true);
                        }
                    }
                } else {
                    tab.skipUpdate = false;
                }
                tab.tabView.setContentDescription(ResUtils.getString(this.tabLayout.contextBridge, R.string.torviria_accessibility_selection_select_state));
                return;
        }
    }
}
