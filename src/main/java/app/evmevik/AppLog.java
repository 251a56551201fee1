/*
 * A deferred task holding its delegate and kind; run reads the delegate's grid state when it runs,
 * not when it was posted.
 */
package app.evmevik;

/**
 * Posted by GridIndentDelegate once its view has laid out: picks the grid rule's breakpoint again
 * (a "component" rule measures the view, which has its width only now). Kind 0 follows a layout,
 * 1 a bind, 2 a new rule, which always tells the rule's listeners.
 */
final class AppLog implements Runnable {
    private final GridIndentDelegate delegate;
    private final int kind;

    AppLog(GridIndentDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void run() {
        dalromex.ResponsiveState rule = delegate.mGridState.dalroMex;
        // A null rule or any other reference gives -1, and a "component" rule gives -2; kind 2
        // with no rule calls filterBreakPoint(-1, state, true).
        int value = rule != null && "component".equals(rule.reference) ? -2 : -1;
        delegate.mGridState.filterBreakPoint(value, delegate.mResponsiveState, kind == 2);
    }
}
