/*
 * Subclasses supply a(); the base only keeps the error layout and the message pattern, both fixed
 * at construction.
 */
package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The date-input check of Material's date picker under its minified name (Material's own
 * DateFormatTextWatcher is package-private): the layout that shows the error (a), the
 * out-of-range message pattern (d) and the hook run after an invalid date (a()).
 * dialog.DelayedTask's validator branch reads it.
 */
public abstract class i_2 {
    public final TextInputLayout a;
    public final String d;

    protected i_2(TextInputLayout layout, String outOfRangePattern) {
        this.a = layout;
        // Neither argument is checked for null here.
        this.d = outOfRangePattern;
    }

    /** Runs after the error is shown for an invalid date. */
    public abstract void a();
}
