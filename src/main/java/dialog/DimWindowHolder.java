/*
 * Wraps one DimWindowController so an animation update listener can reach the window it drives; it
 * holds nothing else.
 */
package dialog;

/** A dim animation's update listener: the window it slides and dims. */
public final class DimWindowHolder {
    public final DimWindowController controller;

    public DimWindowHolder(DimWindowController controller) {
        this.controller = controller;
    }
}
