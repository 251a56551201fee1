/*
 * A plain view that draws nothing of its own and takes only the size its parent's measure specs
 * force on it. The dialog shows it, hides it and attaches its listeners; this class only changes
 * measuring.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view laid over the edge of a VDialog's scrolling content while it can scroll (the dialog
 * shows or hides it and gives it a touch listener).
 */
public class VBoundsCoverView extends View {
    public VBoundsCoverView(Context context) {
        this(context, null);
    }

    public VBoundsCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Covers the size its frame gives it, and asks for none while the frame wraps its content
     * (else the frame, and the dialog's window with it, took the whole screen's height).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) gives the spec size for EXACTLY and 0 for AT_MOST and UNSPECIFIED.
        // For example, AT_MOST 2000 yields 0.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
