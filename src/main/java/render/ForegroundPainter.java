/*
 * Callback that paints over a node after DrawNode.draw has rotated and translated the canvas.
 */
package render;

import android.graphics.Canvas;

public interface ForegroundPainter {
    void paintForeground(Canvas canvas);
}
