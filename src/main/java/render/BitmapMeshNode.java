/*
 * Draw node whose onDraw draws nothing, so drawing it only runs the painters and transforms in
 * DrawNode.draw.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class BitmapMeshNode extends DrawNode {

    public BitmapMeshNode(Paint paint) {
        super(paint);
    }

    @Override
    public String getNodeName() {
        return "drawBitmapMeshNode";
    }

    @Override
    public void onDraw(Canvas canvas) {

    }
}
