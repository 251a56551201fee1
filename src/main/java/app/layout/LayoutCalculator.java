/*
 * Declares the single call every grid rule answers, mapping a width and its breakpoint to a
 * GridSpec, so the rule types can be swapped behind it.
 */
package app.layout;

import app.evmevik.GridSpec;
import app.util2.BreakPoint;

/**
 * A responsive grid rule ("spring", "permut", "indent"): the grid for a width in dp under the
 * breakpoint that width falls in. DalroMexController holds one per rule type.
 */
public interface LayoutCalculator {
    /**
     * The width is in dp and is expected to lie within the given breakpoint's range.
     */
    GridSpec calculate(int width, BreakPoint breakPoint);
}
