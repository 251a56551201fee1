/*
 * Builds the scroll bar thumb as a one-layer LayerDrawable around a rounded GradientDrawable, with
 * corner and inset sizes given in dp through the display density.
 */
package fastscroll;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/** The scroll bar's thumb: a rounded bar in the given colour, kept off the screen edge. */
public final class ScrollBarDrawables {
    private ScrollBarDrawables() {
    }

    public static LayerDrawable createThumbDrawable(Context context, int layoutDirection, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bar = new GradientDrawable();
        bar.setShape(GradientDrawable.RECTANGLE);
        bar.setCornerRadius(2 * density);
        bar.setColor(color);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{bar});
        // Two dp rounded to whole pixels; for example, density 2.75 gives 5.5, which rounds to 6
        // px.
        int edge = Math.round(2 * density);
        // Insets the layer on its end side: the left side in right-to-left layouts and the right
        // side otherwise.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            layer.setLayerInset(0, edge, 0, 0, 0);
        } else {
            layer.setLayerInset(0, 0, 0, edge, 0);
        }
        return layer;
    }
}
