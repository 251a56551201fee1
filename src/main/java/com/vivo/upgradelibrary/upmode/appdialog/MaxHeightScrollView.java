/*
 * Caps a ScrollView's measured height at 253 dp. The cap is converted to pixels on first measure
 * and cached in `maxHeight`. Parent heights below the cap are measured unchanged.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;
    //CHECKSTYLE:OFF
    private float MAX_HIGH = 253.0f;
    //CHECKSTYLE:ON

    public MaxHeightScrollView(Context context) {
        this(context, null, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 253 dp gives
        // 379.5 + 0.5 = 380 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // 超出最大高度时指定模式为 AT_MOST
        final int measureMode = View.MeasureSpec.AT_MOST;
        // 获取父布局给出的高度
        final int measureSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // 指定一个最大高度
        if (maxHeight == 0) {
            // Zero marks the cap as not yet computed; later passes reuse the cached pixels even if
            // display density changes.
            maxHeight = dp2px(getContext(), MAX_HIGH);
        }

        // 未超出最大高度时使用原有规格，否则限制为最大高度
        if (measureSize < maxHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Only the height spec is replaced, and a parent size equal to the cap also lands
            // here; AT_MOST lets shorter content stay shorter.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, measureMode));
        }
    }
}
