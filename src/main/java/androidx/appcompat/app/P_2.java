/*
 * A ForegroundPainter that paints only for kind -1, which the EdgeClip constructor sets. In that
 * case it hands the canvas and the stored g2 flag to the border's clipEdge; every other kind
 * paints nothing.
 */
package androidx.appcompat.app;

import android.graphics.Canvas;

import render.ForegroundPainter;

/**
 * Minified name of two roles: the GPT kit's file uploader (uploads images for the cloud chat), and
 * (kind -1) the overlay of a border light's edge node, which has the border clip the canvas to its
 * outline before the edge is drawn - through the ROM's G2 clip when g2 is set.
 */
public final class P_2 implements ForegroundPainter {
    /** What the edge overlay clips to (the border light effect). */
    public interface EdgeClip {
        void clipEdge(Canvas canvas, boolean g2);
    }

    public final int kind;
    private final EdgeClip border;
    private final boolean g2;

    public P_2(int kind) {
        this.kind = kind;
        this.border = null;
        this.g2 = false;
    }

    public P_2(EdgeClip border, boolean g2) {
        this.kind = -1;
        this.border = border;
        this.g2 = g2;
    }

    @Override
    public void paintForeground(Canvas canvas) {
        // The kind test guards the call, because the int constructor leaves border null.
        if (kind == -1) {
            border.clipEdge(canvas, g2);
        }
    }
}
