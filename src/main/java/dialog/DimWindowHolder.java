package dialog;

/**
 * A window a dim animation moves (its update listener and window item): the controller of the
 * window, and a dim that fades from maxDimAmount at shownY to 0 at hiddenY as the animation's
 * position goes from one to the other.
 */
public final class DimWindowHolder {
    public final DimWindowController controller;
    public final float maxDimAmount;
    public final float shownY;
    public final float hiddenY;

    public DimWindowHolder(DimWindowController controller, float maxDimAmount, float shownY, float hiddenY) {
        this.controller = controller;
        this.maxDimAmount = maxDimAmount;
        this.shownY = shownY;
        this.hiddenY = hiddenY;
    }
}
