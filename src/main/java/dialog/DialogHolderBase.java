package dialog;

/**
 * A reference a dialog's round-rect frame holds to its dialog, told when the window's
 * split-screen state changes.
 */
public abstract class DialogHolderBase {
    /** The window entered or left split screen. */
    public void onSplitChanged(boolean split) {
    }
}
