/*
 * Fills accessibility node info for two views of one VSearchView, chosen by mode. Mode 0 presents
 * the search box as a clickable control with a role description and a resource-based click label;
 * once search is shown, it moves focus to the edit instead. Any other mode removes the hint from
 * the edit's node while the edit holds text. Both read the owner's searchEdit and resMapBridge
 * each time a node is built, so they reflect the current text.
 */
package app.search.view;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.resources.ResUtils;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.search.R;

/**
 * Accessibility delegate; mode 0 serves the search box, any other value the edit field.
 */
public final class VSearchAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int mode;
    public final VSearchView owner;

    public VSearchAccessibilityDelegate(VSearchView vSearchView, int mode) {
        this.mode = mode;
        this.owner = vSearchView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        int mode = this.mode;
        VSearchView vSearchView = this.owner;
        switch (mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Once search is shown the node itself adds nothing, and focus is moved to the
                // edit so that it gets announced.
                if (vSearchView.searchShown) {
                    if (!vSearchView.searchEdit.hasFocus()) {
                        // requestFocus runs only when the edit lacks focus, so repeated node
                        // rebuilds do not request it again.
                        vSearchView.searchEdit.requestFocus();
                    }
                } else {
                    CharSequence text = vSearchView.searchEdit.getText();
                    CharSequence hint = vSearchView.searchEdit.getHint();
                    String str = "";
                    // The description is the typed text when there is any, else the hint, else an
                    // empty string.
                    String charSequence = TextUtils.isEmpty(text) ? "" : text.toString();
                    if (!TextUtils.isEmpty(hint)) {
                        str = hint.toString();
                    }
                    if (TextUtils.isEmpty(charSequence)) {
                        // Example: empty text with the hint "Search" gives "Search"; the text "ab"
                        // gives "ab" whatever the hint.
                        charSequence = str;
                    }
                    accessibilityNodeInfo.setContentDescription(charSequence);
                    accessibilityNodeInfo.setClickable(true);
                    // The role description is placed in the node's extras under a fixed key, as a
                    // string resolved through resMapBridge.
                    accessibilityNodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ResUtils.getString(vSearchView.resMapBridge, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                }
                // The identifier is looked up by name in the android package, and the click action
                // is added whether or not search is shown.
                int resourceIdentifier = ResUtils.getResourceIdentifier(vSearchView.resMapBridge, "whichEditApplicationLabel", "string", "android");
                // The click action's label is the platform string resource named
                // whichEditApplicationLabel.
                accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ResUtils.getString(vSearchView.resMapBridge, resourceIdentifier)));
                break;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // While the edit has text the hint is removed from the node, so only the text is
                // read; with empty text the hint stays.
                if (!TextUtils.isEmpty(vSearchView.searchEdit.getText().toString())) {
                    TorviRiaLog.d("vsearchview_6.0.1.3_de", "SearchEdit accessibility set hint text null");
                    accessibilityNodeInfo.setHintText(null);
                    break;
                } else {
                    // Empty text returns without changing the node, leaving whatever hint it
                    // already carries.
                    return;
                }
        }
    }
}
