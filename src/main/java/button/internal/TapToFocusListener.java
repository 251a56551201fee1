/*
 * Touch listener that tells a quick tap from a press or a drag. On a tap of an unselected style 5
 * button that has a title, it starts the marquee and requests focus.
 */
package button.internal;

import android.view.MotionEvent;
import android.view.View;

public final class TapToFocusListener implements View.OnTouchListener {
    public long downTime;
    public float downX, downY;
    public final VButtonHelper owner;

    public TapToFocusListener(VButtonHelper owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = System.currentTimeMillis() - downTime;
                float currentX = event.getX();
                float currentY = event.getY();
                // A tap lasts under 500 ms and moves under 10 pixels on each axis: a down at (100,
                // 50) and an up 200 ms later at (105, 52) qualifies.
                boolean isClick = clickDuration < 500 && Math.abs(currentX - downX) < 10 && Math.abs(currentY - downY) < 10;
                if (isClick && owner.buttonStyle == 5 && owner.title != null && !owner.defaultSelected) {
                    owner.setupMarquee();
                    owner.buttonView.requestFocus();
                }
                break;
        }

        // Returning false never consumes the event, so the view's own click and touch handling
        // still runs.
        return false;
    }
}
