/*
 * Tracks a touch gesture on a ViewPager to hold back drags that start on the only page, the first
 * page or the last page. onInterceptTouchEvent records the down position, the active pointer and
 * the page index, then claims the gesture. onTouchEvent uses that state on each move and follows
 * the active pointer as fingers are added or lifted. It consumes moves while a drag is held back
 * and passes everything else to ViewPager. Up or cancel resets the per-gesture state.
 */
package com.vivo.springkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import springkit.internal.util.log.SpringLog;

import java.util.Objects;

@Deprecated
public class VivoViewPager extends ViewPager {
    private static final String TAG = "VivoViewPager";

    /**
     * Set when a move on an edge page is held back; it also stops the page-type log lines from
     * repeating for the rest of the gesture.
     */
    public boolean singlePageBlocked;
    /**
     * The page index at touch-down; the edge checks use it instead of the current item, so a
     * gesture is judged by the page it started on.
     */
    public int initialItem;
    public int activePointerId;
    public int downX;
    public int lastTouchX;
    public int lastTouchY;
    public boolean touchActive;
    /**
     * Set when a gesture starts on a middle page; the edge branches only hold a drag back while
     * this is false.
     */
    public boolean edgeReached;

    public final float dampenOffset(float delta) {
        float dampenRange = 0;
        if (dampenRange == 0.0F) {
            return 0.0F;
        } else {
            float pullRatio = (float) Math.abs(this.getLeft()) / dampenRange;
            double x = 0.0D;
            return (float) ((int) (delta / (0.0F * (float) Math.pow(1.0F + pullRatio, x) + (float) Math.pow(pullRatio, x) * 0.0F)));
        }
    }

    /**
     * 拦截事件处理
     * 按下后或父类需要拦截时，由ViewPager拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        SpringLog.debug(TAG, "onInterceptTouchEvent action=" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                SpringLog.debug(TAG, "onInterceptTouchEvent ACTION_DOWN");
                // On ACTION_DOWN only one pointer is down, so index 0 is the pointer that started
                // the gesture.
                activePointerId = ev.getPointerId(0);
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                downX = lastTouchX;
                initialItem = getCurrentItem();
                touchActive = true;
                break;
        }

        boolean superResult = super.onInterceptTouchEvent(ev);
        // Once ACTION_DOWN sets touchActive, every later event is intercepted until up or cancel
        // clears it. super is still called first so ViewPager's own drag tracking sees each event.
        if (superResult || touchActive) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理首尾页及单页时的阻力滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int distX;
        int dy;
        float dragXOffset;
        int offsetX;
        int distY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                SpringLog.debug(TAG, "onInterceptTouchEvent ACTION_POINTER_DOWN");
                // 多指触碰时，重置上一次触摸位置及触摸点id
                int dx1 = ev.getActionIndex();
                int pointId1 = ev.getPointerId(dx1);
                distX = (int) ev.getX(dx1);
                distY = (int) ev.getY(dx1);
                this.lastTouchX = distX;
                this.lastTouchY = distY;
                this.activePointerId = pointId1;
                break;

            case MotionEvent.ACTION_MOVE:
                distX = ev.findPointerIndex(this.activePointerId);
                // findPointerIndex returns -1 when the active pointer is no longer in the event,
                // so the first pointer is used instead.
                if (distX == -1) {
                    this.activePointerId = ev.getPointerId(0);
                    distX = 0;
                }
                int offsetY1 = (int) ev.getX(distX);
                dragXOffset = (float) (offsetY1 - this.lastTouchX);
                // 记录本次触摸位置
                this.lastTouchX = offsetY1;
                offsetX = (int) this.dampenOffset(dragXOffset);
                // Net horizontal travel since touch-down; for example, a down at x=100 and a move
                // to x=160 give 60, a drag to the right.
                int dy1 = this.lastTouchX - this.downX;
                PagerAdapter adapter = getAdapter();
                // Fails fast with a NullPointerException when no adapter is set, since getCount is
                // needed below.
                Objects.requireNonNull(adapter);
                // 判断页面项数是否只有1项
                if (adapter.getCount() == 1) {
                    if (!singlePageBlocked) {
                        SpringLog.debug(TAG, "Single Page");
                    }
                    if (offsetX > 0) {
                        throw null;
                    } else if (offsetX < 0) {
                        throw null;
                    }
                    else if (!edgeReached) {
                        singlePageBlocked = true;
                        this.getLeft();
                        return true;
                    }
                } else if (initialItem != 0 && initialItem != getAdapter().getCount() - 1) {
                    if (!singlePageBlocked) {
                        SpringLog.debug(TAG, "Else Page");
                    }
                    edgeReached = true;
                } else {
                    //首项或者尾项
                    if (initialItem == 0) {
                        if (!singlePageBlocked) {
                            SpringLog.debug(TAG, "First Page");
                        }
                        if ((offsetX > 0 && dy1 >= 0)) {
                            throw null;
                        }
                        else if (!edgeReached) {
                            singlePageBlocked = true;
                            this.getLeft();
                            return true;
                        }
                    } else {
                        if (!singlePageBlocked) {
                            SpringLog.debug(TAG, "Last Page");
                        }
                        if (offsetX < 0 && dy1 <= 0) {
                            throw null;
                        }
                        else if (!edgeReached) {
                            singlePageBlocked = true;
                            this.getRight();
                            return true;
                        }
                    }
                }
                // Consumes every further move of a held-back gesture, so ViewPager never scrolls
                // it.
                if (singlePageBlocked && !edgeReached) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Masking with 0xff00 and shifting by 8 gives the index of the pointer that went
                // up, the same value getActionIndex returns.
                int dx = (ev.getAction() & 65280) >> 8;
                int oldPointerId = ev.getPointerId(dx);
                if (oldPointerId == this.activePointerId) {
                    // When the active pointer lifts, the other of the first two pointers takes
                    // over: index 0 lifting gives 1, any other index gives 0.
                    int distY11 = dx == 0 ? 1 : 0;
                    this.lastTouchX = (int) ev.getX(distY11);
                    dy = (int) ev.getY(distY11);
                    this.lastTouchY = dy;
                    this.activePointerId = ev.getPointerId(distY11);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the per-gesture state so the next ACTION_DOWN starts fresh and
                // interception stops.
                singlePageBlocked = false;
                this.activePointerId = -1;
                touchActive = false;
                break;
        }

        // Events not consumed above fall through to ViewPager's normal paging and settling.
        return super.onTouchEvent(ev);
    }

    public VivoViewPager(Context context) {
        super(context);
    }

    public VivoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
