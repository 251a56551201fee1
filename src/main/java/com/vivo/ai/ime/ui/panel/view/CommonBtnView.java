/*
 * Wraps one skinnable image view, centred inside a frame, and lets callers size it and move it off
 * centre. The icon is created and added once in the three-argument constructor, and the other two
 * constructors delegate to it. Offsets stored by setOffsetArray take effect only when
 * applyIconOffset is later called with the icon's size.
 */
package com.vivo.ai.ime.ui.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout;
import com.vivo.ai.ime.ui.skin.view.SkinImageView;

import common.base.lib.core.util.ViewLayoutHelper;

public class CommonBtnView extends SkinFrameLayout {
    public SkinImageView iconView;

    // horizontal and vertical icon offsets, in percent of the given width and height
    public int[] offsetArray = null;

    public CommonBtnView(Context context) {
        this(context, null);
    }

    public CommonBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconView = new SkinImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(iconView, lp);
    }

    /**
     * The one iconStyle value goes to both the width and the height helper, so this method cannot
     * give the two sides different values.
     */
    public void applyIconStyle(int iconStyle) {
        ViewLayoutHelper.setWidth(iconView, iconStyle);
        ViewLayoutHelper.setHeight(iconView, iconStyle);
    }

    /**
     * Does nothing while offsetArray is null; otherwise offsetArray must hold at least two
     * entries. The sign of each entry picks the side of the margin. For example, hValue -20 with
     * iconWidth 50 gives a right margin of 10, while +20 gives a left margin of 10. The int cast
     * truncates the float product.
     */
    public void applyIconOffset(int iconWidth, int iconHeight){
        if(offsetArray != null) {
            int hValue = offsetArray[0];
            int vValue = offsetArray[1];
            if(hValue < 0) {
                ViewLayoutHelper.setMarginRight(iconView, (int) ((Math.abs(hValue) / 100.0f) * iconWidth));
            }else {
                ViewLayoutHelper.setMarginLeft(iconView, (int) ((Math.abs(hValue) / 100.0f) * iconWidth));
            }
            if(vValue < 0) {
                ViewLayoutHelper.setMarginBottom(iconView, (int) ((Math.abs(vValue) / 100.0f) * iconHeight));
            }else {
                ViewLayoutHelper.setMarginTop(iconView, (int) ((Math.abs(vValue) / 100.0f) * iconHeight));
            }
        }
    }

    public SkinImageView getIconView() {
        return iconView;
    }

    public void setOffsetArray(int[] offsetArray) {
        this.offsetArray = offsetArray;
    }
}
