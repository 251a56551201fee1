/*
 * Binds an action menu item view to the y0_2 base: b() finds the popup linked to the item's m
 * entry, and c() invokes the item through its k companion and then uses b() to report whether that
 * popup is now showing.
 */
package ui;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.y0_2;

public final class ActionMenuItemForwarder extends y0_2 {

    public final ActionMenuItemView itemView;

    public ActionMenuItemForwarder(ActionMenuItemView view) {
        super(view);
        this.itemView = view;
    }

    @Override
    public final AccessibilityTextDelegate b() {
        // Returns null when the view has no m or when t on it is null; m is cast to i_2 and
        // assumed to be of that type.
        ConfigLoader config = this.itemView.m;
        FontScaleUtils popup = null;
        if (config != null) {
            CameraOperator operator = ((androidx.appcompat.widget.i_2) config).a.t;
            if (operator != null) {
                popup = operator.getPopup();
            }
        }
        return popup;
    }

    @Override
    public final boolean c() {
        ActionMenuItemView view = this.itemView;
        CommonAppCompanion companion = view.k;
        boolean showing = false;
        // Short-circuit: b() is consulted only after invokeItem on h succeeds, so a failed invoke
        // returns false without looking up the popup.
        if (companion != null && companion.invokeItem(view.h)) {
            AccessibilityTextDelegate popup = b();
            if (popup != null && popup.isShowing()) {
                showing = true;
            }
        }
        return showing;
    }
}
