/*
 * Builds and starts an animated move of a CallbackWrapper's scale and center: the constructors set
 * a target scale and center plus defaults of 500 ms, easing 2, origin 1, interruptible and
 * pan-limited, callers may change those public fields, and start turns them into a new
 * CameraSettings stored in view.animation before invalidating the view so it redraws.
 */
package app.subsampling;

import android.graphics.PointF;

import geometry.ScaleTranslation;

public final class ScaleAnimation {
    public long duration;
    public int easing;
    public boolean interruptible;
    public int origin;
    public boolean panLimited;
    public final CallbackWrapper view;
    public final PointF focus;
    public final PointF targetCenter;
    public final float targetScale;

    /**
     * Keeps the view's current scale, so the animation only pans.
     */
    public ScaleAnimation(CallbackWrapper view, PointF targetCenter) {
        this.duration = 500L;
        this.easing = 2;
        this.origin = 1;
        this.interruptible = true;
        this.panLimited = true;
        this.view = view;
        this.targetScale = view.scale;
        this.targetCenter = targetCenter;
        this.focus = null;
    }

    public ScaleAnimation(CallbackWrapper view, float targetScale, PointF targetCenter) {
        this.duration = 500L;
        this.easing = 2;
        this.origin = 1;
        this.interruptible = true;
        this.panLimited = true;
        this.view = view;
        this.targetScale = targetScale;
        this.targetCenter = targetCenter;
        this.focus = null;
    }

    public ScaleAnimation(CallbackWrapper view, float targetScale, PointF targetCenter, PointF focus) {
        this.duration = 500L;
        this.easing = 2;
        this.origin = 1;
        this.interruptible = true;
        this.panLimited = true;
        this.view = view;
        this.targetScale = targetScale;
        this.targetCenter = targetCenter;
        this.focus = focus;
    }

    public final void start() {
        CallbackWrapper view = this.view;
        CameraSettings previous = view.animation;
        int paddingLeft = view.getPaddingLeft();
        // Center of the padded content area; a 1080-pixel width with 20 left and 40 right padding
        // gives (1080 - 40 - 20) / 2 + 20 = 530.
        int vxCenter = (view.getWidth() - view.getPaddingRight() - view.getPaddingLeft()) / 2 + paddingLeft;
        int paddingTop = view.getPaddingTop();
        int vyCenter = (view.getHeight() - view.getPaddingBottom() - view.getPaddingTop()) / 2 + paddingTop;
        // Clamps the target into the view's scale range, applying the maximum last so it wins if
        // the minimum exceeds it; with min 0.5 and max 4 a target of 6 becomes 4.
        float minLimited = Math.max(view.getMinScale(), this.targetScale);
        float targetScale = Math.min(view.maxScale, minLimited);
        PointF targetSCenter = this.targetCenter;
        // With pan limiting the given center is replaced by a new PointF derived from
        // viewToSourceCoord at the clamped scale, leaving the caller's point untouched; without it
        // the point is used as given.
        if (this.panLimited) {
            float x4 = targetSCenter.x;
            float y3 = targetSCenter.y;
            targetSCenter = new PointF();
            PointF targetSourceCenter = view.viewToSourceCoord(x4, y3, targetScale);
            int paddingLeft1 = view.getPaddingLeft();
            int vxCenter1 = (view.getWidth() - view.getPaddingRight() - view.getPaddingLeft()) / 2 + paddingLeft1;
            int paddingTop1 = view.getPaddingTop();
            int vyCenter1 = (view.getHeight() - view.getPaddingBottom() - view.getPaddingTop()) / 2 + paddingTop1;
            targetSCenter.set((vxCenter1 - targetSourceCenter.x) / targetScale, (vyCenter1 - targetSourceCenter.y) / targetScale);
        }
        // The settings are installed in view.animation before the center and focus fields are
        // filled, their defaults are overwritten below by this builder's fields, and startTime is
        // stamped again last.
        CameraSettings settings = new CameraSettings();
        settings.duration = 500L;
        settings.interruptible = true;
        settings.easing = 2;
        settings.origin = 1;
        settings.startTime = System.currentTimeMillis();
        view.animation = settings;
        settings.startScale = view.scale;
        settings.endScale = targetScale;
        settings.startTime = System.currentTimeMillis();
        CameraSettings animation = view.animation;
        animation.endCenter = targetSCenter;
        animation.sourceCenter = view.getCenter();
        CameraSettings animation2 = view.animation;
        animation2.requestedCenter = targetSCenter;
        animation2.viewFocusStart = view.sourceToViewCoord(targetSCenter);
        view.animation.viewCenter = new PointF(vxCenter, vyCenter);
        CameraSettings animation3 = view.animation;
        animation3.duration = this.duration;
        animation3.interruptible = this.interruptible;
        animation3.easing = this.easing;
        animation3.origin = this.origin;
        animation3.startTime = System.currentTimeMillis();
        PointF focus = this.focus;
        // With a focus, the translation that puts the start source center at the focus for the
        // target scale goes through fitToBounds; px and py are kept apart so any change made to
        // vTranslate moves the view center by the same amount, and with none it equals the focus.
        if (focus != null) {
            float x10 = focus.x;
            PointF sCenterStart = view.animation.sourceCenter;
            float px = x10 - (sCenterStart.x * targetScale);
            float py = focus.y - (sCenterStart.y * targetScale);
            PointF vTranslate = new PointF(px, py);
            view.fitToBounds(true, new ScaleTranslation(targetScale, vTranslate));
            CameraSettings animation4 = view.animation;
            float x4 = focus.x;
            animation4.viewCenter = new PointF((vTranslate.x - px) + x4, (vTranslate.y - py) + focus.y);
        }
        view.invalidate();
    }
}
