/*
 * A dialog checkbox that keeps a chosen text color resource through text-appearance changes and,
 * when DialogConfig.adaptiveColor is on, resets its default colors whenever the configuration's UI
 * mode changes.
 */
package dialog;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.resmap.attr.BaseViewAttr;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.TextViewAttr;
import com.torviria.widget.selection.VCheckBox;

public final class CheckBoxView extends VCheckBox {

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DialogConfig.adaptiveColor) {
            int uiMode = newConfig.uiMode;
            // The uiMode field starts at 0, so the first change to any nonzero mode resets the
            // colors, and later changes that report the same mode do nothing.
            if (this.uiMode != uiMode) {
                this.uiMode = uiMode;
                resetDefaultColor(getContext(), true, true, true, true);
            }
        }
    }

    @Override
    public final void setTextAppearance(Context context, int appearanceResourceId) {
        super.setTextAppearance(context, appearanceResourceId);
        // The chosen color is applied again after super, because the appearance may carry its own
        // text color; 0 means no color was chosen.
        if (textColorRes != 0) {
            setTextColor(context.getResources().getColor(textColorRes));
        }
        com.torviria.core.utils.MiscUtils.capFontScale(getContext(), this);
    }

    public int uiMode;

    public CheckBoxView(Context context, int defStyleAttr) {
        super(context, defStyleAttr);
    }

    public int textColorRes;
    public boolean colorLocked;

    public void setTextColorResId(int textColorRes) {
        // A locked color only accepts a reset to the default (0)
        if (colorLocked && textColorRes != 0) {
            return;
        }
        this.textColorRes = textColorRes;
        BaseViewAttr orCreateViewAttr = ParserUtil.getOrCreateViewAttr(this);
        if (orCreateViewAttr instanceof TextViewAttr) {
            ((TextViewAttr) orCreateViewAttr).setTextColor(this.textColorRes);
        }
    }
}
