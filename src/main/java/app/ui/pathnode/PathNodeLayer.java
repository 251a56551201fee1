/*
 * Draw node that forwards drawing to a PathNode created on the first setPath call and sharing this
 * node's paint; until then onDraw draws nothing.
 */
package app.ui.pathnode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import render.DrawNode;
import render.PathNode;

public final class PathNodeLayer extends DrawNode {
    public PathNode pathNode = null;
    public String label = "drawHLPathNode";

    public PathNodeLayer(Paint paint) {
        super(paint);
    }

    @Override
    public final String getNodeName() {
        return this.label;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        PathNode pathNode = this.pathNode;
        if (pathNode != null) {
            pathNode.onDraw(canvas);
        }
    }

    public final void setAlphaLevel(int alphaLevel) {
    }

    /**
     * Later calls reuse the existing PathNode and only replace its path.
     */
    public final void setPath(Path path) {
        if (this.pathNode == null) {
            this.pathNode = new PathNode(this.paint);
            this.label = "drawHLPathNode";
        }
        this.pathNode.path = path;
    }
}
