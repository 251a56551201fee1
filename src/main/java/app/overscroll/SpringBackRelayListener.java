/*
 * Listens to the scroller's spring during a relay spring back and hands the motion from the first
 * relay spring to the second. Each update compares the rounded position with the scroller's
 * mRelayPosition2, and once the position passes it the listener swaps in RELAY2_CONFIG and aims at
 * mSpringBackTarget.
 */
package app.overscroll;

import android.os.SystemClock;

import app.spring.Spring;
import app.spring.SpringConfig;
import app.spring.SpringListener;
import app.spring.SpringState;

import util.Logger;

public final class SpringBackRelayListener extends SpringListener {
    public final ReboundOverScroller scroller;
    public final int startPosition;
    public final int endPosition;

    public SpringBackRelayListener(ReboundOverScroller scroller, int startPosition, int endPosition) {
        this.scroller = scroller;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public final void onSpringUpdate(Spring spring) {
        SpringState stateCopy = spring.currentState;
        int currentPos = (int) Math.round(stateCopy.position);
        ReboundOverScroller scroller = this.scroller;

        // Once the second relay point is passed, continue towards the real target with the second config
        boolean isPastRelay = false;
        // The direction comes from start versus end: springing from −200 to 0, passing means
        // rising above −60; springing from 300 to 0, it means dropping below the relay point.
        if (this.startPosition > this.endPosition && currentPos < scroller.mRelayPosition2) {
            isPastRelay = true;
        } else if (this.startPosition < this.endPosition && currentPos > scroller.mRelayPosition2) {
            isPastRelay = true;
        }

        if (isPastRelay) {
            Spring animSpring = scroller.mSpring;
            SpringConfig config = ReboundOverScroller.RELAY2_CONFIG;
            animSpring.setSpringConfig(config);
            scroller.mSpring.setEndValue(scroller.mSpringBackTarget);
            scroller.mSpring.activate();
            Logger.info("startSpringback startRelay2, friction = " + config.friction + ", tension = " + config.tension);
            // The stamp feeds the rest-time log line in the scroller's update().
            scroller.mStartRealtime = SystemClock.elapsedRealtime();
        }
    }
}
