/*
 * Callback that paints a node's backdrop before DrawNode.draw rotates or translates the canvas.
 */
package render;

import android.graphics.Canvas;

public interface BackgroundPainter {
    void paintBackground(Canvas canvas);
}
