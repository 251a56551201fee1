/*
 * Connects the NestedScrollingParent2/3 callback set to the inherited NestedScrollLayout scrolling
 * logic, which works through the shared moveDistance, springBacking, parentHelper and overScroller
 * fields. The untyped legacy callbacks forward to typed overloads with ViewCompat.TYPE_TOUCH, and
 * those call the inherited preScroll, scrollBy and preFling. A nested gesture runs
 * onStartNestedScroll, then onNestedScrollAccepted, then pre-scroll and scroll pairs, and ends in
 * onStopNestedScroll. That last call starts a spring back to zero when the content is still
 * displaced, and onNestedPreFling swallows flings while the content is displaced or springing
 * back.
 */
package com.vivo.springkit.nestedScroll;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import springkit.internal.util.log.SpringLog;
import support.text.format.builder.StringBuilderHelper;

public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2, NestedScrollingParent3 {
    private static final String TAG = "NestedScrollLayout";

    @Override
    public int getNestedScrollAxes() {
        // Returns the axes that parentHelper recorded in onNestedScrollAccepted;
        // onStopNestedScroll resets them for the stopping type through the same helper.
        return this.parentHelper.getNestedScrollAxes();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * 内容已偏移或正在回弹时消费fling；否则在允许的方向上交给preFling处理
     * */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        StringBuilderHelper.appendAndLog(new StringBuilder().append("onNestedPreFling, velocityX = ").append(velocityX)
                .append(", velocityY = ").append(velocityY).append(", moveDistance = "), this.moveDistance, TAG);
        // A true return tells the child that the parent consumed the fling, so the child does not
        // start its own fling against a displaced or springing content.
        if (this.moveDistance != 0 || this.springBacking) {
            return true;
        }
        // Orientation 1 is LinearLayout.VERTICAL. A disabled direction returns false before
        // preFling, so the whole fling is left to the child.
        if (this.getOrientation() == 1) {
            if (!this.upEnabled && velocityY < 0)
                return false;
            if (!this.downEnabled && velocityY > 0) {
                return false;
            }
        } else {
            if (!this.leftEnabled && velocityX < 0) {
                return false;
            }
            if (!this.rightEnabled && velocityX > 0) {
                return false;
            }
        }

        // preFling runs only for allowed directions, yet false is still returned, so the child
        // also flings.
        this.preFling(velocityX, velocityY);
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        this.onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        this.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        this.onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return this.onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child) {
        this.onStopNestedScroll(child, ViewCompat.TYPE_TOUCH);
    }

    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        StringBuilderHelper.appendAndLog(new StringBuilder().append("onNestedPreScroll , type = ").append(type)
                .append(", dy = ").append(dy).append(", mMoveDistance = "), this.moveDistance, TAG);
        // preScroll writes into consumed whatever part of dx/dy the layout takes, and the child
        // scrolls only the rest.
        this.preScroll(dx, dy, consumed);
    }

    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The incoming type is replaced by TYPE_TOUCH and the shared consumedOffsets buffer is
        // passed, so the seven-argument overload always takes its scrollBy branch for calls
        // arriving here.
        this.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH, this.consumedOffsets);
    }

    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // The base class handles acceptance first, then parentHelper records the axes that
        // getNestedScrollAxes reports.
        super.onNestedScrollAccepted(child, target, axes);
        SpringLog.debug(TAG, "onNestedScrollAccepted");
        this.parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        SpringLog.debug(TAG, "onStartNestedScroll2");
        // The type is not checked, so touch and non-touch scrolls are both accepted when their
        // axes include the layout's own axis.
        if (this.getOrientation() == LinearLayout.VERTICAL)
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        else
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    public void onStopNestedScroll(@NonNull View target, int type) {
        StringBuilderHelper.appendAndLog(new StringBuilder("onStopNestedScroll, mMoveDistance = "), this.moveDistance, TAG);
        this.parentHelper.onStopNestedScroll(target, type);
        // A content left offset springs back from the truncated offset, e.g. 120.7 becomes 120.
        // springBacking stays set so that onNestedPreFling consumes flings until the spring ends.
        if (this.moveDistance != 0) {
            this.springBacking = true;
            if (this.getOrientation() == 1) {
                this.overScroller.springBackVertical((int) this.moveDistance, 0, 0);
            } else {
                this.overScroller.springBackHorizontal((int) this.moveDistance, 0, 0);
            }
            // Requests the next animation frame, on which the view's computeScroll advances the
            // spring.
            this.postInvalidateOnAnimation();
        }
    }

    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        SpringLog.debug(TAG, "onNestedScroll type = " + type + ", dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        // Only touch-driven leftovers move the layout; for example, dyUnconsumed of -30 in a
        // vertical layout calls scrollBy(-30). Non-touch distance is ignored here.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (this.getOrientation() == 1) {
                this.scrollBy(dyUnconsumed);
            } else {
                this.scrollBy(dxUnconsumed);
            }
        }
    }

    /**
     * Passes null context and attrs to the base constructor.
     */
    protected NestedScrollLayout3() {
        super(null, null);
    }
}
