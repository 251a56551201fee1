package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 对话框外部事件监听器
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int touchSlop;
    public final int left;
    public final int top;

    /**
     * Only the left and top insets are kept; they shift the content rectangle in onTouch. Touch
     * slop is read once, from the dialog's context.
     */
    public OutsideTouchListener(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        left = insets.left;
        top = insets.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param view  The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View d = view.findViewById(android.R.id.content);
        float l = left + d.getLeft();
        float r = l + d.getWidth();
        float t = top + d.getTop();
        float b = t + d.getHeight();
        // Touches inside the content view, shifted by the insets, return false and keep their
        // normal dispatch.
        if (new RectF(l, t, r, b).contains(event.getX(), event.getY())) {
            return false;
        }
        // Changes go to a copy, so the event delivered to the view keeps its action and location.
        MotionEvent copy = MotionEvent.obtain(event);
        // An UP event outside the content is passed on as ACTION_OUTSIDE.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            copy.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Before Android 9 the copy is sent as a DOWN event placed just outside the window bounds.
            copy.setAction(MotionEvent.ACTION_DOWN);
            // A point at -slop-1 lies past the slop margin the dialog uses for its out-of-bounds
            // check.
            copy.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        // The return value is whatever the dialog's own touch handling reports for the copy.
        return dialog.onTouchEvent(copy);
    }
}
