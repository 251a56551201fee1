/*
 * A Handler that animates a switch thumb by posting its own message again every 16 ms until the
 * thumb reaches its target. Each message does one frame: it works out the new position, writes it
 * into the owner's field, redraws, then finishes or schedules the next frame.
 */
package handler;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.switchview.MoveBoolButton;

/**
 * The minified build's merged UI handler; kind says whose it is. Only the switch (kind 2) sends it
 * messages: 0 and 1 run its thumb animation frame by frame (0 timed from animationStartTime along
 * pathAnimator's duration and curve, 1 easing a quarter of the way each frame), moving
 * thumbPosition from startThumbPosition to targetThumbPosition and ending with endOfAnimation.
 * The list pop-up (3), the search client (5) and the find-goods ripple view only clear theirs.
 */
public final class HoverMessageHandler extends Handler {
    private static final long FRAME_MS = 16L;

    public final Object owner;
    public final int kind;

    public HoverMessageHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Uses the main looper and kind 0, so a handler built this way ignores every message.
     */
    public HoverMessageHandler(Object owner) {
        this(owner, Looper.getMainLooper(), 0);
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind != 2) {
            return;
        }
        MoveBoolButton button = (MoveBoolButton) owner;
        int start = button.startThumbPosition;
        int target = button.targetThumbPosition;
        boolean done;
        if (msg.what == 0) {
            ValueAnimator path = button.pathAnimator;
            // A duration of 250 ms is used when the button has no path animator.
            long duration = path != null ? path.getDuration() : 250L;
            // Progress is elapsed time over duration, capped at 1; for example, 125 ms into a 250
            // ms duration gives 0.5.
            float t = Math.min(1.0f, (SystemClock.elapsedRealtime() - button.animationStartTime) / (float) duration);
            TimeInterpolator curve = path != null ? path.getInterpolator() : null;
            float f = curve != null ? curve.getInterpolation(t) : t;
            button.thumbPosition = Math.round(start + (target - start) * f);
            done = t >= 1.0f;
        } else if (msg.what == 1) {
            int left = target - button.thumbPosition;
            // Moves a quarter of the remaining distance each frame. When that rounds down to 0, a
            // one-pixel step toward the target keeps the thumb from stalling. From 0 to 10 the
            // steps are 2, 2, 1, 1, 1, 1, 1, 1.
            int step = left / 4;
            if (step == 0) {
                step = Integer.signum(left);
            }
            button.thumbPosition += step;
            done = button.thumbPosition == target;
        } else {
            return;
        }
        button.invalidate();
        if (done) {
            // Snapping to the target before endOfAnimation makes the final position exact,
            // whatever value the curve gave at t = 1.
            button.thumbPosition = target;
            button.endOfAnimation();
        } else {
            // Posts the same what again, so the next frame follows the same path.
            sendEmptyMessageDelayed(msg.what, FRAME_MS);
        }
    }
}
