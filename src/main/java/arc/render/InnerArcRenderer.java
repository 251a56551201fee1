/*
 * Works out how a stroke arc around a rectangle is sized and split while a progress angle travels
 * around the rectangle. The constructor turns the half-size into four corner angles and a
 * transition window around each one. It stores these windows in ranges before its first
 * applyRotateAngle call. applyRotateAngle compares progress with the windows: along the edges it
 * picks fixed values, and inside a corner window it blends them with smoothStep. It then logs the
 * split and refreshes the effect.
 */
package arc.render;

import android.os.Trace;

import render.NodeContainer;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import app.ui2.CallbackAdapter;

/**
 * 描边绘制动画
 */
public final class InnerArcRenderer {

    public final float arcSpan;
    public final float sweepAngle;

    public final TransitionRange ranges = new TransitionRange(this);

    public final boolean landscape;

    public float progress;

    public final CallbackAdapter effect;


    public InnerArcRenderer(float width, float height, float progress,CallbackAdapter callbackAdapter) {
        landscape = width < height;

        final float halfWidth = width / 2;
        final float halfHeight = height / 2;

        // Corner angles are in degrees, clockwise from up. For example, 200 by 100 gives tr 63 and
        // br 117, and the opposite corners add 180 to give bl 243 and tl 297.
        final float trAngle = angleOf(halfWidth, halfHeight);
        final float brAngle = angleOf(halfWidth, -halfHeight);
        final float blAngle = trAngle + 180f;
        final float tlAngle = brAngle + 180f;

        // These are the angles spanned by the bottom edge (br to bl) and the right edge (tr to
        // br). For 200 by 100 they are 126 and 54, so sweepAngle is 126 and arcSpan is 37.8.
        float sweepLeft = blAngle - brAngle;
        float sweepRight = brAngle - trAngle;

        sweepAngle = Math.max(sweepLeft, sweepRight);
        arcSpan = Math.min(sweepLeft, sweepRight) * 0.7f;

        // Each corner window is arcSpan wide and centred on its corner. For 200 by 100 the
        // top-right window runs from 44.1 to 81.9.
        final float oneSideSweep = arcSpan / 2;
        ranges.trStart = trAngle - oneSideSweep;
        ranges.trEnd = trAngle + oneSideSweep;

        ranges.brStart = brAngle - oneSideSweep;
        ranges.brEnd = brAngle + oneSideSweep;

        ranges.blStart = blAngle - oneSideSweep;
        ranges.blEnd = blAngle + oneSideSweep;

        ranges.tlStart = tlAngle - oneSideSweep;
        ranges.tlEnd = tlAngle + oneSideSweep;

        this.progress = progress;
        effect = callbackAdapter;

        // Runs only after ranges is filled, so the initial progress refreshes the effect.
        applyRotateAngle();
    }


    /**
     * A clamped Hermite ease: t is the position of value between start and end, limited to 0 to 1,
     * and the result is t*t*(3-2t). Halfway gives 0.5, and a quarter of the way gives 0.15625.
     * Equal start and end give NaN.
     */
    public static float smoothStep(InnerArcRenderer renderer, float start, float end, float value) {
        float t = Math.max(0, Math.min(1, (value - start) / (end - start)));
        return t * t * (3 - 2 * t);
    }


    /**
     * atan2 gives the counter-clockwise angle from +x with y up. Subtracting it from 90 turns it
     * into an angle clockwise from up, which is then wrapped into 0 to 360 and rounded to a whole
     * degree.
     */
    public static float angleOf(float centreX, float centreY) {
        float ang = (float) Math.toDegrees(Math.atan2(centreY, centreX));
        float offset = (90f - ang) % 360f;
        float out = offset < 0 ? offset + 360f : offset;
        return Math.round(out);
    }

    public void applyRotateAngle() {
        // The default split ratio is arcSpan over sweepAngle, which is 0.3 for 200 by 100.
        float arcRatio = arcSpan / sweepAngle;

        float arc = arcSpan;

        // Covers the top and bottom edges, including the wrap past 360 back to 0. When landscape
        // is false the arc becomes sweepAngle. When landscape is true the arc stays arcSpan and is
        // split evenly.
        if (progress > ranges.tlEnd || progress <= ranges.trStart || (progress > ranges.brEnd && progress <= ranges.blStart)) {
            if (!landscape) { arc = sweepAngle; }
            if (landscape) { arcRatio = 0.5f; }
        } else if ((progress > ranges.blEnd && progress <= ranges.tlStart) || (progress > ranges.trEnd && progress <= ranges.brStart)) {
            if (landscape) { arc = sweepAngle; }
            if (!landscape) { arcRatio = 0.5f; }
        } else {
            // t eases across the window. The br and tl windows are inverted, and a false landscape
            // flips t again, so t is 1 where the window meets the long-arc edge and 0 where it
            // meets the short-arc edge. This keeps the blend continuous with both edges.
            float t = 0;

            if (progress > ranges.trStart && progress <= ranges.trEnd) {
                t = smoothStep(ranges.owner, ranges.trStart, ranges.trEnd, progress);
            } else if (progress > ranges.brStart && progress <= ranges.brEnd) {
                t = smoothStep(ranges.owner, ranges.brStart, ranges.brEnd, progress);
                t = (1f - t);
            } else if (progress > ranges.blStart && progress <= ranges.blEnd) {
                t = smoothStep(ranges.owner, ranges.blStart, ranges.blEnd, progress);
            } else if (progress > ranges.tlStart && progress <= ranges.tlEnd) {
                t = smoothStep(ranges.owner, ranges.tlStart, ranges.tlEnd, progress);
                t = (1f - t);
            }

            if (!ranges.owner.landscape) {
                t = 1f - t;
            }

            // The result is a linear blend between the two edge states. For 200 by 100 at progress
            // 63, t is 0.5, arc is 81.9 and the ratio is 0.4.
            arc = arcSpan * (1f - t) + sweepAngle * t;
            arcRatio = 0.5f * (1f - t) + arcRatio * t;
        }

        MiscUtils.d("VisibleArcUtil", arc + " arcRatio = " + arcRatio);

        // In that example the parts are 32.76 and 49.14. These parts are only logged before
        // refresh is called.
        float rotateAngleL = arc * arcRatio;
        float rotateAngleR = arc * (1 - arcRatio);
        // The cast requires the adapter's target to be the stroke effect type, otherwise it throws
        // ClassCastException.
        NodeContainer strokeEffect = (TrailInnerStrokeEffect) effect.target;
        // Brackets refresh in a named trace section. Begin and end must pair on the same thread.
        Trace.beginSection("TrailInnerStrokeEffect.RotateAngle");
        MiscUtils.d("TrailInnerStrokeEffect", "setRotateAngle(), arc=" + (rotateAngleL + rotateAngleR) + ", rotateL=" + rotateAngleL + ", rotateR=" + rotateAngleR);
        strokeEffect.refresh();
        Trace.endSection();
    }

}
