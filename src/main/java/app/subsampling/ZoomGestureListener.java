/*
 * Translates double taps and flings on a CallbackWrapper into zoom, drag-to-zoom or pan animation,
 * and single taps into clicks. Each gesture handler first checks the view's enable flags and
 * translation, falling back to the superclass behaviour when they don't allow the gesture.
 */
package app.subsampling;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CallbackWrapper view;
    public final Context context;

    public ZoomGestureListener(CallbackWrapper callbackWrapper, Context context) {
        this.view = callbackWrapper;
        this.context = context;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e5) {
        CallbackWrapper view = this.view;
        if (!view.ready || !view.panEnabled || !view.interactive || view.vTranslate == null) {
            return onDoubleTapEvent(e5);
        }
        CallbackWrapper.ensureInitialised(view, this.context);
        if (view.zoomed) {
            // Start a drag-to-zoom gesture from the tapped point
            view.doubleTapStart = new PointF(e5.getX(), e5.getY());
            PointF vTranslate = view.vTranslate;
            view.vTranslateStart = new PointF(vTranslate.x, vTranslate.y);
            view.startScale = view.scale;
            view.doubleTapActive = true;
            view.gestureLocked = true;
            view.lastDistance = -1.0f;
            PointF point2 = view.doubleTapStart;
            float f13 = point2.x;
            float f14 = point2.y;
            PointF vTranslate2 = view.vTranslate;
            // Source coordinates are (view - translate) / scale; a tap at x 300 with translate 100
            // at scale 2 gives 100.
            view.dragStart = vTranslate2 == null ? null : new PointF((f13 - vTranslate2.x) / view.scale, (f14 - vTranslate2.y) / view.scale);
            view.dragEnd = new PointF(e5.getX(), e5.getY());
            PointF dragStart = view.dragStart;
            view.dragOrigin = new PointF(dragStart.x, dragStart.y);
            view.dragged = false;
            return false;
        }
        PointF pointF2 = new PointF(e5.getX(), e5.getY());
        // Tapped point in source coordinates
        PointF vTranslate3 = view.vTranslate;
        PointF sourcePoint = vTranslate3 == null ? null : new PointF((pointF2.x - vTranslate3.x) / view.scale, (pointF2.y - vTranslate3.y) / view.scale);
        view.doubleTapZoom(sourcePoint, new PointF(e5.getX(), e5.getY()));
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e12, MotionEvent e22, float velocityX, float velocityY) {
        CallbackWrapper view = this.view;
        // A fling counts only if the finger moved more than 50 px on some axis, moved faster than
        // 500 px/s on some axis, and no gesture lock is held.
        if (!view.flingEnabled || !view.interactive || view.vTranslate == null || e12 == null || e22 == null || (Math.abs(e12.getX() - e22.getX()) <= 50.0f && Math.abs(e12.getY() - e22.getY()) <= 50.0f)) {
            return super.onFling(e12, e22, velocityX, velocityY);
        }
        if (Math.abs(velocityX) <= 500.0f && Math.abs(velocityY) <= 500.0f) {
            return super.onFling(e12, e22, velocityX, velocityY);
        }
        if (view.gestureLocked) {
            return super.onFling(e12, e22, velocityX, velocityY);
        }
        PointF vTranslate = view.vTranslate;
        // The new translation is where a quarter second at the fling velocity would carry it; 2000
        // px/s in x adds 500 px.
        PointF pointF = new PointF(vTranslate.x + (velocityX * 0.25f), vTranslate.y + (velocityY * 0.25f));
        // The source point that would sit at the view center under that translation becomes the
        // animation target, at the current scale.
        float width = ((view.getWidth() / 2.0f) - pointF.x) / view.scale;
        float height = view.getHeight();
        CallbackWrapper callbackWrapper = this.view;
        ScaleAnimation scaleAnimation = new ScaleAnimation(callbackWrapper, new PointF(width, ((height / 2) - pointF.y) / callbackWrapper.scale));
        // EASING_TYPES is checked before easing 1 is set, so an unsupported value throws
        // IllegalArgumentException rather than starting.
        if (!CallbackWrapper.EASING_TYPES.contains(1)) {
            throw new IllegalArgumentException("Unknown easing type: 1");
        }
        scaleAnimation.easing = 1;
        // Pan limiting is off so the computed center is used as is, with origin 3.
        scaleAnimation.panLimited = false;
        scaleAnimation.origin = 3;
        scaleAnimation.start();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e5) {
        this.view.performClick();
        return true;
    }
}
