/*
 * Extends LinearLayout layout params with two per-child values read from XML: whether the child
 * keeps its background, and an integer level for clearing the backgrounds of inner children. Only
 * the Context/AttributeSet constructor reads them. The copy and size constructors leave them at
 * false and 0.
 */
package app.blur;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.R;

public class BaseLayoutParams extends LinearLayout.LayoutParams {
    public int clearInnerChildBackgroundLevel;
    public boolean keepBackground;

    public BaseLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public BaseLayoutParams(LinearLayout.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public BaseLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public BaseLayoutParams(int width, int height) {
        super(width, height);
    }

    public BaseLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both attributes fall back to false and 0 when absent. The TypedArray is recycled only
        // after both reads, because a recycled array must not be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VBlurLinearLayout_LayoutParams);
        this.keepBackground = typedArray.getBoolean(R.styleable.VBlurLinearLayout_LayoutParams_vKeepBackground, false);
        this.clearInnerChildBackgroundLevel = typedArray.getInt(R.styleable.VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel, 0);
        typedArray.recycle();
    }
}
