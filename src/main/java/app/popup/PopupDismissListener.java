/*
 * Handles a VListPopupWindow's dismissal. It detaches itself from the owner and dismisses the
 * owner unless mSkipDismiss is set. It then resets the owner's initialised and anchor state,
 * removes the owner's focus listener from the list's parent, and finally notifies each registered
 * dismiss listener.
 */
package app.popup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.HashSet;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    /**
     * When true, the next onDismiss skips calling the owner's dismiss(). The flag is reset to
     * false after every run that gets past the early return.
     */
    public boolean mSkipDismiss;
    public final VListPopupWindow mOwner;

    public PopupDismissListener(VListPopupWindow popupWindow) {
        mOwner = popupWindow;
    }

    @Override
    public final void onDismiss() {
        VListPopupWindow vListPopupWindow = mOwner;
        // A null dismissListener means this dismissal was already handled. Clearing it before the
        // dismiss() call below means a re-entrant callback returns at once.
        if (vListPopupWindow.dismissListener == null) {
            return;
        }
        vListPopupWindow.dismissListener = null;
        VListPopupWindow.clearOnDismissListener(vListPopupWindow);
        if (!mSkipDismiss) {
            vListPopupWindow.dismiss();
        }
        mSkipDismiss = false;
        vListPopupWindow.isInitialized = false;
        vListPopupWindow.updateAnchorState(false);
        if (vListPopupWindow.getListView() != null && vListPopupWindow.getListView().getParent() instanceof View) {
            ((View) vListPopupWindow.getListView().getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(vListPopupWindow);
        }
        // Copy the listeners so they can be notified safely
        HashSet<PopupWindow.OnDismissListener> hashSet = new HashSet<>();
        for (HashSet hashSet2 : new HashSet[]{vListPopupWindow.dismissListeners}) {
            if (hashSet2 != null) {
                hashSet.addAll(hashSet2);
            }
        }
        for (PopupWindow.OnDismissListener onDismissListener : hashSet) {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }
}
