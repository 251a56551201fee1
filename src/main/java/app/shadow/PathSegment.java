/*
 * Base for path pieces that append themselves under a transformation matrix.
 */
package app.shadow;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathSegment {
    public final Matrix inverse = new Matrix();

    public abstract void apply(Matrix matrix, Path path);
}
