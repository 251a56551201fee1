/*
 * Circle node: x and y mark the centre, which DrawNode.draw rotates around and, when translate is
 * set, moves the origin to.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleNode extends DrawNode {
    public float radius;

    public CircleNode(Paint paint) {
        super(paint);
    }

    @Override
    public final String getNodeName() {
        return "drawCircleNode";
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (translate) {
            canvas.drawCircle(0,0,radius, paint);
        } else {
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The bounds span the diameter, so radius 20 gives a 40 by 40 node.
        width = height = radius * 2;
    }
}
