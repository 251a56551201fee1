/*
 * A LinearLayout for a dialog's buttons. It records whether the dialog uses its full-screen style
 * and requests a layout only when that flag actually changes.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The button bar of a VDialog. */
public class VDialogButtonPanel extends LinearLayout {
    private boolean fullScreenStyle;

    public VDialogButtonPanel(Context context) {
        this(context, null);
    }

    public VDialogButtonPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the dialog fills the screen (buttons laid out for the full-screen style). */
    public void setFullScreenStyle(boolean fullScreenStyle) {
        if (this.fullScreenStyle != fullScreenStyle) {
            this.fullScreenStyle = fullScreenStyle;
            requestLayout();
        }
    }
}
