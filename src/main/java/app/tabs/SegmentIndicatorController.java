/*
 * Positions and animates the selection indicator of a segmented tab layout. updateIndicatorBounds
 * centres a rectangle on the selected tab, shrinks it to 95% while pressed, and hands it to the
 * layout. onTouchDown cancels running press and fling animations. It starts a drag only when the
 * touch lands on the selected tab and the strip's own indicator animation is idle.
 * startFlingAnimation springs a value from startPosition to target with damping chosen from the
 * horizontal velocity, and startPressAnimation animates the scale between 1.0 and 0.95.
 */
package app.tabs;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import app.animation.AnimatorUtils;
import spring.animation.AnimationEndCallback;
import spring.animation.DynamicAnimation;
import spring.animation.FloatValueHolder;

import com.torviria.animation.google.DynamicAnimationWrapper;

import java.util.Iterator;

public final class SegmentIndicatorController {
    public VTabLayoutInternal tabLayout;
    public boolean isRtl;
    public int selectedIndex;
    public int startPosition;
    public int target;
    public int lastIndex;
    public float tabWidth;
    public int scrollStart;
    public boolean pressed;
    public boolean dragging;
    public boolean flinging;
    public ValueAnimator pressAnimator;
    public DynamicAnimationWrapper flingAnimation;
    public int indicatorHeight;
    public int indicatorWidth;
    /**
     * One Rect reused on every update; the layout receives this same object each time.
     */
    public Rect indicatorBounds;
    public Rect startBounds;
    public int targetIndex;
    public VelocityTracker velocityTracker;
    public int[] tabLocation;

    /**
     * Splits the padded-in width evenly between tabs. For example, inner width 600 with 3 tabs
     * gives a tabWidth of 200, and index 1 centres at 200/2 + 1*200 = 300. A tab count of 0 makes
     * the float division yield infinity or NaN rather than throw.
     */
    public static void updateIndicatorBounds(SegmentIndicatorController controller) {
        VTabLayoutInternal tabLayout = controller.tabLayout;
        controller.tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / tabLayout.getTabCount();
        float scale = controller.pressed ? 0.95F : 1.0F;
        // Scales and truncates to whole pixels; a 100x40 indicator becomes 95x38 while pressed.
        int width = (int) (controller.indicatorWidth * scale);
        int height = (int) (controller.indicatorHeight * scale);
        // RTL mirrors the slot. With 3 tabs, index 0 maps to position 2 and centres at 500 when
        // tabWidth is 200.
        float position = controller.isRtl ? tabLayout.getTabCount() - 1 - controller.selectedIndex : controller.selectedIndex;
        float tabWidth = controller.tabWidth;
        int center = (int) (tabWidth / 2.0F + position * tabWidth);
        int bottom = tabLayout.getHeight() / 2;
        // Integer halving drops odd pixels, so a width of 95 gives a half of 47 and a final
        // rectangle 94 wide.
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        Rect bounds = controller.indicatorBounds;
        bounds.set(center - halfWidth, bottom - halfHeight, center + halfWidth, bottom + halfHeight);
        tabLayout.setSegmentIndicatorBounds(bounds);
        tabLayout.onIndicatorScaleChanged(scale, controller.selectedIndex);
    }

    public final boolean onTouchDown(MotionEvent event) {
        ValueAnimator animator = this.tabLayout.tabStrip.indicatorAnimator;
        // While the strip's own indicator animation runs, touches are refused and nothing is
        // cancelled.
        if (animator != null && animator.isRunning()) return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
                this.pressAnimator.cancel();
            }
            if (this.flingAnimation != null && this.flingAnimation.isRunning()) {
                this.flingAnimation.cancel();
            }
        }

        // A down outside the selected tab still cancels the animations above but returns false and
        // leaves dragging unchanged.
        if (event.getAction() != MotionEvent.ACTION_DOWN || !isTouchInsideTab(event)) {
            return false;
        }

        this.dragging = true;
        return true;
    }

    public final void startFlingAnimation() {
        this.flinging = true;
        FloatValueHolder startValue = new FloatValueHolder();
        startValue.value = startPosition;
        // flinging is set again after the cancel, so it stays true for the new fling.
        if (flingAnimation != null && flingAnimation.isRunning()) {
            flingAnimation.cancel();
            this.flinging = true;
        }
        DynamicAnimationWrapper anim = AnimatorUtils.obtainWrapper(startValue);
        float end = target;
        // getXVelocity returns the last computed value, so computeCurrentVelocity must have run
        // before this; only the magnitude is used.
        float vel = Math.abs(velocityTracker.getXVelocity());
        // Eases from 0.35 down to 0.15 as the fling speed rises from 1000 to 5000.
        float damping;
        if (vel < 1000.0F) {
            damping = 0.35F;
        } else if (vel > 5000.0F) {
            damping = 0.15F;
        } else {
            // At 3000 the damping is 0.35 + 2000/4000 * -0.2 = 0.25; at 5000 it would come to
            // about 0.15.
            damping = 0.35F + (vel - 1000.0F) / 4000.0F * -0.19999999F;
        }
        anim.setSpring(end, damping, 0.0F, 1);

        // The spring's velocity is reset to zero and marked changed, so the new fling starts at rest.
        DynamicAnimation value = anim;
        if (value != null) {
            value.value = 0.0F;
            value.valueSet = true;
        }
        anim.addUpdateListener(new IndicatorAnimationListener(this));

        this.flingAnimation = anim;
        this.flingAnimation.addEndListener(new AnimationEndCallback(1, this));
        this.flingAnimation.start();
    }

    /**
     * Call after changing pressed. Pressing shrinks the scale from 1.0 to 0.95 over 200 ms, and
     * releasing grows it back over 250 ms.
     */
    public final void startPressAnimation() {
        if (pressed) {
            pressAnimator.setDuration(200L);
            pressAnimator.setFloatValues(1.0F, 0.95F);
        } else {
            pressAnimator.setDuration(250L);
            pressAnimator.setFloatValues(0.95F, 1.0F);
        }

        // Restarting jumps to the new start value instead of continuing from the current scale.
        if (pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        pressAnimator.start();
    }

    /**
     * The test is inclusive at every edge and compares event coordinates with the selected tab
     * view's bounds in its parent, so both must share that coordinate space.
     */
    public final boolean isTouchInsideTab(MotionEvent event) {
        View selectedView = this.tabLayout.getTabAt(this.tabLayout.getSelectedTabPosition()).tabView;
        int left = selectedView.getLeft();
        int top = selectedView.getTop();
        int right = selectedView.getRight();
        int bottom = selectedView.getBottom();
        float x = event.getX();
        float y = event.getY();
        return x >= left
                && x <= right
                && y >= top
                && y <= bottom;
    }
}
