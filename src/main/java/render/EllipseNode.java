/*
 * Draws a circle of the stored radius, squashed along the shorter side to match the node's
 * width-to-height ratio.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class EllipseNode extends CircleNode {
    public EllipseNode(Paint paint) {
        super(paint);
    }

    // 按宽高比缩放画布，把圆绘制为椭圆
    @Override
    public void onDraw(Canvas canvas) {
        // A 100 by 50 node with radius 50 scales y by 0.5, which gives a 100 by 50 ellipse.
        if (height > width) canvas.scale(width / height, 1, translate ? 0 : x, translate ? 0 : y);
        else canvas.scale( 1,height / width, translate ? 0 : x, translate ? 0 : y);
        super.onDraw(canvas);
    }

    @Override
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
