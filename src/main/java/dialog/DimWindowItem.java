/*
 * Immutable pairing of a DimWindowController with the dim range it fades through; the two y values
 * bound the interpolation, and maxDimAmount is the dim at shownY.
 */
package dialog;

/**
 * A window a dim animation moves: its dim fades from maxDimAmount at shownY to 0 at hiddenY as
 * the animation's position goes from one to the other.
 */
public final class DimWindowItem {
    public final DimWindowController controller;
    public final float maxDimAmount;
    public final float shownY;
    public final float hiddenY;

    public DimWindowItem(DimWindowController controller, float maxDimAmount, float shownY, float hiddenY) {
        this.controller = controller;
        this.maxDimAmount = maxDimAmount;
        this.shownY = shownY;
        this.hiddenY = hiddenY;
    }
}
