/*
 * Routes global layout callbacks to an owner chosen by kind and reacts to each layout pass. Kinds
 * 0 and 1 show their popups again while the anchor is still shown and dismiss otherwise; kind 2
 * passes offsets to a spinner's f while its internal popup is hidden and then calls L_2.a with
 * this listener; kind 3 shows a popup again while its view is attached and visible; any other kind
 * delegates to VCustomRoundRectLayout.
 */
package ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.I0_2;
import androidx.appcompat.widget.L_2;
import androidx.appcompat.widget.M_2;
import androidx.appcompat.widget.S_2;
import androidx.appcompat.widget.U_2;

import com.torviria.widget.dialog.VCustomRoundRectLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import viewcompat.AccessibilityHelper;
import viewcompat.ViewAttachHelper;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final Object target;

    public GlobalLayoutDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        int kind = this.kind;
        Object target = this.target;
        // The kind selects which owner type the target is.
        switch (kind) {
            case 0:
                {
                    CameraState state = (CameraState) target;
                    if (state.isShowing()) {
                        ArrayList menuEntries = state.menuEntries;
                        // Acts only with at least one entry and when the first entry's popup has x
                        // false; the first entry alone decides for all entries.
                        if (menuEntries.size() > 0 && !((MenuEntry) menuEntries.get(0)).view.x) {
                            View anchorView = state.anchorView;
                            // A null or hidden anchor dismisses the whole state instead of showing
                            // each entry again.
                            if (anchorView != null && anchorView.isShown()) {
                                for (MenuEntry entry : (ArrayList<MenuEntry>) menuEntries) {
                                    entry.view.show();
                                }
                            } else {
                                state.dismiss();
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    LiveRecognizeFragment fragment = (LiveRecognizeFragment) target;
                    if (fragment.isShowing()) {
                        I0_2 popup = fragment.popup;
                        // Mirrors kind 0 for a single popup: x false plus a shown anchor calls
                        // show(), a null or hidden anchor dismisses the fragment.
                        if (!popup.x) {
                            View anchorView = fragment.anchorView;
                            if (anchorView != null && anchorView.isShown()) {
                                popup.show();
                            } else {
                                fragment.dismiss();
                            }
                        }
                    }
                    return;
                }
            case 2:
                {
                    U_2 spinner = (U_2) target;
                    // Offsets are computed and applied only while the internal popup is not
                    // showing.
                    if (!spinner.getInternalPopup().isShowing()) {
                        int horizontalOffset = M_2.b(spinner);
                        int verticalOffset = M_2.a(spinner);
                        spinner.f.k(horizontalOffset, verticalOffset);
                    }
                    ViewTreeObserver viewTreeObserver = spinner.getViewTreeObserver();
                    // The observer is null-checked before L_2.a receives it together with this
                    // listener.
                    if (viewTreeObserver != null) {
                        L_2.a(viewTreeObserver, this);
                    }
                    return;
                }
            case 3:
                {
                    S_2 popup = (S_2) target;
                    View view = popup.O;
                    WeakHashMap tagMap = AccessibilityHelper.viewMap;
                    // getGlobalVisibleRect fills M and returns false when the view is fully
                    // clipped; p() then show() run only when the view is attached and at least
                    // partly visible.
                    if (ViewAttachHelper.isAttached(view) && view.getGlobalVisibleRect(popup.M)) {
                        popup.p();
                        popup.show();
                    } else {
                        popup.dismiss();
                    }
                    return;
                }
            default:
                VCustomRoundRectLayout.a((VCustomRoundRectLayout) target);
                return;
        }
    }
}
