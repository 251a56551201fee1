/*
 * Holds a VDialog reference, fixed at construction, in a DialogHolderBase subtype.
 */
package dialog;

public final class DialogRef extends DialogHolderBase {
    public final VDialog dialog;

    public DialogRef(VDialog vDialog) {
        this.dialog = vDialog;
    }
}
