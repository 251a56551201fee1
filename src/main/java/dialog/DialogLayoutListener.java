/*
 * Listens for layout changes on dialog views, with kind choosing what to do: kind 0 only logs the
 * new height. Every other kind rebalances height between the controller's top scroll view (title
 * and content) and bottom scroll view (buttons) whenever the watched view's height or top edge
 * changes. It reads the scrollability flags kept by DialogScrollListener and applies each new
 * button height through resetButtonScrollViewHeight, which clamps the value and skips unchanged
 * heights.
 */
package dialog;

import android.view.View;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.resmap.bridge.ContextBridge;

public final class DialogLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final DialogController controller;

    public DialogLayoutListener(DialogController dialogController, int kind) {
        this.kind = kind;
        this.controller = dialogController;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                int layoutHeight = bottom - top;
                TorviRiaLog.d("VDialog/VController", "dialogBackgroundLayout onLayoutChange layoutHeight = " + layoutHeight);
                ContextBridge contextBridge = this.controller.contextBridge;
                boolean enabled = DialogFlags.enabled;
                break;
            default:
                int newHeight = bottom - top;
                int oldHeight = oldBottom - oldTop;
                // Width-only changes are ignored. Together with the unchanged-height check in
                // resetButtonScrollViewHeight, this stops the relayout it triggers from looping
                // back here forever.
                if (newHeight != oldHeight || top != oldTop) {
                    StringLogHelper.logIntMessage("dialogBackgroundLayout onLayoutChange layoutHeight = ", newHeight, "VDialog/VController");
                    DialogController dialogController = this.controller;
                    if (dialogController.topScrollView != null && dialogController.bottomScrollView != null) {
                        // On the first pass the bottom view's measured height becomes the baseline
                        // for the button area.
                        if (dialogController.originButtonHeight <= 0) {
                            dialogController.originButtonHeight = dialogController.bottomScrollView.getMeasuredHeight();
                            StringLogHelper.appendAndLog(new StringBuilder("originButtonHeight = "), dialogController.originButtonHeight, "VDialog/VController");
                        }
                        // If the button area starts below the minimum height, or neither view can
                        // scroll, no rebalancing is done.
                        if (dialogController.originButtonHeight >= dialogController.minButtonHeight) {
                            if (dialogController.topScrollable || dialogController.bottomScrollable) {
                                // Scroll ranges are the full content heights, while getHeight
                                // gives the visible heights of the two views.
                                int verticalScrollRange = dialogController.bottomScrollView.getVerticalScrollRange();
                                int titleContentRange = dialogController.topScrollView.getVerticalScrollRange();
                                int height = dialogController.topScrollView.getHeight();
                                int buttonHeight = dialogController.bottomScrollView.getHeight();
                                int totalHeight = height + buttonHeight;
                                boolean logEnabled = TorviRiaLog.DEBUG;
                                if (logEnabled) {
                                    StringBuilder builder = l1_2.q("updateScrollViewState titleContentRange = ", titleContentRange, ", titleContentHeight = ", height, ", buttonHeight = ");
                                    l1_2.y(builder, buttonHeight, ", totalHeight = ", totalHeight, ", originButtonHeight = ");
                                    TorviRiaLog.d("VDialog/VController", builder.append(dialogController.originButtonHeight).append(", currentBottomHeight = ").append(verticalScrollRange).toString());
                                }
                                // halfHeight is half the combined visible height. preferredHeight
                                // is the visible button height minus the top view's hidden
                                // overflow, but never less than half. For example, with top height
                                // 400, top range 600 and bottom height 300: the total is 700, half
                                // is 350, and 300 - 200 = 100, so preferredHeight is 350.
                                int halfHeight = totalHeight / 2;
                                int preferredHeight = Math.max(halfHeight, buttonHeight - (titleContentRange - height));
                                // The baseline follows the current full button content height, and
                                // the bottom view is resized to match it before the cases below
                                // run.
                                if (dialogController.originButtonHeight != verticalScrollRange) {
                                    dialogController.originButtonHeight = verticalScrollRange;
                                    dialogController.resetButtonScrollViewHeight(verticalScrollRange);
                                }
                                // Only the content scrolls. If it is already taller than the
                                // button content (with 1 px tolerance), nothing changes. Otherwise
                                // the buttons get half the space when the content range exceeds
                                // half, and preferredHeight if it does not.
                                if (dialogController.topScrollable && !dialogController.bottomScrollable) {
                                    if (height > dialogController.originButtonHeight + 1) {
                                        return;
                                    }
                                    if (titleContentRange > halfHeight + 1) {
                                        dialogController.resetButtonScrollViewHeight(halfHeight);
                                    } else {
                                        dialogController.resetButtonScrollViewHeight(preferredHeight);
                                    }
                                }
                                // Only the buttons scroll: the branches depend on where the top
                                // height falls relative to the button content height and the
                                // visible button height.
                                if (!dialogController.topScrollable && dialogController.bottomScrollable) {
                                    int currentButtonHeight = dialogController.originButtonHeight;
                                    if (height > currentButtonHeight + 1) {
                                        dialogController.resetButtonScrollViewHeight(currentButtonHeight);
                                    } else if (height <= buttonHeight + 1) {
                                        int maxHeight = dialogController.roundRectLayout.getMaxHeight();
                                        if (logEnabled) {
                                            StringLogHelper.logIntMessage("updateScrollViewState maxHeight = ", maxHeight, "VDialog/VController");
                                        }
                                        if (totalHeight < maxHeight) {
                                            int originHeight = dialogController.originButtonHeight;
                                            if (height + originHeight >= maxHeight) {
                                                dialogController.resetButtonScrollViewHeight(maxHeight - height);
                                            } else {
                                                dialogController.resetButtonScrollViewHeight(originHeight);
                                            }
                                        }
                                    } else if (titleContentRange > halfHeight + 1) {
                                        dialogController.resetButtonScrollViewHeight(halfHeight);
                                    } else {
                                        dialogController.resetButtonScrollViewHeight(preferredHeight);
                                    }
                                }
                                // When both views scroll, sizes are rebalanced only while the
                                // container's measured height is within its maximum.
                                if (dialogController.topScrollable && dialogController.bottomScrollable && dialogController.roundRectLayout.getMeasuredHeight() <= dialogController.roundRectLayout.getMaxHeight()) {
                                    if (titleContentRange > halfHeight + 1) {
                                        dialogController.resetButtonScrollViewHeight(halfHeight);
                                    } else {
                                        dialogController.resetButtonScrollViewHeight(preferredHeight);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
