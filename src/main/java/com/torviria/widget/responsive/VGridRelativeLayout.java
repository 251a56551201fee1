/*
 * A RelativeLayout that holds a grid indent delegate and exposes it through GridContainer. The
 * delegate is created with this view and its XML attributes during construction. Configuration
 * changes are passed on to it once the framework has handled them.
 */
package com.torviria.widget.responsive;

import app.evmevik.GridIndentDelegate;
import app.evmevik.GridIndentLayout;
import grid.GridContainer;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util2.BreakPointListener;
import app.util2.ViewBreakPointListener;

/**
 * RelativeLayout衍生布局，继承抽象缩进布局协议。
 */
public class VGridRelativeLayout extends RelativeLayout implements GridContainer {
    public final GridIndentDelegate gridContainer;

    /**
     * Both default style arguments are 0. The delegate is built after the base class, from the
     * same context and attributes.
     */
    public VGridRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        gridContainer = new GridIndentDelegate(this, context, attrs, 0);
    }

    /**
     * Each call builds a new ViewBreakPointListener. None is stored, so callers never share an
     * instance.
     */
    public BreakPointListener getBreakPointChangeListener() {
        return new ViewBreakPointListener(this);
    }

    /**
     * @return 当前布局规则的偏移配置对象。
     */
    @Override
    public GridIndentLayout getGridContainer() {
        return gridContainer;
    }

    /**
     * Final, to keep the delegate in the configuration path. Base handling comes first, then the
     * delegate.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        gridContainer.onConfigurationChanged(newConfig);
    }
}
