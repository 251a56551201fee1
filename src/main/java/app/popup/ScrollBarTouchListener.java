/*
 * Hides the vertical scrollbar on touch down and shows it once the finger moves over 50 pixels
 * from where it went down.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollBarTouchListener implements View.OnTouchListener {
    public int lastTouchY;

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) event.getY();
            v.setVerticalScrollBarEnabled(false);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(((int) event.getY()) - lastTouchY) > 50) {
            v.setVerticalScrollBarEnabled(true);
        }
        // Returns false so the view still handles the touch.
        return false;
    }

}
