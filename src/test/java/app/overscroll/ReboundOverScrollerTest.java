/*
 * Checks ReboundOverScroller by advancing Robolectric's system clock 16 ms per frame and calling
 * update until it reports no more motion. springBack from 300 must start moving towards the edge
 * and settle exactly on 0. A fling must end past its start.
 */
package app.overscroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

/** The rebound scroller that NestedScrollLayout drives: its springs must move and come to rest. */
@RunWith(RobolectricTestRunner.class)
public class ReboundOverScrollerTest {

    /** Steps the scroller frame by frame until it stops; fails if it never does. */
    private static int runToRest(ReboundOverScroller scroller) {
        // 2000 frames of 16 ms is 32 s of simulated time. A scroller still moving after that fails
        // the test.
        for (int frame = 0; frame < 2000; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // update returns false once the motion has finished. The frame index returned is how
            // many frames that took.
            if (!scroller.update()) {
                return frame;
            }
        }
        throw new AssertionError("scroller never came to rest at " + scroller.mCurrentPosition);
    }

    @Test
    public void springBackReturnsToTheEdge() {
        ReboundOverScroller scroller = new ReboundOverScroller(RuntimeEnvironment.getApplication());
        assertTrue(scroller.springBack(300, 0, 0));
        // One frame of clock time passes before the first update, so there is elapsed time to move
        // by.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        scroller.update();
        int early = scroller.mCurrentPosition;
        // After one frame, a spring from 300 must lie strictly between its start and the edge:
        // neither stuck nor already at 0.
        assertTrue("moves towards 0: " + early, early < 300 && early > 0);
        runToRest(scroller);
        assertEquals(0, scroller.mCurrentPosition);
    }

    @Test
    public void flingMovesForwardAndStops() {
        ReboundOverScroller scroller = new ReboundOverScroller(RuntimeEnvironment.getApplication());
        scroller.fling(4000, 0, 100000);
        runToRest(scroller);
        assertTrue("fling travelled: " + scroller.mCurrentPosition, scroller.mCurrentPosition > 0);
    }
}
