/*
 * Forwards drawing and bounds changes to the held AnimationController and does nothing while no
 * effect is set.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import core.AnimationController;

/**
 * What an effect drawable draws: it holds the light effect (strongly, while the drawable keeps a
 * weak reference) and hands it the drawable's canvas and bounds.
 */
public final class EffectDelegate {
    public AnimationController effect;
    private int alpha = 255;

    public void draw(Canvas canvas) {
        if (effect != null) {
            effect.onDraw(canvas);
        }
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        // The light is drawn over the host's content.
        return PixelFormat.TRANSLUCENT;
    }

    public void setBounds(Rect bounds) {
        if (effect != null) {
            // The new bounds' width and height are passed as the size, and the effect's current
            // width and height as the previous size.
            effect.onSizeChanged(bounds.width(), bounds.height(), effect.width, effect.height);
        }
    }
}
