/*
 * Holds a stroke width and which sides' strokes are hidden; RoundStrokeDrawable reads it to push
 * hidden sides outward and to shrink its clip back.
 */
package app.ui.stroke;

import app.compat.StringLogHelper;

public final class StrokeRect {
    public int strokeWidth;
    public boolean hideLeft = false;
    public boolean hideTop = false;
    public boolean hideRight = false;
    public boolean hideBottom = false;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StrokeRect{strokeWidth=");
        sb.append(this.strokeWidth);
        sb.append(", hideLeft=");
        sb.append(this.hideLeft);
        sb.append(", hideTop=");
        sb.append(this.hideTop);
        sb.append(", hideRight=");
        sb.append(this.hideRight);
        sb.append(", hideBottom=");
        sb.append(this.hideBottom);
        sb.append(",\n left=");
        // The left, top, right and bottom values are the outward offsets a hidden side receives:
        // width 4 with hideTop prints top=-4 and 0 for the other sides.
        boolean z = this.hideLeft;
        int i = this.strokeWidth;
        sb.append(z ? -i : 0);
        sb.append(", top=");
        sb.append(this.hideTop ? -i : 0);
        sb.append(", right=");
        sb.append(this.hideRight ? -i : 0);
        sb.append(", bottom=");
        return StringLogHelper.finish(sb, this.hideBottom ? -i : 0, '}');
    }
}
