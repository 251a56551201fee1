/*
 * Keeps a scroll view nested in a scrolling parent in control of vertical drags until its content
 * reaches an edge. On ACTION_DOWN it asks the parent not to intercept. On a move of at least
 * slopThreshold pixels from the down position, it hands the gesture back when the drag pushes
 * toward an edge it cannot scroll past. On ACTION_UP it clears the request on the grandparent. The
 * indent getters and setters forward to the superclass's indent helper.
 */
package com.vivo.evmevik.common.widget;

import app.util.VisionLog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torviria.widget.scrollbar.VFastScrollView;

public final class InternalScrollView extends VFastScrollView {


    /**
     * Minimum vertical travel in pixels, fixed at 20, before a move may release the gesture to the
     * parent.
     */
    public final float slopThreshold;
    /**
     * Set only on ACTION_DOWN, so each move is measured from where the finger went down, not from
     * the previous move.
     */
    public float lastTouchY;

    public InternalScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.slopThreshold = 20.0F;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                this.lastTouchY = ev.getY();
                this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            case MotionEvent.ACTION_MOVE -> {
                // Example: a move of 12 pixels is under the threshold and leaves the parent
                // blocked.
                final float deltaY = ev.getY() - this.lastTouchY;
                // 内滑滑动阈值
                if (Math.abs(deltaY) < this.slopThreshold) {
                    VisionLog.debug("InternalScrollView", "slide to small");
                    return super.dispatchTouchEvent(ev);
                }
                // A positive delta is the finger moving down; at the top canScrollVertically(-1)
                // is false, so a 30-pixel downward drag there lets the parent intercept.
                if (deltaY > 0.0F) {
                    //向下滑动
                    if (!this.canScrollVertically(-1)) {
                        //滑动到顶部时允许父view拦截
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    VisionLog.debug("InternalScrollView", "up to down");
                } else {
                    //向上滑动
                    if (!this.canScrollVertically(1)) {
                        //滑动到底部时允许父view拦截
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    VisionLog.debug("InternalScrollView", "down to up");
                }
            }
            // Arrow cases do not fall through; this request goes to the grandparent, while the
            // down request went to the parent.
            case MotionEvent.ACTION_UP -> this.getParent().getParent().requestDisallowInterceptTouchEvent(false);

        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public int getCustomDefaultIndent() {
        // Without an indent helper every getter here returns 0, or null for the grid delegate, and
        // every setter does nothing.
        return this.getIndentHelper() != null ? this.getIndentHelper().getCustomDefaultIndent() : 0;
    }

    @Override
    public int getFoldPageMargin() {
        return this.getIndentHelper() != null ? this.getIndentHelper().getFoldPageMargin() : 0;
    }

    @Override
    public int getGridIndent() {
        return this.getIndentHelper() != null ? this.getIndentHelper().getGridIndent() : 0;
    }

    @Override
    public int getIndentType() {
        return this.getIndentHelper() != null ? this.getIndentHelper().getIndentType() : 0;
    }

    @Override
    public int getOffset() {
        return this.getIndentHelper() != null ? this.getIndentHelper().getOffset() : 0;
    }

    @Override
    public Object getVGridDelegate() {
        return this.getIndentHelper() != null ? this.getIndentHelper().getVGridDelegate() : null;
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setCardStyle(cardStyle);
        }
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setCustomDefaultIndent(indent);
        }
    }

    @Override
    public void setFoldPageMargin(int margin) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setFoldPageMargin(margin);
        }
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setGridIndent(gridIndent);
        }
    }

    @Override
    public void setIndentType(int indentType) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setIndentType(indentType);
        }
    }

    @Override
    public void setOffset(int offset) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setOffset(offset);
        }
    }

    @Override
    public void setLeftSplitScreen(boolean leftSplitScreen) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setLeftSplitScreen(leftSplitScreen);
        }
    }

    @Override
    public void setSplitScreen(boolean splitScreen) {
        if (this.getIndentHelper() != null) {
            this.getIndentHelper().setSplitScreen(splitScreen);
        }
    }


}
