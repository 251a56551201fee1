/*
 * Base for operations that paint one shadow piece onto a canvas under a matrix and mask size.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Matrix;

import shadow.ShadowPainter;

public abstract class ShadowDrawOp {
    public static final Matrix scratchMatrix = new Matrix();

    public abstract void draw(Matrix matrix, ShadowPainter painter, int shadowSize, Canvas canvas);
}
