/*
 * Adds accessibility actions to a popup row, offering select, click and long-click only while both
 * the list and the row's item are enabled.
 */
package app.popup;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

public final class ItemAccessibilityDelegate extends View.AccessibilityDelegate {

    public final ListItemAdapter adapter;
    public final ViewGroup parent;
    public final DropDownListItem item;

    public ItemAccessibilityDelegate(ListItemAdapter adapter, ViewGroup parent, DropDownListItem item) {
        this.adapter = adapter;
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        // Both flags must hold; an enabled item inside a disabled list yields false.
        boolean enabled = this.parent.isEnabled() && this.item.itemEnable;
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT;
        if (enabled) {
            info.addAction(action);
        }

        // Click state is reported only when the row has no explicitly focusable child;
        // ACTION_CLICK is still added only when enabled, even for a lone item.
        if (!host.hasExplicitFocusable()) {
            //只有一个子项时始终可点击
            if (this.adapter.items.size() != 1) {
                info.setClickable(enabled);
            } else {
                info.setClickable(true);
            }

            AccessibilityNodeInfo.AccessibilityAction clickAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK;
            if (enabled) {
                info.addAction(clickAction);
            }
        }

        // When the list isn't long-clickable, the node's long-click state is left untouched.
        if (this.parent.isLongClickable()) {
            info.setLongClickable(enabled);

            AccessibilityNodeInfo.AccessibilityAction longClickAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK;
            if (enabled) {
                info.addAction(longClickAction);
            }
        }

    }
}
