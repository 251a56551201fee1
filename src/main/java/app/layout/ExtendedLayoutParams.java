package app.layout;

import dialog.ConfigHolder;

import app.blur.BaseLayoutParams;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Layout params of an app-bar child: its scroll flags, scroll interpolator, scroll effect and
 * whether it follows the app bar's background. Each
 * constructor only forwards to the matching BaseLayoutParams constructor, so the added fields
 * start at their Java defaults.
 */
public final class ExtendedLayoutParams extends BaseLayoutParams {
    public int scrollFlags;
    public Interpolator scrollInterpolator;
    public ConfigHolder scrollEffect;

    public boolean followAppBarBackground;

    public ExtendedLayoutParams(LinearLayout.LayoutParams source) {
        super(source);
    }

    public ExtendedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ExtendedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
    }

    public ExtendedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
