/*
 * An accessibility command that sets the app bar to the expanded or collapsed state fixed when the
 * command was built.
 */
package com.torviria.widget.vcoordinatorlayout;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import android.view.View;

public final class ExpandAppBarAction implements AccessibilityViewCommand {
    public final VAppBarLayout appBarLayout;
    public final boolean expanded;

    public ExpandAppBarAction(VAppBarLayout appBarLayout, boolean expanded) {
        this.appBarLayout = appBarLayout;
        this.expanded = expanded;
    }

    @Override
    public final boolean perform(View view, CommandArguments arguments) {
        appBarLayout.setExpanded(expanded);
        // The view and arguments are ignored, and true reports the command as handled.
        return true;
    }
}
