/*
 * The fluent setters write into one BreakPoint and one GridPair, and build wraps those same
 * objects in a new GridOp without copying them. Setters called after build therefore also change
 * ops that were already built.
 */
package app.grid;

import app.util2.BreakPoint;
import app.util2.GridOp;
import app.util2.GridPair;

/**
 * Collects one breakpoint's grid attributes of a view (column, gutter and margin of the grid;
 * span, offset and order of the view) and builds its GridOp.
 */
public final class GridOpBuilder {
    public final BreakPoint breakPoint = new BreakPoint();
    public final GridPair properties = new GridPair();

    /**
     * level fixes which breakpoint this builder fills; GridStateBuilder passes the values 0 to 4.
     */
    public GridOpBuilder(int level) {
        breakPoint.mLevel = level;
    }

    public GridOpBuilder setSpan(float span) {
        properties.mSpan = span;
        return this;
    }

    public GridOpBuilder setOffset(int offset) {
        properties.mOffset = offset;
        return this;
    }

    public GridOpBuilder setColumn(int column) {
        breakPoint.mColumn = column;
        return this;
    }

    public GridOpBuilder setGutter(int gutter) {
        breakPoint.mGutter = gutter;
        return this;
    }

    public GridOpBuilder setMargin(int margin) {
        breakPoint.mMargin = margin;
        return this;
    }

    public GridOp build() {
        GridOp op = new GridOp();
        op.breakPoint = breakPoint;
        op.properties = properties;
        return op;
    }
}
