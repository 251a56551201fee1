/*
 * Draws its image clipped to a circle centred in the view, with a radius of half the view's width.
 */
package com.vivo.evmevik.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形ImageView
 */
public final class CircleImageView extends AppCompatImageView {

    public final Path clipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int saveCount = canvas.save();

        Path path = clipPath;
        path.reset();
        // Only width sets the radius: in a 100 by 60 view the circle of radius 50 around (50, 30)
        // is cut flat at top and bottom.
        path.addCircle(this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2,
                Path.Direction.CCW);
        canvas.clipPath(path);

        super.onDraw(canvas);

        canvas.restore();
    }
}
