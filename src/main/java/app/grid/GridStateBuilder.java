/*
 * setAdapter and setReference write straight into one shared ResponsiveState. The five breakpoint
 * builders are public fields created with levels 0 to 4.
 */
package app.grid;

import dalromex.ResponsiveState;

/**
 * Builds a view's ResponsiveState from its grid attributes: the adapter and reference, and one
 * GridOpBuilder for each of the five breakpoints (min, small, medium, large, max).
 */
public final class GridStateBuilder {
    public final ResponsiveState state = new ResponsiveState();
    public final GridOpBuilder minOp = new GridOpBuilder(0);
    public final GridOpBuilder smallOp = new GridOpBuilder(1);
    public final GridOpBuilder mediumOp = new GridOpBuilder(2);
    public final GridOpBuilder largeOp = new GridOpBuilder(3);
    public final GridOpBuilder maxOp = new GridOpBuilder(4);

    /**
     * Each setter returns this, so calls can be chained.
     */
    public GridStateBuilder setAdapter(String adapter) {
        state.adapter = adapter;
        return this;
    }

    public GridStateBuilder setReference(String reference) {
        state.reference = reference;
        return this;
    }
}
