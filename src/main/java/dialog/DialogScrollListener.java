/*
 * Reacts to scroll events from one of the controller's two scroll views: kind 0 is the top
 * (content) view, and any other kind is the bottom (button) view. Each event updates the
 * controller's scrollability flag for that view and the view's focusability. The divider is kept
 * visible while either view can scroll, and hidden while neither can.
 */
package dialog;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.TorviRiaLog;

public final class DialogScrollListener implements ScrollCallback {
    public final int kind;
    public final DialogController controller;

    public DialogScrollListener(DialogController dialogController, int kind) {
        this.kind = kind;
        this.controller = dialogController;
    }

    @Override // dialog.ScrollCallback
    public final void onScrollChanged() {
        switch (this.kind) {
            case 0:
                // 0 is View.VISIBLE and 4 is View.INVISIBLE; INVISIBLE keeps the divider's space,
                // so hiding it does not shift the layout. Both kinds behave the same here.
                this.controller.divider.setVisibility((this.controller.topScrollable || this.controller.bottomScrollable) ? 0 : 4);
                break;
            default:
                this.controller.divider.setVisibility((this.controller.topScrollable || this.controller.bottomScrollable) ? 0 : 4);
                break;
        }
    }

    @Override // dialog.ScrollCallback
    public final void onScrollableChanged(boolean scrollable) {
        DialogController dialogController = this.controller;
        switch (this.kind) {
            case 0:
                TorviRiaLog.d("VDialog/VController", "topScrollView onScrollableChanged scrollable = " + scrollable);
                dialogController.topScrollable = scrollable;
                View view = dialogController.boundsCoverView;
                if (view != null) {
                    // The bounds cover view is shown only while the top content can scroll.
                    view.setVisibility(scrollable ? View.VISIBLE : View.INVISIBLE);
                }
                dialogController.topScrollView.setFocusable(dialogController.topScrollable);
                boolean shouldShow = dialogController.topScrollable || dialogController.bottomScrollable;
                // dividerVisible records the last computed state. The divider itself changes only
                // while it is VISIBLE, so once hidden here it becomes visible again only through
                // onScrollChanged.
                if (dialogController.dividerVisible != shouldShow) {
                    if (dialogController.divider.getVisibility() == View.VISIBLE) {
                        dialogController.divider.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
                    }
                    dialogController.getClass();
                    dialogController.dividerVisible = shouldShow;
                }
                if (dialogController.dialog instanceof VDialog) {
                    ((VDialog) dialogController.dialog).getClass();
                }
                break;
            default:
                TorviRiaLog.d("VDialog/VController", "bottomScrollView onScrollableChanged scrollable = " + scrollable);
                dialogController.bottomScrollable = scrollable;
                // The button scroll view is clickable and focusable only while it can scroll. In
                // this branch dividerVisible is not updated.
                dialogController.bottomScrollView.setClickable(scrollable);
                dialogController.bottomScrollView.setFocusable(dialogController.bottomScrollable);
                if (dialogController.divider.getVisibility() == View.VISIBLE) {
                    dialogController.divider.setVisibility((dialogController.topScrollable || dialogController.bottomScrollable) ? 0 : 4);
                }
                if (dialogController.dialog instanceof VDialog) {
                    ((VDialog) dialogController.dialog).getClass();
                }
                // Once the buttons stop scrolling, the bottom view goes back to WRAP_CONTENT,
                // undoing any fixed height from resetButtonScrollViewHeight; a later layout pass
                // may set a fixed height again.
                if (!dialogController.bottomScrollable) {
                    if (dialogController.bottomScrollView != null) {
                        ViewGroup.LayoutParams layoutParams = dialogController.bottomScrollView.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialogController.bottomScrollView.setLayoutParams(layoutParams);
                        if (dialogController.roundRectLayout != null) {
                            dialogController.roundRectLayout.requestLayout();
                        }
                    }
                }
                break;
        }
    }
}
