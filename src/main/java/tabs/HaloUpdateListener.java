/*
 * Copies each frame's float value into the strip's drawing fields, chosen by type, then asks the
 * strip to redraw. Scale types write scale. Shadow types write the blur radius and use half of it
 * as the vertical offset. Light types turn a 0 to 1 value into an alpha of 0 to 255 on the tab
 * layout's light-effect drawable.
 */
package tabs;

import android.animation.ValueAnimator;

/**
 * Drives the halo of the tab indicator while it moves to another tab: types 5 and 0 grow and
 * shrink its scale (height and corner radius follow it), 1 and 3 grow and shrink its shadow, 2 and
 * 4 fade the light effect in and out.
 */
public final class HaloUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final TabLayoutInternal strip;
    private final int type;

    public HaloUpdateListener(TabLayoutInternal strip, int type) {
        this.strip = strip;
        this.type = type;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must animate floats, or this cast throws.
        float value = (Float) animation.getAnimatedValue();
        switch (type) {
            case 0:
            case 5:
                strip.scale = value;
                break;
            case 1:
            case 3:
                strip.shadowBlurRadius = value;
                // A blur of 12 gives an offset of 6.
                strip.shadowOffsetY = value / 2f;
                break;
            case 2:
            case 4:
                if (strip.tabLayout.lightEffectDrawable != null) {
                    // A value of 0.5 gives Math.round(127.5), which is 128.
                    strip.tabLayout.lightEffectDrawable.setAlpha(Math.round(value * 255));
                }
                break;
            default:
                break;
        }
        // Redraws on every frame, for unknown types as well.
        strip.invalidate();
    }
}
