/*
 * Builds a new rotation Matrix on each invoke, so callers never share one.
 */
package app.camera2;

import android.graphics.Matrix;

import kotlin.jvm.functions.Function0;

/**
 * Makes the matrix that turns a saved photo upright by the given degrees.
 */
public final class RotationMatrixProvider implements Function0<Matrix> {
    public final int degrees;

    public RotationMatrixProvider(int degrees, int kind) {
        this.degrees = degrees;
    }

    @Override
    public Matrix invoke() {
        Matrix matrix = new Matrix();
        // Rotates about the origin: at 90 degrees, the point (1,0) maps to (0,1).
        matrix.postRotate(degrees);
        return matrix;
    }
}
