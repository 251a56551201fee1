/*
 * An image button built with no attribute set and the given default style attribute, whose content
 * description is read from a string resource when it is constructed.
 */
package app.belrivia;

import android.content.Context;
import android.widget.ImageButton;

import app.resources.ResUtils;

import com.torviria.widget.toolbar.R;

public final class BackImageButton extends ImageButton {

    public BackImageButton(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr, 0);
        setContentDescription(ResUtils.getString(mContext, R.string.torviria_vtoolbar_accessibility_back_rom14_0));
    }
}
