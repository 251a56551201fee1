/*
 * A ScrollView with no overscroll effect and no scroll bar that reports to one ScrollCallback. It
 * reports every change of scroll position, and after each layout whether the content can scroll
 * either way, but only when that answer changes.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import dialog.ScrollCallback;

/**
 * The scroll view of a VDialog's title-and-content area and of its button area: it tells its
 * listener when it scrolls and when its content starts or stops needing to scroll.
 */
public class VCustomScrollView extends ScrollView {
    private ScrollCallback scrollCallback;
    /**
     * The last reported state. It starts false, so content that never overflows reports nothing.
     */
    private boolean scrollable;

    public VCustomScrollView(Context context) {
        this(context, null);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
    }

    /** Spacing above and below the scrolled content. */
    public void a(int top, int bottom) {
        // Keeps the current left and right padding and replaces only the top and bottom.
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    public void setOnScrollableChangeListener(ScrollCallback callback) {
        scrollCallback = callback;
    }

    /** The height of the content (public form of computeVerticalScrollRange). */
    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Checked after super.onLayout so the child's new size counts. Being able to scroll in
        // either direction counts as scrollable.
        boolean nowScrollable = canScrollVertically(1) || canScrollVertically(-1);
        if (nowScrollable != scrollable) {
            scrollable = nowScrollable;
            if (scrollCallback != null) {
                scrollCallback.onScrollableChanged(scrollable);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged();
        }
    }
}
