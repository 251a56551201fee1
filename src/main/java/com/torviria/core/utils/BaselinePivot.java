/*
 * Two instances work as a pair. A task whose target is a text view sets that view's pivot Y to its
 * baseline. A pre-draw listener whose owner is the text view and whose target is the task runs
 * that task before the next draw.
 */
package com.torviria.core.utils;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Sets a text view's vertical pivot to its baseline once the text is measured: a task bound to the
 * view (run) and the one-shot pre-draw listener that runs it.
 */
public final class BaselinePivot implements Runnable, ViewTreeObserver.OnPreDrawListener {
    private final Object owner;
    private final Object target;

    /** A task (owner, the text view) or a listener (the text view, the task). */
    public BaselinePivot(Object owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        if (target instanceof TextView) {
            TextView text = (TextView) target;
            text.setPivotY(text.getBaseline());
        }
    }

    @Override
    public boolean onPreDraw() {
        // Unregistered before the task runs, so it fires for one frame only.
        if (owner instanceof TextView) {
            ((TextView) owner).getViewTreeObserver().removeOnPreDrawListener(this);
        }
        if (target instanceof Runnable) {
            ((Runnable) target).run();
        }
        return true;
    }
}
