/*
 * Fills the accessibility node of a SearchViewImpl's search edit field, and the mode picks one of
 * two treatments. Mode 0 marks the field as clickable and announces its text, or its hint when
 * there is no text. Any other mode only clears the node's hint text once text has been typed.
 */
package app.search.view;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.resources.ResUtils;

import com.torviria.widget.search.R;

public final class SearchAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int mode;
    public final SearchViewImpl owner;

    public SearchAccessibilityDelegate(SearchViewImpl ownerSearchViewImpl, int mode) {
        this.mode = mode;
        this.owner = ownerSearchViewImpl;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        int mode = this.mode;
        SearchViewImpl owner = this.owner;
        switch (mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CharSequence text = owner.mSearchEdit.getText();
                CharSequence hint = owner.mSearchEdit.getHint();
                // An empty or null text or hint becomes "". The description therefore falls back
                // to the hint only when no text is typed, and it is "" when both are empty.
                String textString = TextUtils.isEmpty(text) ? "" : text.toString();
                String hintString = TextUtils.isEmpty(hint) ? "" : hint.toString();
                if (TextUtils.isEmpty(textString)) {
                    textString = hintString;
                }
                accessibilityNodeInfo.setContentDescription(textString);
                accessibilityNodeInfo.setClickable(true);
                accessibilityNodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", ResUtils.getString(owner.mContext, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
                // The click action's label is the android package's whichEditApplicationLabel
                // string, looked up by name at runtime.
                accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, ResUtils.getString(owner.mContext, ResUtils.getResourceIdentifier(owner.mContext, "whichEditApplicationLabel", "string", "android"))));
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // When the field is empty, the node's hint stays as super set it.
                if (!TextUtils.isEmpty(owner.mSearchEdit.getText().toString())) {
                    com.torviria.core.utils.TorviRiaLog.d("vsearchview_6.0.1.3_2", "SearchEdit accessibility set hint text null");
                    accessibilityNodeInfo.setHintText(null);
                    return;
                }
                return;
        }
    }
}
