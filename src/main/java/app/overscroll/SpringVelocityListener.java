/*
 * Tracks the spring velocity during a bounce, copying it into the scroller on each update. When
 * its sign first differs from mPreviousVelocity, the spring switches to BOUNCE_END_CONFIG.
 */
package app.overscroll;

import app.spring.Spring;
import app.spring.SpringConfig;
import app.spring.SpringListener;
import app.spring.SpringState;

import util.Logger;

public final class SpringVelocityListener extends SpringListener {
    public final ReboundOverScroller scroller;

    public SpringVelocityListener(ReboundOverScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onSpringUpdate(Spring spring) {
        SpringState stateCopy = spring.currentState;
        float velocity = (float) stateCopy.velocity;
        ReboundOverScroller scroller = this.scroller;
        scroller.mCurrentVelocity = velocity;

        // Switch to the end config once the bounce velocity changes direction
        if (Math.signum(velocity) != Math.signum(scroller.mPreviousVelocity)) {
            SpringConfig endConfig = ReboundOverScroller.BOUNCE_END_CONFIG;
            scroller.mSpring.setSpringConfig(endConfig);
            Logger.debug("ReboundOverScroller", "When velocity begin reverse.");
            // Updating the reference to the new velocity makes the switch fire once per reversal.
            scroller.mPreviousVelocity = scroller.mCurrentVelocity;
            scroller.mSpring.activate();
        }
    }
}
