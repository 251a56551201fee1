/*
 * Accessibility action handler that triggers the view's click listener and reports the fixed
 * result passed to its constructor.
 */
package app.util;

import android.view.View;

import app.ui.accessibility.ViewActionListener;

public final class ClickActionListener implements ViewActionListener {

    public final boolean consumesClick;

    public ClickActionListener(boolean consumesClick) {
        this.consumesClick = consumesClick;
    }

    @Override
    public final boolean perform(View view) {
        view.callOnClick();
        // This value is returned whether or not the view had a click listener to run.
        return consumesClick;
    }
}
