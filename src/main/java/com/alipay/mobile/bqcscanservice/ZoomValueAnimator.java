/*
 * Animates a zoom value from beginZoom to beginZoom + changeZoom. The static factory checks for a
 * Looper and stores the start value and the change. The fluent setters add a duration and a
 * listener. start() runs a framework ValueAnimator from 0 to 1 and maps each fraction onto the
 * zoom range. The listener hears start, each update and end, while cancel and repeat are dropped.
 */
package com.alipay.mobile.bqcscanservice;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Looper;

public class ZoomValueAnimator {

    private float beginZoom;
    private float changeZoom;
    /**
     * Duration in milliseconds, used when setDuration is not called before start.
     */
    private long animDuration = 300;
    private ZoomValueAnimatorListener zoomValueAnimatorListener;

    public interface ZoomValueAnimatorListener {
        void onAnimationStart();
        void onAnimationUpdate(float zoomValue);
        void onAnimationEnd();
    }

    /**
     * 创建一个animator，zoom值从beginZoom线性递变到beginZoom + changeZoom
     *
     * @param beginZoom 起始zoom值
     * @param changeZoom 变化的zoom值
     * @return 当前线程没有Looper时返回null
     */
    public static ZoomValueAnimator createZoomValueAnimator(float beginZoom, float changeZoom) {
        // ValueAnimator needs a Looper on the calling thread to run, so no animator is built here
        // and the caller must handle the null result.
        if (Looper.myLooper() == null) {
            return null;
        }

        return new ZoomValueAnimator().setZoomValues(beginZoom, changeZoom);
    }

    private ZoomValueAnimator setZoomValues(float beginZoom, float changeZoom) {
        this.beginZoom = beginZoom;
        this.changeZoom = changeZoom;

        return this;
    }

    public ZoomValueAnimator setDuration(long duration) {
        this.animDuration = duration;

        return this;
    }

    public ZoomValueAnimator setZoomValueAnimatorListener(ZoomValueAnimatorListener listener) {
        this.zoomValueAnimatorListener = listener;

        return this;

    }

    /**
     * Each call builds a new framework animator, so a second call runs another animation alongside
     * the first rather than restarting it.
     */
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    float factor = (float) animation.getAnimatedValue();
                    // With beginZoom 1, changeZoom 3 and an animated value of 0.5, nowZoom is 1 +
                    // 3 * 0.5 = 2.5.
                    float nowZoom = beginZoom + changeZoom * factor;

                    if (zoomValueAnimatorListener != null) {
                        zoomValueAnimatorListener.onAnimationUpdate(nowZoom);
                    }
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (zoomValueAnimatorListener != null) {
                    zoomValueAnimatorListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (zoomValueAnimatorListener != null) {
                    zoomValueAnimatorListener.onAnimationEnd();
                }
            }

            // The framework still calls onAnimationEnd after a cancel, so the listener's end
            // callback fires either way.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }
}
