/*
 * Passes show and hide events down through the popup's extraListeners set, calling each non-null
 * entry's own dispatch in turn so nested notifiers are reached recursively.
 */
package app.popup;

import java.util.HashSet;

public final class ChildNotifier {
    public final VListPopupWindow popup;

    public ChildNotifier(VListPopupWindow popup) {
        this.popup = popup;
    }

    public final void dispatchShow() {
        // Iterates over a copy, so entries added or removed during dispatch do not disturb this
        // loop; a null set means nothing is notified.
        HashSet tmpSet = new HashSet();
        HashSet listeners = popup.extraListeners;
        if (listeners != null) {
            tmpSet.addAll(listeners);
        }

        for (ChildNotifier child : (HashSet<ChildNotifier>) tmpSet) {
            if (child == null) {
                continue;
            }
            child.dispatchShow();
        }

    }

    public final void dispatchHide() {
        HashSet tmpSet = new HashSet();
        HashSet listeners = popup.extraListeners;
        if (listeners != null) {
            tmpSet.addAll(listeners);
        }

        for (ChildNotifier child : (HashSet<ChildNotifier>) tmpSet) {
            if (child == null) {
                continue;
            }
            child.dispatchHide();
        }

    }
}
