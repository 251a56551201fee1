package com.vivo.ic.webview.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's webview SDK: the frame around a web view that springs back at the
 * page's ends. It keeps the mode and the view; the spring itself is not drawn.
 */
public class ReboundLayout extends FrameLayout {
    public int reboundMode;
    public View reboundView;

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReboundMode(int mode) {
        this.reboundMode = mode;
    }

    public void setReboundView(View view) {
        this.reboundView = view;
    }
}
