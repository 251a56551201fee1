package app.layout;

/** The grid rule a single GridOp carries; it lays out like the rule of its ResponsiveState. */
public interface GridAdapter extends LayoutCalculator {
}
