/*
 * Frame layout params that add a collapse mode and a parallax multiplier for each child. Every
 * constructor only forwards to FrameLayout.LayoutParams, so both fields start at zero until they
 * are set.
 */
package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class ParallaxLayoutParams extends FrameLayout.LayoutParams {
    public int collapseMode;

    public float parallaxMultiplier;

    public ParallaxLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ParallaxLayoutParams(int width, int height) {
        super(width, height);
    }

    public ParallaxLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
