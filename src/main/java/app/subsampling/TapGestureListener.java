/*
 * Gesture listener that turns each confirmed single tap into a performClick on the wrapped view
 * and reports the tap as consumed.
 */
package app.subsampling;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CallbackWrapper view;

    public TapGestureListener(CallbackWrapper callbackWrapper) {
        this.view = callbackWrapper;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e5) {
        this.view.performClick();
        return true;
    }
}
