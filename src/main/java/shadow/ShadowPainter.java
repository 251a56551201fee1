/*
 * Holds reusable paints, a path and gradient tables for drawing shadows. The spot, ambient and
 * outline colours are black passed through ColorUtils.applyAlpha with 68, 20 and 0, and
 * shadowPaint starts in the spot colour.
 */
package shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import color.ColorUtils;

public final class ShadowPainter {
    /**
     * Colour arrays start zero-filled and pair index by index with the stops beside them: three
     * shadow stops, four ambient stops.
     */
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowStops = {0.0f, 0.5f, 1.0f};
    public static final int[] ambientColors = new int[4];
    /**
     * The first two ambient stops are both 0, so the first two colours meet at the same position.
     */
    public static final float[] ambientStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public int spotAlpha = ColorUtils.applyAlpha(Color.BLACK, 68);
    public int ambientAlpha = ColorUtils.applyAlpha(Color.BLACK, 20);
    public int outlineAlpha = ColorUtils.applyAlpha(Color.BLACK, 0);
    /**
     * copyPaint is built from this paint, so it inherits dithering and FILL style.
     */
    public final Paint blurPaint = new Paint(Paint.DITHER_FLAG);
    public final Paint copyPaint;

    public ShadowPainter() {
        this.shadowPaint.setColor(this.spotAlpha);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor copies state as it is at this moment, so this line has to
        // follow setStyle for the copy to carry FILL.
        this.copyPaint = new Paint(this.blurPaint);
    }
}
