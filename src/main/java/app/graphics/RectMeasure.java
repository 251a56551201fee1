/*
 * The interface has a single method, so a lambda can implement it.
 */
package app.graphics;

import android.graphics.RectF;

/** A size measured from a rectangle (a corner size of the shape classes). */
public interface RectMeasure {
    float measure(RectF rectF);
}
