/*
 * VDialog fills the drag fields while it handles touches. The spring part works on its own: once
 * spring is set and frameCallback is posted to choreographer, each frame advances the spring by
 * the real frame interval, moves the window's y to the spring's position, and posts itself again
 * until the spring rests. The two touch methods test whether a touch falls outside the window's
 * decor view.
 */
package dialog;

import android.content.Context;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import app.spring.Spring;

/**
 * The slide helper of a bottom dialog (the minified build merged it under this name): the drag
 * state VDialog keeps while the window follows the finger, and the spring that carries the window
 * back to its rest position frame by frame.
 */
public final class CoroutineTask {
    public final VDialog dialog;
    public final Window window;
    public final Context context;
    public WindowManager.LayoutParams attributes;
    /** The window's rest position and dim amount (taken at creation and on show). */
    public int initialWindowY;
    public float initialDimAmount;
    /**
     * Must be set before frameCallback is posted, because a spring still in motion posts the
     * callback again through it.
     */
    public Choreographer choreographer;
    /** The spring's listener the dialog sets; kept for it. */
    public Object listener;
    public boolean attached;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /** The highest the dialog may be before an upward drag is refused (screen height less 50dp). */
    public int slideLimit;
    public boolean dragging;
    public boolean moved;
    public boolean draggedUp;
    public boolean slideDownAllowed;
    public VelocityTracker velocityTracker;
    public float downRawY;
    public float lastRawY;
    public int downWindowY;
    public int velocity;
    public long showTime;
    public long animationStartTime;
    /** The spring-back to the rest position, stepped by frameCallback. */
    public Spring spring;
    /**
     * 0 means no frame has been seen yet in the current run. doFrame resets it to 0 when the
     * spring rests.
     */
    private long lastFrameNanos;

    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            Spring s = spring;
            if (s == null || window == null) {
                return;
            }
            // The first frame steps 16 ms and later frames step the measured gap. Example: frames
            // at 1,000,000,000 ns and 1,016,700,000 ns give 0.0167 s.
            double delta = lastFrameNanos == 0 ? 0.016 : (frameTimeNanos - lastFrameNanos) / 1e9;
            lastFrameNanos = frameTimeNanos;
            s.activate();
            s.advance(delta);
            WindowManager.LayoutParams params = window.getAttributes();
            // The position is rounded to whole pixels on each frame, so 412.6 becomes 413.
            params.y = (int) Math.round(s.currentState.position);
            window.setAttributes(params);
            if (s.isAtRest()) {
                lastFrameNanos = 0;
                // At rest, the window snaps to the end value, so a small remaining offset never
                // leaves it off its target.
                params.y = (int) Math.round(s.endValue);
                window.setAttributes(params);
            } else {
                choreographer.postFrameCallback(this);
            }
        }
    };

    public CoroutineTask(VDialog dialog, Window window, Context context) {
        this.dialog = dialog;
        this.window = window;
        this.context = context;
    }

    /** Whether the touch falls outside view (by more than the window touch slop). */
    public final boolean isTouchOutside(Context context, MotionEvent event, View view) {
        if (view == null) {
            return false;
        }
        // The window touch slop widens the view's bounds by the same amount on every side.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // Example: a view at (0, 0) that is 1080 px wide, with a slop of 16: x = -20 is outside
        // and x = 1090 is not.
        return x < location[0] - slop || y < location[1] - slop
                || x > location[0] + view.getWidth() + slop || y > location[1] + view.getHeight() + slop;
    }

    /** A touch outside the dialog's window content neither drags nor dismisses it. */
    public final boolean shouldIgnoreTouch(Context context, MotionEvent event) {
        // A missing window counts as outside, so the touch is ignored.
        return window == null || isTouchOutside(context, event, window.getDecorView());
    }
}
