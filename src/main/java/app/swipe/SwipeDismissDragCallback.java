/*
 * The drag callback for SwipeDismissBehavior. A child is captured only for the tracked pointer.
 * Horizontal movement is limited to one child width from its start, on the sides that the swipe
 * direction and layout direction allow. Vertical movement is pinned, and alpha fades between two
 * fractions of the width. On release, it chooses to dismiss from the fling direction or the drag
 * distance. It then settles the child through the behavior's drag helper and posts an
 * IndicatorRunnable to drive the settle frame by frame.
 */
package app.swipe;

import compat.ViewCompat2;
import compat.LayoutDirectionCompat;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.face.recognition.FaceRecognitionCallback;

public final class SwipeDismissDragCallback extends FaceRecognitionCallback
{
    public final SwipeDismissBehavior swipeBehavior;

    public static final int INVALID_POINTER = -1;

    /**
     * -1 means no pointer is tracked. It is set at capture and cleared on release, so only one
     * pointer drives a drag at a time.
     */
    public int activePointer;

    /**
     * The child's left edge at capture. Every limit, distance and dismissal target is measured
     * from it.
     */
    public int originLeft;

    @Override
    public boolean canCaptureView(int pointerId, View child)
    {
        // Capture is allowed when no pointer is tracked or the same pointer asks again, and only
        // if swipeBehavior.u accepts the child.
        return (this.activePointer == INVALID_POINTER || this.activePointer == pointerId)
                && swipeBehavior.u(child);
    }

    @Override
    public void onPositionChanged(View child, int left, int top)
    {
        // The fade is measured from the origin by fractions e and f of the width. For example,
        // with width 200, origin 0, e 0.1 and f 0.6, the fade runs from 20 to 120, and left 70
        // gives fraction 0.5, so alpha is 0.5.
        float startAlphaSwipeDistance = originLeft + child.getWidth() * swipeBehavior.e;
        float endAlphaSwipeDistance = originLeft + child.getWidth() * swipeBehavior.f;
        float distance = left;
        if (distance <= startAlphaSwipeDistance)
        {
            child.setAlpha(1F);
        }
        else if (distance >= endAlphaSwipeDistance)
        {
            child.setAlpha(0F);
        }
        else
        {
            // Use fraction (0 - 1) to determine alpha
            float fraction = (distance - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance);
            child.setAlpha(Math.min(Math.max(0F, 1F - fraction), 1F));
        }
    }

    @Override
    public void onDragStateChanged(int state)
    {
    }

    @Override
    public int clampHorizontal(View child, int left)
    {
        final boolean isRtl = LayoutDirectionCompat.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL;
        int min, max;

        // In RTL the allowed side is mirrored. For example, start-to-end with width 200 and origin
        // 0 allows [0,200] in LTR and [-200,0] in RTL. Any other direction value allows both
        // sides.
        if (swipeBehavior.c == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END)
        {
            if (isRtl)
            {
                min = originLeft - child.getWidth();
                max = originLeft;
            }
            else
            {
                min = originLeft;
                max = originLeft + child.getWidth();
            }
        }
        else if (swipeBehavior.c == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START)
        {
            if (isRtl)
            {
                min = originLeft;
                max = originLeft + child.getWidth();
            }
            else
            {
                min = originLeft - child.getWidth();
                max = originLeft;
            }
        }
        else
        {
            min = originLeft - child.getWidth();
            max = originLeft + child.getWidth();
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public int clampVertical(View child, int top)
    {
        // Returning the current top keeps the child from moving vertically.
        return child.getTop();
    }

    @Override
    public int getHorizontalDragRange(View child)
    {
        // A nonzero range lets horizontal drags happen, up to one child width.
        return child.getWidth();
    }

    @Override
    public void onEdgeCaptured(int edgeFlags, View child)
    {
        // The first argument is stored as the tracked pointer and the current left becomes the
        // origin. The parent is told not to intercept, so it does not take over the gesture
        // midway.
        this.activePointer = edgeFlags;
        originLeft = child.getLeft();

        ViewParent parent = child.getParent();
        if (parent != null)
        {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onDragReleased(View child, float xvel, float yvel)
    {
        // Reset activePointerId
        this.activePointer = INVALID_POINTER;

        int targetLeft;
        boolean shouldDismiss = false;
        int width = child.getWidth();

        // Any nonzero horizontal velocity counts as a fling, and its sign, flipped in RTL, must
        // match the allowed direction. SWIPE_DIRECTION_ANY always dismisses, and other direction
        // values do not.
        if (xvel != 0F)
        {
            final boolean isRtl = LayoutDirectionCompat.getLayoutDirection(child) == View.LAYOUT_DIRECTION_RTL;
            if (swipeBehavior.c == SwipeDismissBehavior.SWIPE_DIRECTION_ANY)
            {
                shouldDismiss = true;
            }
            else if (swipeBehavior.c == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END)
            {
                shouldDismiss = isRtl ? xvel < 0F : xvel > 0F;
            }
            else if (swipeBehavior.c == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START)
            {
                shouldDismiss = isRtl ? xvel > 0F : xvel < 0F;
            }
        }
        else
        {
            // Without a fling, the drag distance must reach width times d, rounded. For example,
            // width 200 and d 0.5 need 100, so a drag of 120 dismisses.
            int currentDragDistance = child.getLeft() - originLeft;
            int dragDismissDistance = Math.round(child.getWidth() * swipeBehavior.d);
            shouldDismiss = Math.abs(currentDragDistance) >= dragDismissDistance;
        }

        if (shouldDismiss)
        {
            int left = child.getLeft();
            final int leftDelta;
            // The view leaves on the side it is already on. A child still exactly at the origin,
            // for example after a quick fling, leaves to the right.
            if (left < originLeft)
            {
                leftDelta = originLeft - width;
            }
            else
            {
                leftDelta = originLeft + width;
            }
            targetLeft = leftDelta;
        }
        else
        {
            targetLeft = originLeft;
        }

        // Animate the view back or off-screen depending on whether the
        // gesture passed or not
        if (swipeBehavior.a.settleCapturedViewAt(targetLeft, child.getTop()))
        {
            // The runnable keeps the settle going on each animation frame. It reports onDismiss
            // only when shouldDismiss was true.
            ViewCompat2.postOnAnimation(child, new IndicatorRunnable(swipeBehavior, child, shouldDismiss));
        }
    }

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeBehavior)
    {
        this.swipeBehavior = swipeBehavior;
        // The callback starts with no tracked pointer, so the first pointer may capture.
        this.activePointer = INVALID_POINTER;
    }
}
