/*
 * A TextView that never consumes touch events, so each touch it receives falls through to its
 * parent view.
 */
package button.internal;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

public final class NonTouchTextView extends TextView {

    public NonTouchTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
