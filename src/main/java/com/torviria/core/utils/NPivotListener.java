/*
 * Moves a title's pivot Y to its text baseline once layout has produced one. The listener
 * registered on the view tree may carry a separate work instance. On each pre-draw it asks that
 * instance, or itself, to apply the pivot, and it unregisters itself after the first success.
 */
package com.torviria.core.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Puts a title's vertical scale pivot on its text baseline once the title is laid out (before
 * then the baseline is 0): the (owner, title) form holds the work, the (title, work) form is the
 * pre-draw listener that runs it once and removes itself.
 */
public final class NPivotListener implements ViewTreeObserver.OnPreDrawListener {
    private final TextView title;
    private final NPivotListener work;

    public NPivotListener(Object owner, TextView title) {
        // owner is not kept; this form has no work instance and runs applyPivot itself.
        this.title = title;
        this.work = null;
    }

    public NPivotListener(TextView title, NPivotListener work) {
        this.title = title;
        this.work = work;
    }

    /** Sets the pivot when the baseline is known; true once done. */
    public boolean applyPivot() {
        int baseline = title.getBaseline();
        // A baseline of 0 or less is taken as not known yet; returning false keeps the listener
        // for the next frame.
        if (baseline > 0) {
            title.setPivotY(baseline);
            return true;
        }
        return false;
    }

    @Override
    public boolean onPreDraw() {
        // Only the pivot call goes to work; the listener removed below is always this instance.
        NPivotListener target = work != null ? work : this;
        if (target.applyPivot()) {
            ViewTreeObserver observer = title.getViewTreeObserver();
            // ViewTreeObserver throws on a dead observer, so isAlive is checked before removing.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
        }
        // Always true, so the frame draws whether or not the pivot is set yet.
        return true;
    }
}
