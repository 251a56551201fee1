/*
 * Draws an optional Path with the node's paint; nothing is drawn when the debug switch disables
 * paths or the path is unset.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import device.effect.DebugConfig;

public final class PathNode extends DrawNode {
    public Path path;

    public PathNode(Paint paint) {
        super(paint);
    }

    @Override
    public String getNodeName() {
        return "drawPathNode";
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!DebugConfig.isDrawPathEnabled()) return;
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
