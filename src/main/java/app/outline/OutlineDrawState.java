/*
 * Mutable set of fields for drawing an outline: context, bounds, paint, paths, clip region, stroke
 * colours and width, corner radii, visibility and alpha. It has no behaviour of its own; the code
 * holding an instance sets and reads the fields.
 */
package app.outline;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

public final class OutlineDrawState {
    public Context context;
    public RectF bounds;
    public Paint paint;
    public Path outlinePath;
    public Path clipPath;
    public Region clipRegion;

    public ColorStateList strokeColors;
    public boolean visible;

    public int strokeWidth;
    public int cornerRadius;
    /** Corner radii, each 0 for the plain cornerRadius. */
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public int alpha;
}
