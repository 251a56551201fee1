/*
 * Logs the start of each fling and forwards it to an optional chained listener, returning false so
 * the fling is not consumed and RecyclerView goes on with its default fling handling. The
 * constructor builds a scroll listener that logs the end of a fling once scrolling that moved the
 * list returns to idle.
 */
package com.vivo.springkit.snap;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import springkit.internal.util.log.SpringLog;

public class FlingSnapHelper extends RecyclerView.OnFlingListener {
    private static final String TAG = "FlingSnapHelper";

    public float minVelocity = 0.0f;
    public float tension = 5.5f;
    public float damping = 2.2f;
    public int maxFlingVelocity = 3000;
    public int maxFlingDistance = 15000;
    /**
     * Receives every fling passed to onFling; its return value is ignored, so it cannot stop the
     * default fling.
     */
    public RecyclerView.OnFlingListener chainedListener;

    public FlingSnapHelper() {
        // 判断fling是否结束
        new RecyclerView.OnScrollListener() {
            // 是否一开始通过惯性滑动触发了滑动
            public boolean scrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // SCROLL_STATE_DRAGGING 表示手指在滑动即非惯性滑动
                // SCROLL_STATE_SETTLING 表示手指指开屏幕的惯性滑动
                // SCROLL_STATE_IDLE 即手指按住的滑动（有滑动距离，不快速）和无滑动都是这个状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                    scrolled = false;
                    SpringLog.debug(TAG, "fling end");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    scrolled = true;
                }
            }
        };
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        SpringLog.debug(TAG, "fling begin");
        if (chainedListener != null) {
            // Forwarded before returning false, so the chained listener sees the velocities even
            // though the fling is still handled by RecyclerView.
            chainedListener.onFling(velocityX, velocityY);
        }
        return false;
    }

    /**
     * Passing null removes forwarding; a later call replaces the earlier listener.
     */
    public void setOnFlingListener(@Nullable RecyclerView.OnFlingListener onFlingListener) {
        this.chainedListener = onFlingListener;
    }
}
