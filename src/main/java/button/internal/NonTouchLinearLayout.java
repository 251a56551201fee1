/*
 * A LinearLayout that neither consumes nor intercepts touches, so events still reach its children
 * and anything they leave unhandled passes up to the parent.
 */
package button.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public final class NonTouchLinearLayout extends LinearLayout {
    public NonTouchLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
