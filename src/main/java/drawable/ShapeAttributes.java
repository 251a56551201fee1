/*
 * Mutable holder with public fields for a shape's path, clip, paint, size, corners, tint, region,
 * alpha and stroke; it has no logic, and dirty starts false.
 */
package drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Holder of shape drawing attributes.
 */
public final class ShapeAttributes {
    public Path path;
    public Path clipPath;
    public Paint paint;
    public int width;
    public int height;
    public int radius;

    public Context context;
    public ColorStateList tintList;
    public int tintColor;

    public Region region;
    public RectF rectF;
    public int cornerFlags;
    public int alpha;

    public int strokeWidth;
    public boolean dirty = false;
}
