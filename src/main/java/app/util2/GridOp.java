/*
 * Bundles what one breakpoint change carries to a BreakPointListener: the breakpoint, the grid
 * spec, the adapter, an operation code and the span/offset/order pair.
 */
package app.util2;

import app.layout.GridAdapter;
import app.evmevik.GridSpec;

public final class GridOp {
    /**
     * ViewBreakPointListener uses breakPoint, layout and properties without null checks, so all
     * three must be set.
     */
    public BreakPoint breakPoint;
    public GridSpec layout;
    public GridAdapter mGridAdapter;
    public int mGridOperation;
    public GridPair properties;

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("GridOp{");
        if (this.breakPoint != null) {
            stringBuffer.append("BreakPoint=").append(this.breakPoint.toString()).append("\n");
        }
        GridSpec gridSpec = this.layout;
        if (gridSpec != null) {
            gridSpec.toString();
        }
        GridPair gridPair = this.properties;
        if (gridPair != null) {
            gridPair.toString();
        }
        return super.toString();
    }
}
