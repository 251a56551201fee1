/*
 * Draws a rectangle from the origin to the node's width and height with its paint, unless the
 * debug switch turns rect drawing off.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;

import device.effect.DebugConfig;

public class RectNode extends DrawNode {

    public RectNode(Paint paint) {
        super(paint);
    }

    @Override
    public String getNodeName() {
        return "drawRectNode";
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!DebugConfig.isDrawRectEnabled()) return;
        canvas.drawRect(0, 0, this.width, this.height, this.paint);
    }
}
