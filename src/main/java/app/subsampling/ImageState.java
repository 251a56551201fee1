/*
 * Serializable snapshot of a view's scale, center and orientation; the center's x and y are copied
 * into floats, so later edits to the PointF don't change it.
 */
package app.subsampling;

import android.graphics.PointF;

import java.io.Serializable;

public final class ImageState implements Serializable {
    public final float centerX;
    public final float centerY;
    public final int orientation;
    public final float scale;

    public ImageState(float scale2, PointF center, int orientation2) {
        this.scale = scale2;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation2;
    }
}
