/*
 * An ImageView whose extra setter forwards to setImageTintList, so callers apply the pop-up's tint
 * through one named method. It adds no other behaviour.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Icon of a list pop-up row (left and right icons), tinted with the pop-up's icon colours. */
public class VListPopupWindowImageView extends ImageView {
    public VListPopupWindowImageView(Context context) {
        super(context);
    }

    public VListPopupWindowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageTintListTorviRia(ColorStateList tint) {
        setImageTintList(tint);
    }
}
