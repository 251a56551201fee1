/*
 * Abstract base for edges that draw themselves into a ShapePath, scaled by a factor and size.
 */
package app.graphics;

import app.listitem.ColorHooks;

import com.google.android.material.shape.ShapePath;

public abstract class EdgeTreatment implements ColorHooks {
    public abstract void drawEdge(float factor, float size, ShapePath shapePath);
}
