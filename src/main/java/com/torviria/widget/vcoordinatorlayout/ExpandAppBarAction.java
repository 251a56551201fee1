package com.torviria.widget.vcoordinatorlayout;

import app.ui.accessibility.ViewActionListener;

import android.view.View;

public final class ExpandAppBarAction implements ViewActionListener {
    public final VAppBarLayout appBarLayout;
    public final boolean expanded;

    public ExpandAppBarAction(VAppBarLayout appBarLayout, boolean expanded) {
        this.appBarLayout = appBarLayout;
        this.expanded = expanded;
    }

    @Override
    public final boolean perform(View view) {
        appBarLayout.setExpanded(expanded);
        return true;
    }
}
