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
}
