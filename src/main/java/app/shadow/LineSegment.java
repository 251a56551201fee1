/*
 * Adds a straight line to (pointX, pointY) in untransformed coordinates, mapping the path through
 * the inverse matrix and back as the arc segment does.
 */
package app.shadow;

import android.graphics.Matrix;
import android.graphics.Path;

public final class LineSegment extends PathSegment {

    @Override
    public void apply(Matrix matrix, Path path) {
        Matrix inverse = this.inverse;
        matrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(pointX, pointY);
        path.transform(matrix);
    }


    public float pointX;
    public float pointY;
}
