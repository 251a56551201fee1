/*
 * Paints the shadow strip along one straight edge, from a stored origin to the end point of a line
 * segment. The strip is first built as a rectangle as long as the edge and as tall as the mask
 * size, lying above the x axis. It is then moved into place by translating to the origin and
 * rotating to the edge's angle. It is filled with a vertical three-color gradient taken from the
 * painter's colors.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import shadow.ShadowPainter;

public final class ShadowEdgeDrawer extends ShadowDrawOp {
    public final LineSegment segment;
    public final float originX;
    public final float originY;

    public ShadowEdgeDrawer(
            LineSegment segment,
            float centerX,
            float centerY) {
        this.segment = segment;
        this.originX = centerX;
        this.originY = centerY;
    }

    @Override
    public void draw(
            Matrix transformationMatrix,
            ShadowPainter shadowRenderer,
            int shadowMaskSize,
            Canvas canvas) {

        final float length =
                (float) Math.hypot(
                        segment.pointY - this.originY,
                        segment.pointX - this.originX
                );

        final float width = length;
        final float height = shadowMaskSize;
        final float left = 0;
        final float right = width;
        final float bottom = 0;
        // A negative top puts the strip above the local x axis. An edge of dx 4, dy 3 with mask
        // size 8 gives rect (0, -8, 5, 0).
        final float top = -height;

        RectF bounds = new RectF(left, top, right, bottom);
        Matrix matrix = new Matrix(transformationMatrix);
        matrix.preTranslate(this.originX, this.originY);

        // Pre-concatenation rotates the strip's points before translating them.
        matrix.preRotate(angle());
        // vertical gradient across the shadow strip
        int[] colors = ShadowPainter.edgeColors;
        colors[0] = shadowRenderer.endColor;
        colors[1] = shadowRenderer.middleColor;
        colors[2] = shadowRenderer.startColor;
        Paint edgePaint = shadowRenderer.edgePaint;
        edgePaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
                colors, ShadowPainter.edgePositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }

    public float angle() {
        float angle = (float) Math.toDegrees(Math.atan((segment.pointY - originY) / (segment.pointX - originX)));
        return angle;
    }
}
