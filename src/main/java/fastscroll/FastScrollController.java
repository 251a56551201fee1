/*
 * Draws the thumbs as plain views added to the target's ViewGroupOverlay on the first placement,
 * and lays them out again on each placement. Scroll metrics come from RecyclerView's compute
 * methods or, for other views, from the first child's bottom and getScrollY. Each placement shows
 * one thumb and reschedules hideTask, so the bar fades HIDE_DELAY_MS after the last scroll unless
 * a drag is in progress. release takes the thumbs off the overlay and cancels the pending fade.
 */
package fastscroll;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroupOverlay;

import androidx.recyclerview.widget.RecyclerView;


/**
 * The scroll bar of a scrolling view, drawn in its overlay: a thin thumb that shows while the view
 * scrolls and fades after a pause, and, with fast scroll on, a wider thumb that can be dragged to
 * scroll. Its top follows the view's scroll offset within the range; its length the part of the
 * content in sight.
 */
public class FastScrollController extends FastScroller {
    /**
     * Fade-out delay, in milliseconds, after the last placement or the end of a drag.
     */
    private static final long HIDE_DELAY_MS = 1500L;

    public final View targetView;
    public final View thumbView;
    public final View fastThumbView;
    public Drawable thumbDrawable;
    public int scrollBarColor;
    public int fastScrollBarColor;
    public boolean scrollBarEnabled;
    public boolean fastScrollBarEnabled;
    public boolean fastScrollBarAvailable;
    public boolean textPopupViewEnabled;
    public boolean editingMode;
    /**
     * Kept as Object and cast back in helper(), so assigning anything but a FastScrollViewHelper
     * here makes every show or hide throw ClassCastException.
     */
    public Object viewHelper = new FastScrollViewHelper();
    private final int thumbWidth;
    private final int fastThumbWidth;
    private final int minThumbLength;
    private boolean dragging;
    private float dragStartY;
    private int dragStartOffset;
    private float translationY;
    private boolean attached;
    /**
     * Fades both thumbs; during a drag it does nothing, and releasing the drag posts it again.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                helper().fadeOut(thumbView);
                helper().fadeOut(fastThumbView);
            }
        }
    };

    public FastScrollController(View target, int color) {
        super(target);
        this.targetView = target;
        // Sizes scale with density: at density 3 the thin thumb is 18 px wide, the fast thumb 36
        // px, and the minimum thumb length 96 px.
        float density = target.getResources().getDisplayMetrics().density;
        this.thumbWidth = Math.round(6 * density);
        this.fastThumbWidth = Math.round(12 * density);
        this.minThumbLength = Math.round(32 * density);
        this.scrollBarColor = color;
        this.fastScrollBarColor = color;
        this.thumbView = new View(target.getContext());
        this.fastThumbView = new View(target.getContext());
        this.thumbDrawable = ScrollBarDrawables.createThumbDrawable(target.getContext(), target.getLayoutDirection(), color);
        thumbView.setBackground(thumbDrawable);
        fastThumbView.setBackground(ScrollBarDrawables.createThumbDrawable(target.getContext(), target.getLayoutDirection(), color));
        // Both thumbs start hidden, so nothing is drawn until a placement shows one.
        helper().hideView(thumbView);
        helper().hideView(fastThumbView);
    }

    private FastScrollViewHelper helper() {
        return (FastScrollViewHelper) viewHelper;
    }

    private void attach() {
        // Adds the thumbs to the overlay only once. A target that is not a ViewGroup has no
        // overlay, so attached stays false and each placement tries again.
        if (!attached) {
            ViewGroupOverlay overlay = targetOverlay();
            if (overlay != null) {
                overlay.add(thumbView);
                overlay.add(fastThumbView);
                attached = true;
            }
        }
    }

    private ViewGroupOverlay targetOverlay() {
        return targetView instanceof android.view.ViewGroup ? ((android.view.ViewGroup) targetView).getOverlay() : null;
    }

    // ---- scroll metrics ----
    private View content() {
        // Only the first child counts, as in a scroll view with a single content child.
        return targetView instanceof android.view.ViewGroup && ((android.view.ViewGroup) targetView).getChildCount() > 0
                ? ((android.view.ViewGroup) targetView).getChildAt(0) : null;
    }

    /** The content's height (a recycler view's own measure; a scroll view's child). */
    private int range() {
        if (targetView instanceof RecyclerView) {
            return ((RecyclerView) targetView).computeVerticalScrollRange();
        }
        View child = content();
        int extent = extent();
        // For views other than a recycler, the range is never below the visible height, so a short
        // child leaves no scrollable distance.
        return child == null ? extent : Math.max(extent, child.getBottom());
    }

    /** The height in sight. */
    private int extent() {
        if (targetView instanceof RecyclerView) {
            return ((RecyclerView) targetView).computeVerticalScrollExtent();
        }
        // The visible height subtracts the target's own padding, not the track padding that
        // trackLength uses.
        return targetView.getHeight() - targetView.getPaddingTop() - targetView.getPaddingBottom();
    }

    private int offset() {
        if (targetView instanceof RecyclerView) {
            return ((RecyclerView) targetView).computeVerticalScrollOffset();
        }
        // A negative scrollY, as during an over-scroll, counts as 0.
        return Math.max(0, targetView.getScrollY());
    }

    private int trackLength() {
        // The track is the target's full height minus the track padding, floored at 0.
        return Math.max(0, targetView.getHeight() - padding.top - padding.bottom);
    }

    private int thumbLength() {
        int range = range();
        int track = trackLength();
        if (range <= 0) {
            return track;
        }
        // The length is the visible share of the track, at least minThumbLength and at most the
        // whole track. A 1000 px track showing 800 of 8000 px of content gives 100 px. Showing 800
        // of 40000 px would give 20 px, so the minimum applies.
        return Math.min(track, Math.max(minThumbLength, Math.round((float) track * extent() / range)));
    }

    /** The thumb's top within the view for a scroll offset. */
    int thumbTop(int scrollOffset) {
        int scrollable = range() - extent();
        int travel = trackLength() - thumbLength();
        // Maps the offset's share of the scrollable distance onto the thumb's free travel. Track
        // 1000, thumb 100, range 8000, extent 800 and offset 3600 give a fraction of 0.5 and a top
        // of padding.top plus 450.
        float fraction = scrollable <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) scrollOffset / scrollable));
        return padding.top + Math.round(fraction * travel);
    }

    // ---- placing the thumb ----
    /** Places the thumb for the view's current scroll offset. */
    public void updateScrollPosition() {
        place(0);
    }

    /** Places the thumb while the view is pulled past an end by distance (shortening it). */
    public void updateOverScroll(int distance) {
        place(distance);
    }

    private void place(int overScroll) {
        // With both bars off, nothing is attached, shown or scheduled.
        if (!scrollBarEnabled && !fastScrollBarEnabled) {
            return;
        }
        attach();
        boolean scrollable = range() > extent();
        // When the content fits or editing mode is on, both thumbs are hidden and no fade is
        // posted.
        if (!scrollable || editingMode) {
            helper().hideView(thumbView);
            helper().hideView(fastThumbView);
            return;
        }
        // Over-scroll shortens the thumb by the pull distance, but never below half the minimum
        // length. A positive pull pins the thumb to the track top, and a negative one to the track
        // bottom.
        int length = Math.max(minThumbLength / 2, thumbLength() - Math.abs(overScroll));
        int top = overScroll > 0 ? padding.top : thumbTop(offset());
        if (overScroll < 0) {
            top = padding.top + trackLength() - length;
        }
        // Adds the target's scrollY and the last translation to the top, so the thumb follows the
        // part of the content in view.
        int scrollY = targetView.getScrollY() + Math.round(translationY);
        boolean rtl = targetView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        View shown = fastScrollBarEnabled ? fastThumbView : thumbView;
        int width = fastScrollBarEnabled ? fastThumbWidth : thumbWidth;
        // In right-to-left layouts the thumb sits at the left edge, inside padding.left; otherwise
        // it ends at the right edge, less padding.right.
        int right = rtl ? padding.left + width : targetView.getWidth() - padding.right;
        int left = right - width;
        shown.layout(left, scrollY + top, right, scrollY + top + length);
        helper().showView(shown);
        // Removing the pending fade before posting it again restarts the delay, so steady
        // scrolling keeps the thumb visible.
        targetView.removeCallbacks(hideTask);
        targetView.postDelayed(hideTask, HIDE_DELAY_MS);
    }

    // ---- touch ----
    /** Takes a drag on the fast thumb (it scrolls the view); true while it takes the gesture. */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (!fastScrollBarEnabled || editingMode) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event starts a drag only when it lands inside the visible fast thumb; the
                // y is shifted by scrollY to match the coordinates the thumb was laid out in.
                if (fastThumbView.getVisibility() == View.VISIBLE
                        && ev.getX() >= fastThumbView.getLeft() && ev.getX() <= fastThumbView.getRight()
                        && ev.getY() + targetView.getScrollY() >= fastThumbView.getTop()
                        && ev.getY() + targetView.getScrollY() <= fastThumbView.getBottom()) {
                    dragging = true;
                    dragStartY = ev.getY();
                    dragStartOffset = offset();
                    // Once a drag starts, ancestors are stopped from taking the gesture.
                    targetView.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                int travel = trackLength() - thumbLength();
                int scrollable = range() - extent();
                if (travel > 0 && scrollable > 0) {
                    // Finger movement is scaled from thumb travel to content distance, measured
                    // from where the drag began. With 900 px of travel and 7200 px scrollable,
                    // moving 90 px asks for 720 px more scroll. The target is clamped, and only
                    // its difference from the current offset is scrolled.
                    int target = Math.round(dragStartOffset + (ev.getY() - dragStartY) * scrollable / travel);
                    target = Math.max(0, Math.min(scrollable, target));
                    targetView.scrollBy(0, target - offset());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                targetView.postDelayed(hideTask, HIDE_DELAY_MS);
                return true;
            default:
                // Other actions, such as a second pointer, are claimed only while a drag is in
                // progress.
                return dragging;
        }
    }

    // ---- switches ----
    public void setScrollBarEnabled(boolean enabled) {
        scrollBarEnabled = enabled;
        // Turning the thin bar off hides only the thin thumb; the fast thumb keeps its state.
        if (!enabled) {
            helper().hideView(thumbView);
        }
    }

    public void setScrollBarShow(boolean show) {
        if (show) {
            updateScrollPosition();
        } else {
            helper().hideView(thumbView);
        }
    }

    public void setFastScrollBarShow(boolean show) {
        if (show) {
            updateScrollPosition();
        } else {
            helper().hideView(fastThumbView);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        setScrollBarEnabled(enabled);
        // Enabling never turns the fast bar on, and it keeps its earlier value; disabling turns it
        // off.
        fastScrollBarEnabled = enabled && fastScrollBarEnabled;
        if (enabled) {
            updateScrollPosition();
        }
    }

    @Override
    public void updateTranslationY(float translationY) {
        // The stored translation is added to the thumb's layout top on this and every later
        // placement.
        this.translationY = translationY;
        updateScrollPosition();
    }

    /** Rebuilds the thumbs in the colours and direction of the current configuration. */
    public void reloadConfiguration() {
        // The colour fields are read here, so a change to scrollBarColor or fastScrollBarColor
        // shows on the next reload.
        thumbDrawable = ScrollBarDrawables.createThumbDrawable(targetView.getContext(), targetView.getLayoutDirection(), scrollBarColor);
        thumbView.setBackground(thumbDrawable);
        fastThumbView.setBackground(ScrollBarDrawables.createThumbDrawable(targetView.getContext(), targetView.getLayoutDirection(), fastScrollBarColor));
    }

    public void refreshLayout() {
        updateScrollPosition();
    }

    @Override
    public void refresh() {
        reloadConfiguration();
        refreshLayout();
    }

    /** Takes the thumbs out of the view (when it leaves the window). */
    public void release() {
        targetView.removeCallbacks(hideTask);
        ViewGroupOverlay overlay = targetOverlay();
        if (overlay != null && attached) {
            overlay.remove(thumbView);
            overlay.remove(fastThumbView);
        }
        // attached is reset so the next placement adds the thumbs to the overlay again.
        attached = false;
    }

    /** Whether the view's configuration is in night mode (for the colours). */
    static boolean isNight(View view) {
        // Reads the night bits of the view's resource configuration; an undefined night mode
        // counts as day.
        return (view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
