/*
 * Turns a vertical fling on ModelSelectLayout into a one-slot step through the model slots.
 * onScroll stores the Y of the first scroll event of a gesture in layout.activePointerId, where -1
 * means unset, and onFling takes the distance from that Y to the fling's end Y and then resets the
 * field. A distance of at least 120 pixels moves touchMode up or down by one slot, wrapping at
 * both ends, and passes the new slot to touchListener. onDown returns true so the detector keeps
 * delivering the gesture.
 */
package app.recognize;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.compat.StringLogHelper;
import app.util.VisionLog;

import com.vivo.evmevik.recognize.mvp.ModelSelectLayout;

public final class ModelSelectGestureListener implements GestureDetector.OnGestureListener {

    public final ModelSelectLayout layout;

    public ModelSelectGestureListener(ModelSelectLayout modelSelectLayout) {
        this.layout = modelSelectLayout;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        VisionLog.debug("ModelSelectLayout", "onShowPress");
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        VisionLog.debug("ModelSelectLayout", "onScroll");
        // Only the first scroll of a gesture records a start, because later calls see a value
        // other than -1.
        if (layout.activePointerId == -1) {
            layout.activePointerId = (int) motionEvent2.getY();
        }
        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {
        VisionLog.debug("ModelSelectLayout", "onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        ModelSelectLayout modelSelectLayout = layout;
        int activePointerId = modelSelectLayout.activePointerId;
        int y = 0;
        if (activePointerId != -1 && e2 != null) {
            // Start minus end, so a positive value means the finger moved up: a start of 800 and
            // an end of 600 give 200, which counts as "up".
            y = (int) (modelSelectLayout.activePointerId - e2.getY());

        }

        // Reset even when the distance is too short, so the next gesture records a fresh start.
        modelSelectLayout.activePointerId = -1;

        int distance = y;

        StringLogHelper.logIntMessageVerbose("scroll distance :", distance, "ModelSelectLayout");

        // A fling shorter than 120 pixels either way, such as 100 or -100, changes nothing.
        if (distance != 0 && Math.abs(distance) >= 120) {
            if (distance > 0) {
                VisionLog.debug("ModelSelectLayout", "up");
                int temp = layout.touchMode - 1;
                // Moving up steps back with wraparound: with 4 slots, touchMode 0 becomes 3.
                layout.touchMode = temp < 0 ? layout.maxSlideSlots - 1 : temp;
            } else {
                VisionLog.debug("ModelSelectLayout", "down");
                int temp = layout.touchMode + 1;
                // Moving down steps forward with wraparound: with 4 slots, touchMode 3 becomes 0.
                layout.touchMode = temp >= layout.maxSlideSlots ? 0 : temp;
            }
            VisionLog.debug("ModelSelectLayout", "slide select: " + layout.touchMode);

            if (layout.touchListener != null) {
                layout.touchListener.onModelSelected(layout.touchMode);
            }
        }

        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        VisionLog.debug("ModelSelectLayout", "onDown");
        // Returning true from onDown is what makes GestureDetector deliver the later scroll and
        // fling events.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        VisionLog.debug("ModelSelectLayout", "onSingleTapUp");

        return false;
    }
}
