/*
 * Builds dialog list items that style themselves: on construction and on every configuration
 * change a click-selector background is installed, tinted with a dialog colour resource when the
 * ROM version is 15.0 or higher. When DialogFlags allows it, the theme's dialog text colour is
 * also applied. Subclasses supply refreshStyle, which runs after each configuration change and
 * before the background is rebuilt. Each background drawable and each text value passes through
 * DebugMarks before it reaches the platform.
 */
package dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.TextView;

import app.beldedex.ClickSelectorDrawable;
import app.resources.DeviceUtils2;
import com.torviria.core.utils.DebugMarks;
import com.torviria.core.utils.GlobalThemeRes;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.widget.dialog.R;

public abstract class CheckedItemView extends CheckedTextView {
    public abstract void refreshStyle();

    public CheckedItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        // Any exception while styling is caught and logged, so a failed theme lookup leaves the
        // default look instead of failing construction.
        try {
            boolean enabled = DialogFlags.enabled;
            if (DeviceUtils2.getRomVersion(context) >= 15.0f) {
                setBackground(new ClickSelectorDrawable(context, context.getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
            } else {
                setBackground(new ClickSelectorDrawable(context));
            }
            if (DialogFlags.isDialogTextColorEnabled(context)) {
                int resId = GlobalThemeRes.getIdentifier(context, "dialog_text_color", "color", "vivo");
                // The lookup yields 0 when the theme has no such colour; the text colour is then
                // left alone, but 0 is still recorded below.
                if (resId != 0) {
                    setTextColor(context.getResources().getColor(resId));
                }
                // The colour id is also stored in the view's attribute record, but only when that
                // record is a TextViewAttr.
                BaseViewAttr orCreateViewAttr = ParserUtil.getOrCreateViewAttr(this);
                if (orCreateViewAttr instanceof TextViewAttr) {
                    ((TextViewAttr) orCreateViewAttr).setGlobalTextColor(resId);
                }
            }
        } catch (Exception e) {
            TorviRiaLog.e("error = " + e);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Unlike the constructor, this path has no try/catch, so a lookup failure here propagates
        // to the caller.
        refreshStyle();
        boolean enabled = DialogFlags.enabled;
        if (DeviceUtils2.getRomVersion(getContext()) >= 15.0f) {
            setBackground(new ClickSelectorDrawable(getContext(), getContext().getResources().getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0)));
        } else {
            setBackground(new ClickSelectorDrawable(getContext()));
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The platform's setBackground routes through setBackgroundDrawable, so backgrounds set
        // either way are marked.
        super.setBackgroundDrawable(DebugMarks.mark(drawable));
    }

    @Override // android.widget.TextView
    public final void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        String text;
        // With debug marks on, a label is prefixed, and a null input becomes the label followed by
        // "null"; otherwise null becomes "". Both paths pass a plain String, so any spans in the
        // input are dropped.
        if (DebugMarks.ENABLED) {
            text = DebugMarks.label("6.0.1.1") + charSequence;
        } else {
            text = charSequence == null ? "" : charSequence.toString();
        }
        super.setText(text, bufferType);
    }
}
