/*
 * Appends an elliptical arc, given in the segment's own untransformed coordinates, to a path that
 * already lives in transformed space. The path is mapped back through the inverse matrix,
 * extended, then mapped forward again.
 */
package app.shadow;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcSegment extends PathSegment {
    public static final RectF scratchRect = new RectF();
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public float startAngle;
    public float sweepAngle;

    public ArcSegment(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void apply(Matrix matrix, Path path) {
        Matrix inverse = this.inverse;
        matrix.invert(inverse);
        path.transform(inverse);
        RectF rect = scratchRect;
        rect.set(left, top, right, bottom);
        // With forceMoveTo false, a straight line joins the path's current point to the start of
        // the arc.
        path.arcTo(rect, startAngle, sweepAngle, false);
        path.transform(matrix);
    }


}
