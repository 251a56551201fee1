/*
 * Feeds ModelSelectGestureListener synthetic scroll and fling events on a bare ModelSelectLayout.
 * It checks touchMode, the selections reported to the listener and activePointerId. A 150 px
 * upward fling from the first slot reports slot 3 exactly once. An 80 px fling leaves touchMode at
 * 0 and reports nothing.
 */
package app.recognize;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import com.vivo.evmevik.recognize.mvp.ModelSelectLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Discover's model strip: a vertical fling of the slide selector picks the next or previous model slot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelSelectGestureListenerTest {

    private static MotionEvent at(float y) {
        // Only y differs between calls. x stays at 100 and both times at 0.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100f, y, 0);
    }

    @Test
    public void flingUpFromTheFirstSlotWrapsToTheLastAndTellsTheScreen() {
        ModelSelectLayout layout = new ModelSelectLayout(RuntimeEnvironment.getApplication(), null);
        List<Integer> selected = new ArrayList<>();
        layout.setOnSlideSelectChangeListener(selected::add);
        ModelSelectGestureListener gestures = new ModelSelectGestureListener(layout);

        // A zero-distance scroll comes first, so the layout has a recorded gesture start when the
        // fling arrives.
        gestures.onScroll(at(500f), at(500f), 0f, 0f);
        // From y = 500 to 350 is 150 px upward, at a velocity of -1000.
        gestures.onFling(at(500f), at(350f), 0f, -1000f);

        // touchMode and the reported slot are both 3, and the listener is called exactly once.
        assertEquals(3, layout.touchMode);
        assertEquals(List.of(3), selected);
        // The fling consumed the recorded start; the next gesture begins afresh.
        assertEquals(-1, layout.activePointerId);
    }

    @Test
    public void shortFlingLeavesTheSelection() {
        ModelSelectLayout layout = new ModelSelectLayout(RuntimeEnvironment.getApplication(), null);
        List<Integer> selected = new ArrayList<>();
        layout.setOnSlideSelectChangeListener(selected::add);
        ModelSelectGestureListener gestures = new ModelSelectGestureListener(layout);

        gestures.onScroll(at(500f), at(500f), 0f, 0f);
        // 80 px upward at the same velocity. The distance alone keeps touchMode at 0 and nothing
        // is reported.
        gestures.onFling(at(500f), at(420f), 0f, -1000f);

        assertEquals(0, layout.touchMode);
        assertEquals(List.of(), selected);
    }
}
