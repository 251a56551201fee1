/*
 * Builds a CheckBoxView with argument 6, records the current uiMode and whether dialog text colour
 * is enabled, and applies the theme's dialog text colour when it is. The view is returned wrapped
 * in a new DialogTextColor.
 */
package dialog;

import android.content.Context;

import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;

public final class DialogTextColor {
    public CheckBoxView textColorAttr;

    public static DialogTextColor create(Context context) {
        DialogTextColor dialogTextColor = new DialogTextColor();
        boolean enabled = DialogFlags.enabled;
        CheckBoxView checkBoxView = new CheckBoxView(context, 6);
        // The fields are reset to defaults first; uiMode is then overwritten with the current
        // configuration value, and colorLocked mirrors the flag.
        checkBoxView.uiMode = 0;
        checkBoxView.textColorRes = 0;
        checkBoxView.colorLocked = false;
        checkBoxView.uiMode = context.getResources().getConfiguration().uiMode;
        boolean colorEnabled = DialogFlags.isDialogTextColorEnabled(context);
        checkBoxView.colorLocked = colorEnabled;
        if (colorEnabled) {
            checkBoxView.textColorRes = GlobalThemeRes.getIdentifier(context, "dialog_text_color", "color", "vivo");
            // A textColorRes of 0 means the colour was not found; no colour is applied, but 0 is
            // still recorded in the attribute record.
            if (checkBoxView.textColorRes != 0) {
                checkBoxView.setTextColor(context.getResources().getColor(checkBoxView.textColorRes));
            }
            BaseViewAttr orCreateViewAttr = ParserUtil.getOrCreateViewAttr(checkBoxView);
            if (orCreateViewAttr instanceof TextViewAttr) {
                ((TextViewAttr) orCreateViewAttr).setGlobalTextColor(checkBoxView.textColorRes);
            }
        }
        dialogTextColor.textColorAttr = checkBoxView;
        return dialogTextColor;
    }
}
