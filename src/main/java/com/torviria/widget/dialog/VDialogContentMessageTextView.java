/*
 * A subclass with no behaviour of its own, so the main message can be told apart by its type while
 * keeping VCustomTextView's text-change reporting.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/** The first message row of a VDialog (the dialog's main message text). */
public class VDialogContentMessageTextView extends VCustomTextView {
    public VDialogContentMessageTextView(Context context) {
        this(context, null);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
