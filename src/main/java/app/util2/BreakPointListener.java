/*
 * Callback that receives a GridOp describing a breakpoint change.
 */
package app.util2;

public interface BreakPointListener {
    void onBreakPointChange(GridOp gridOp);
}
