package app.tablayout;

import app.ambientlight.EffectDrawable;
import app.tabs.VTabLayoutInternal;

/**
 * Posted by VTabLayoutInternal once it has made its light-effect drawables (in its constructor,
 * before it is measured): sizes the whole-layout ambient light and border to the laid-out view.
 */
public final class EffectBoundsUpdater implements Runnable {
    public final VTabLayoutInternal layout;
    /**
     * kind is stored, but run does not read it.
     */
    public final int kind;

    public EffectBoundsUpdater(VTabLayoutInternal layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Both sizes are clamped to at least 1, so a view that is not laid out yet still gets
        // non-empty bounds; for example, width 0 becomes 1 with its centre at 0.5.
        int width = Math.max(layout.getWidth(), 1);
        int height = Math.max(layout.getHeight(), 1);
        EffectDrawable ambient = layout.ambientDrawable;
        if (ambient != null) {
            ambient.setBounds(0, 0, width, height);
            float centerX = width / 2.0f;
            float centerY = height / 2.0f;
            // The source and target centres are both the view's centre, and both radii are the
            // minimum ambient radius; for example, a 400 by 120 layout is centred at 200, 60.
            ambient.delegate.setAmbientTransform(layout.effectViewId, width, height, centerX, centerY,
                    centerX, centerY, layout.minAmbientRadius, layout.minAmbientRadius);
        }
        EffectDrawable border = layout.borderDrawable;
        if (border != null) {
            border.setBounds(0, 0, width, height);
        }
    }
}
