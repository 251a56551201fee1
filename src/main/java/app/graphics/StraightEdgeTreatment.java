/*
 * Draws a straight edge starting at (0, size*factor) and ending at (size*factor, 0).
 */
package app.graphics;

import com.google.android.material.shape.ShapePath;

public final class StraightEdgeTreatment extends EdgeTreatment {
    @Override
    public final void drawEdge(float factor, float size, ShapePath shapePath) {
        float start = size * factor;
        shapePath.reset(0.0f, start, 180.0f, 90.0f);
        // Since sin 90° is 1 and sin 0° is 0, size 10 with factor 0.5 draws from (0, 5) to (5, 0).
        double x = Math.sin(Math.toRadians(90.0f)) * size * factor;
        double y = Math.sin(Math.toRadians(0.0f)) * size * factor;
        shapePath.lineTo((float) x, (float) y);
    }
}
