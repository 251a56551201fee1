/*
 * Caps how wide and tall a RelativeLayout measures itself, using limits held in maximumWidth and
 * maximumHeight. onMeasure shrinks each incoming spec whose size exceeds its positive limit. It
 * then passes either the shrunk or the original specs to RelativeLayout, depending on
 * DeviceUtils2.shouldIgnoreMaxSize. The setters store a limit and request a new layout, and they
 * do nothing while that helper says to ignore limits.
 */
package com.torviria.widget.vlinearmenu;

import app.resources.DeviceUtils2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class VLinearMenuMaxWidthLayout extends RelativeLayout {
    /**
     * A value of zero or less means no limit on that axis; writing the public fields directly
     * skips the setter check and does not request a layout.
     */
    public int maximumWidth;
    public int maximumHeight;

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getRealMaximumWidth() {
        getParent();
        return this.maximumWidth;
    }

    public int getMaximumHeight() {
        return this.maximumHeight;
    }

    public int getMaximumWidth() {
        return this.maximumWidth;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecHeight;
        int measureSpecWidth;
        int realMaximumWidth = getRealMaximumWidth();
        // Example: a limit of 600 with an incoming size of 1000 gives a spec of size 600, keeping
        // the mode when it equals Integer.MIN_VALUE and using mode 1073741824 otherwise; an
        // incoming size of 500, or a limit of 0, leaves the spec unchanged.
        if (realMaximumWidth <= 0 || MeasureSpec.getSize(widthMeasureSpec) <= realMaximumWidth) {
            measureSpecWidth = widthMeasureSpec;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == Integer.MIN_VALUE) {
            measureSpecWidth = MeasureSpec.makeMeasureSpec(realMaximumWidth, Integer.MIN_VALUE);
        } else {
            measureSpecWidth = MeasureSpec.makeMeasureSpec(realMaximumWidth, 1073741824);
        }
        int realMaximumHeight = getMaximumHeight();
        if (realMaximumHeight <= 0 || MeasureSpec.getSize(heightMeasureSpec) <= realMaximumHeight) {
            measureSpecHeight = heightMeasureSpec;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == Integer.MIN_VALUE) {
            measureSpecHeight = MeasureSpec.makeMeasureSpec(realMaximumHeight, Integer.MIN_VALUE);
        } else {
            measureSpecHeight = MeasureSpec.makeMeasureSpec(realMaximumHeight, 1073741824);
        }
        // The size limits are not applied when the helper says to ignore them
        if (DeviceUtils2.shouldIgnoreMaxSize(getContext())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(measureSpecWidth, measureSpecHeight);
        }
    }

    @Deprecated
    public void setMaximumHeight(int maximumHeight) {
        if (!DeviceUtils2.shouldIgnoreMaxSize(getContext())) {
            this.maximumHeight = maximumHeight;
            requestLayout();
        }
    }

    @Deprecated
    public void setMaximumWidth(int maximumWidth) {
        if (!DeviceUtils2.shouldIgnoreMaxSize(getContext())) {
            this.maximumWidth = maximumWidth;
            requestLayout();
        }
    }
}
