/*
 * A ScrollView that takes a touch gesture away from its children once the finger moves far enough
 * from where it went down.
 */
package com.vivo.evmevik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView {
    public float downX, downY;

    public InterceptScrollView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down records the start point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            float y = ev.getY();
            float deltaX = x - downX;
            float deltaY = y - downY;
            // The deltas are signed. From a down at (100,100), a move to (115,100) intercepts, but
            // a move to (85,100) does not and goes to ScrollView.
            if (deltaX > 10.0f || deltaY > 10.0f) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
