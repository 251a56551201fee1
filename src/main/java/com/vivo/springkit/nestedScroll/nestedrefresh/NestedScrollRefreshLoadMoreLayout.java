/*
 * Builds a LinearLayout that acts as a nested-scrolling parent and translates its content child to
 * make a bouncing over-scroll, with places for a refresh header before the content and a load-more
 * footer after it. onFinishInflate picks the children and creates a SpringBackController. onLayout
 * then puts the header just outside the leading edge and the footer just outside the trailing
 * edge, and draws the content on top. The nested callbacks and computeScroll share moveDistance,
 * which is the content's translation, together with overScrolling and the last spring positions. A
 * pre-fling can start a fling on the controller, and computeScroll turns it into a fling-back once
 * the content can no longer scroll that way.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;

import support.spring.common.view.util.LazyHelper;
import springkit.internal.util.log.SpringLog;
import support.spring.kit.nested.refresh.ContentScrollChangeListener;
import support.spring.kit.scroller.SpringBackController;
import support.text.format.builder.StringBuilderHelper;

/**
 * 具有刷新和加载更多功能的上下滑回弹组件
 */

public class NestedScrollRefreshLoadMoreLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "NestedScrollRefreshLoadMoreLayout";
    /**
     * Content translation along the layout axis in pixels. A positive value shifts the content
     * toward the header side and a negative value toward the footer side; onNestedPreScroll
     * consumes scroll to bring it back toward 0.
     */
    public float moveDistance;
    public SpringBackController overScroller;
    /**
     * Set by overScroll and cleared when computeScroll sees the controller finish. While it is
     * set, pre-flings are refused and computeScroll drives the content from the spring position.
     */
    public boolean overScrolling;
    public int status;
    public boolean headerEnabled;
    public float headerLength;
    public float footerLength;
    /**
     * onLayout raises this to at least the header length and never lowers it, so it stays
     * positive.
     */
    public float headerMaxOffset;
    /**
     * onLayout lowers this to at most -footerLength, so it mirrors headerMaxOffset on the negative
     * side.
     */
    public float footerMaxOffset;
    public View refreshHeaderView;
    public View contentView;
    public View loadMoreFooterView;
    /**
     * Values 0 and 1 are vertical (down, up), and 2 and 3 are horizontal (right, left). It is
     * written by overScroll and read by updateContentOffset.
     */
    public int overScrollType;
    /**
     * Spring position from the previous computeScroll frame. onNestedPreFling resets it to 0 so
     * that the first delta is measured from the fling's start position.
     */
    public int lastVerticalOffset;
    public int lastHorizontalOffset;
    /**
     * Leading-edge coordinate (top or left) of the footer, set in onLayout; headerPosition below
     * is the same for the header.
     */
    public float footerPosition;
    public float headerPosition;
    public int contentViewLength;

    private void setStatus(int status) {
        // The log line is built before the assignment so that "from" shows the old status.
        SpringLog.debug(TAG, "setStatus from:" + LazyHelper.statusName(this.status) + " to:" + LazyHelper.statusName(status));
        this.status = status;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Dispatches normally so children receive touch events.
        return super.dispatchTouchEvent(event);
    }

    /*
     * 惯性滚动到达边缘后转为越界回弹
     */
    @Override
    public void computeScroll() {
        // Short-circuit order matters: computeScrollOffset, which advances the animation, is
        // called only when a controller exists and has not finished.
        boolean finished = overScroller == null || overScroller.isFinished() || !overScroller.computeScrollOffset();
        if (!finished) {
            if (isVertical()) {
                int curY = overScroller.verticalSpring.currentPosition;
                // Per-frame movement comes from the difference in spring position, e.g. previous
                // 300 and now 340 give dy 40, and 340 is stored for the next frame.
                int dy = curY - lastVerticalOffset;
                lastVerticalOffset = curY;
                // A negative dy while LazyHelper reports that the content cannot scroll up means
                // the fling reached that edge, and type 0 is started. moveDistance >= 0 keeps this
                // from firing while the content is pulled the other way.
                if (!overScrolling && dy < 0 && moveDistance >= 0 && !LazyHelper.canScrollUp(contentView)) {
                    overScroll(dy, 0);
                } else if (!overScrolling && dy > 0 && moveDistance <= 0 && !LazyHelper.canScrollDown(contentView)) {
                    overScroll(dy, 1);
                } else if (overScrolling) {
                    resetRefreshOffset();
                    resetLoadMoreOffset();
                    updateContentOffset(curY);
                }
            } else {
                int curX = overScroller.horizontalSpring.currentPosition;
                int dx = curX - lastHorizontalOffset;
                lastHorizontalOffset = curX;
                if (!overScrolling && dx < 0 && moveDistance >= 0 && !LazyHelper.canScrollLeft(contentView)) {
                    overScroll(dx, 2);
                } else if (!overScrolling && dx > 0 && moveDistance <= 0 && !LazyHelper.canScrollRight(contentView)) {
                    overScroll(dx, 3);
                } else if (overScrolling) {
                    resetRefreshOffset();
                    resetLoadMoreOffset();
                    updateContentOffset(curX);
                }
            }
            // Keeps frames coming, so computeScroll runs again until the controller reports
            // finished.
            invalidate();
        } else {
            SpringLog.debug(TAG, "computeScroll finish!");
            if (overScrolling) {
                if (isVertical()) {
                    resetRefreshHeader();
                } else {
                    resetRefreshHeader();
                }
                if (isVertical()) {
                    resetLoadMoreHeader();
                } else {
                    resetLoadMoreHeader();
                }
            }
            // Cleared on every finish so that the next fling can start a new over-scroll.
            overScrolling = false;
        }
    }

    public boolean resetRefreshHeader() {
        if (isVertical()) {

        }
        return false;
    }

    public final boolean resetRefreshOffset() {

        if (this.isVertical()) {

            resetRefreshHeader();
            return false;
        } else {
            resetRefreshHeader();
            return false;
        }

    }

    public boolean resetLoadMoreHeader() {
        if (isVertical()) {
            if (headerEnabled && loadMoreFooterView != null) {

            }
        } else {
            if (headerEnabled && loadMoreFooterView != null) {

            }
        }
        return false;
    }

    public final boolean resetLoadMoreOffset() {
        if (this.isVertical()) {

            resetLoadMoreHeader();
            return false;
        } else {

            resetLoadMoreHeader();
            return false;
        }
    }

    public final void updateContentOffset(float offset) {
        // Types 0 and 2 act on the header side and 1 and 3 on the footer side; any other value
        // only translates the content.
        switch (overScrollType) {
            case 0: //vertical-down
            case 2: //horizontal-right
                resetRefreshHeader();
                break;
            case 1: //vertical-up
            case 3: //horizontal-left
                resetLoadMoreHeader();
                break;
            default:
                break;
        }
        transContent(offset);
    }


    public final void overScroll(int offset, int orientation) {
        overScrolling = true;
        // Stored so that later computeScroll frames can tell updateContentOffset which side is
        // involved.
        overScrollType = orientation;
        int velocity = 0;
        // On the vertical branch only types 0 and 1 start a fling-back, and on the horizontal
        // branch only 2 and 3; computeScroll passes only the matching pair.
        if (isVertical()) {
            // The fling back starts with the spring's current velocity.
            velocity = (int) (overScroller.verticalSpring.currentVelocity);
            SpringLog.debug(TAG, "overScroll offset= " + (float) offset + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 0) {
                // The fling-back takes the fling's velocity with its sign flipped, e.g. a spring
                // velocity of -2400 at the top edge gives flingBackVertical(0, 0, 2400).
                overScroller.flingBackVertical(0, 0, -velocity);
            } else if (orientation == 1) {
                resetLoadMoreHeader();
                overScroller.flingBackVertical(0, 0, -velocity);
            }
        } else {
            velocity = (int) (overScroller.horizontalSpring.currentVelocity);
            SpringLog.debug(TAG, "overScroll offset= " + (float) offset + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 2) {
                overScroller.flingBackHorizontal(0, 0, -velocity);
            } else if (orientation == 3) {
                resetLoadMoreHeader();
                overScroller.flingBackHorizontal(0, 0, -velocity);
            }
        }
        // Schedules the next frame so that computeScroll starts driving the fling-back.
        this.postInvalidateOnAnimation();
    }

    public String getCurrentStatus() {
        return LazyHelper.statusName(status);
    }

    public float getLoadMoreFooterMaxOffset() {
        return footerMaxOffset;
    }

    public SpringBackController getOverScroller() {
        return overScroller;
    }

    public float getRefreshHeaderMaxOffset() {
        return headerMaxOffset;
    }

    public float getScrollFactor() {
        return 0;

    }

    public final void transContent(float offset) {
        if (offset > 0 || offset < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(offset) > Math.max(0, 0))
                return;
        } else {
            if (Math.abs(offset) > Math.max(0, 0))
                return;
        }
        SpringLog.debug(TAG, "transContent:" + offset);
        // moveDistance is updated even when contentView is null, so the nested callbacks still see
        // the offset.
        moveDistance = offset;
        if (contentView != null) {
            if (isVertical()) {
                // Moving the content by translation leaves its layout bounds unchanged, so
                // onLayout positions do not need to be recomputed.
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
        }
    }

    public float getVelocityMultiplier() {
        return 0;

    }

    public boolean isVertical() {
        return getOrientation() == LinearLayout.VERTICAL;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation once the view leaves its window, so the spring does not keep
        // stepping.
        if (overScroller != null && !overScroller.isFinished()) {
            overScroller.abortAnimation();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Accepts one to three children; inflation fails with a RuntimeException when there are
        // none or more than three.
        if (childCount > 0) {
            if (childCount <= 3) {
                if (childCount == 1) {
                    contentView = getChildAt(0);
                } else if (childCount == 2) {
                    contentView = getChildAt(0);
                    loadMoreFooterView = getChildAt(1);
                    loadMoreFooterView = null;
                } else {
                    refreshHeaderView = getChildAt(0);
                    contentView = getChildAt(1);
                    loadMoreFooterView = getChildAt(2);
                    refreshHeaderView = null;
                    loadMoreFooterView = null;
                }
                if (contentView == null) {
                    throw new RuntimeException("NestedScrollRefreshLoadMoreLayout必须包含一个可滑动view");
                }
                SpringLog.debug(TAG, "refresh header is null, refresh disabled!");
                SpringLog.debug(TAG, "load more header is null, load more disabled!");
                // setOnScrollChangeListener is attached only on API levels above
                // Build.VERSION_CODES.M.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (contentView != null) {
                        contentView.setOnScrollChangeListener(new ContentScrollChangeListener(this));
                    }
                }
                // The controller is created only once, with its spring turned off.
                if (overScroller == null) {
                    overScroller = new SpringBackController(getContext());
                    overScroller.setSpringEnabled(false);
                }
                // LazyHelper's display and density data are filled from this view's context once
                // inflation is done.
                LazyHelper.initDisplayInfo(getContext());
                LazyHelper.initDensityInfo(getContext());
            } else {
                throw new RuntimeException("NestedScrollRefreshLoadMoreLayout最多支持3个子View!");
            }
        } else {
            throw new RuntimeException("NestedScrollRefreshLoadMoreLayout至少包含1个子view!");
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        View child;
        MarginLayoutParams layoutParams;
        if (refreshHeaderView != null) {
            child = refreshHeaderView;
            if (isVertical()) {
                headerLength = child.getMeasuredHeight();
            } else {
                headerLength = child.getMeasuredWidth();
            }
            // The maximum grows but never shrinks: a header measured at 150 raises a maximum of
            // 100 to 150, and a later 120 leaves it at 150.
            if (headerMaxOffset < headerLength) {
                headerMaxOffset = (float) (headerLength);

            }
            layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int left = 0;
            int top = 0;
            if (isVertical()) {
                left = layoutParams.leftMargin + paddingLeft;
                // The header ends exactly where the content area begins, so it is hidden until the
                // content moves. For example, with zero padding and margin, a 150-pixel header
                // gets top -150 and bottom 0.
                top = (int) (paddingTop + layoutParams.topMargin - headerLength);
            } else {
                left = (int) (paddingLeft + layoutParams.leftMargin - headerLength);
                top = paddingTop + layoutParams.topMargin;
            }
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            headerPosition = isVertical() ? top : left;
            child.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            child = contentView;
            if (this.isVertical()) {
                contentViewLength = child.getMeasuredHeight();
            } else {
                contentViewLength = child.getMeasuredWidth();
            }
            SpringLog.debug(TAG, "mContentViewLength: " + contentViewLength);
            layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // The content sits at padding plus margin with no offset; moveDistance is applied on
            // top of this as a translation.
            int left = paddingLeft + layoutParams.leftMargin;
            int top = paddingTop + layoutParams.topMargin;
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
            // bringToFront reorders the children so that the content is drawn last and covers the
            // header and footer where they overlap.
            contentView.bringToFront();
        }

        if (loadMoreFooterView != null) {
            child = loadMoreFooterView;
            if (isVertical()) {
                footerLength = child.getMeasuredHeight();
            } else {
                footerLength = child.getMeasuredWidth();
            }
            // Kept at or below -footerLength, e.g. a 100-pixel footer gives -100 unless the value
            // is already lower.
            if (footerMaxOffset > -footerLength) {
                footerMaxOffset = (float) (-footerLength);

            }
            layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            if (isVertical()) {
                // The footer begins at the content area's far edge and extends footerLength past
                // it. For example, height 1000 with zero padding and margin and a 100-pixel footer
                // gives top 1000 and bottom 1100.
                bottom = (int) (height - paddingBottom - layoutParams.bottomMargin + footerLength);
                right = width - paddingRight - layoutParams.rightMargin;
            } else {
                bottom = height - paddingBottom - layoutParams.bottomMargin;
                right = (int) (width - paddingRight - layoutParams.rightMargin + footerLength);
            }
            left = right - child.getMeasuredWidth();
            top = bottom - child.getMeasuredHeight();
            footerPosition = isVertical() ? top : left;
            child.layout(left, top, right, bottom);
        }

        StringBuilderHelper.appendAndLog(new StringBuilder("header length: ").append(headerLength)
                .append(", header max offset: ").append(headerMaxOffset)
                .append(" --- footer length: ").append(footerLength)
                .append(", footer max offset: "), footerMaxOffset, TAG);
    }

    /*
     * 测量子控件
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout's own pass, each child is measured again against the full specs with
        // zero used space, so siblings do not shrink each other. LinearLayout's MarginLayoutParams
        // satisfy the casts in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child,
                    widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        throw null;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        StringBuilderHelper.appendAndLog(new StringBuilder().append("onNestedPreFling, velocityX = ").append(velocityX)
                .append(", velocityY = ").append(velocityY).append(", moveDistance = "), moveDistance, TAG);
        boolean forbidden = false;
        // The branch is entered when the content is displaced, or when the velocity along the
        // layout axis is neither below nor above zero.
        if (moveDistance != 0
                || (isVertical() ? !(velocityY < 0) && !(velocityY > 0) : !(velocityX < 0) && !(velocityX > 0))) {
            if (!overScrolling) {
                // A fling with the same sign as moveDistance is refused, e.g. moveDistance 80 with
                // velocityY 3000.
                if (isVertical() ? (velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0) :
                        (velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                    SpringLog.debug(TAG, "PreFling forbidden!");
                    forbidden = true;
                } else {
                    if (isVertical()) {
                        // The start offset is reset together with the fling's start position of 0.
                        // The bounds are open on the layout axis and zero on the other axis.
                        lastVerticalOffset = 0;
                        overScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    } else {
                        lastHorizontalOffset = 0;
                        overScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    }
                    invalidate();
                }
            } else {
                SpringLog.debug(TAG, "PreFling forbidden, Is over scrolling!");
                forbidden = true;
            }
        }
        if (!forbidden) {
            throw null;
        }
        // True reports the fling as consumed by this parent.
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SpringLog.debug(TAG, "onNestedPreScroll: " + dx + ", " + dy + ", moveDistance: " + moveDistance);
        if (isVertical()) {
            // Scroll that moves the displaced content back toward zero is consumed before the
            // child sees it. For example, moveDistance 50 and dy 20 add 20 to consumed[1] and
            // translate to 30, while dy 70 adds only 50 and translates to 0.
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    resetRefreshHeader();
                    transContent(0);
                    throw null;
                }
                consumed[1] = consumed[1] + dy;
                resetRefreshHeader();
                transContent(-dy + moveDistance);
                throw null;
            }
            // This mirrors the positive case for content pulled toward the footer. For example,
            // moveDistance -40 and dy -15 translate to -25, and the float sum is truncated when
            // stored into consumed.
            if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] = (int) (consumed[1] + moveDistance);
                    resetLoadMoreHeader();
                    transContent(0);
                    throw null;
                }
                consumed[1] = consumed[1] + dy;
                resetLoadMoreHeader();
                transContent(-dy + moveDistance);
                throw null;
            }

        } else {
            // The horizontal layout repeats the vertical rules on dx and consumed[0].
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] = (int) (consumed[0] + moveDistance);
                    resetRefreshHeader();
                    transContent(0);
                    throw null;
                }
                consumed[0] = consumed[0] + dx;
                resetRefreshHeader();
                transContent(-dx + moveDistance);
                throw null;
            }
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] = (int) (consumed[0] + moveDistance);
                    resetLoadMoreHeader();
                    transContent(0);
                    throw null;
                }
                consumed[0] = consumed[0] + dx;
                resetLoadMoreHeader();
                transContent(-dx + moveDistance);
                throw null;
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        StringBuilderHelper.appendAndLog(new StringBuilder().append("onNestedScroll, Consumed = ").append(dxConsumed)
                .append(", ").append(dyConsumed).append(", Unconsumed = ").append(dxUnconsumed)
                .append(", ").append(dyUnconsumed).append(", moveDistance: "), moveDistance, TAG);
        throw null;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        throw null;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts the scroll only when the child's axes include the axis that matches this
        // layout's orientation.
        return this.isVertical() ? (axes & View.SCROLL_AXIS_VERTICAL) != 0 : (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        SpringLog.debug(TAG, "onStopNestedScroll mMoveDistance: " + moveDistance + ", Status: " + LazyHelper.statusName(status));
        throw null;
    }

    public long getCancelRefreshLoadMoreDuration() {
        return 0;
    }

    public long getResetContentViewDuration() {
        return 0;
    }

    protected NestedScrollRefreshLoadMoreLayout() {
        super(null);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor used for XML inflation, after which onFinishInflate picks the
     * children and creates the controller.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
