/*
 * RelativeLayout params with one extra int. BlurRelativeLayout.generateLayoutParams fills it from
 * XML and applyChildBlur reads it; size-built instances keep 0.
 */
package app.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class BlurRelativeLayoutParams extends RelativeLayout.LayoutParams {
    public int blurEffect;

    public BlurRelativeLayoutParams(int width, int height) {
        super(width, height);
    }

    public BlurRelativeLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
