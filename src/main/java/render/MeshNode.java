/*
 * Draw node that passes its vertex, texture, colour and index arrays to Canvas.drawVertices as
 * triangles; nothing is drawn until vertices is set.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MeshNode extends DrawNode {
    public final Canvas.VertexMode mode = Canvas.VertexMode.TRIANGLES;
    public float[] vertices, texCoords;
    public int[] colors;
    public short[] indices;

    public MeshNode(Paint paint) {
        super(paint);
    }

    @Override
    public final String getNodeName() {
        return "drawMeshNode";
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // vertices.length is a count of floats, two per vertex; without indices the index count is
        // 0.
        if (vertices != null)
            canvas.drawVertices(mode, vertices.length, vertices, 0, texCoords, 0,
                    colors, 0, indices, 0, indices == null ? 0 : indices.length, paint);
    }
}
