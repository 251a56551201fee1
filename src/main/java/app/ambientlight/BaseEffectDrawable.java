/*
 * Base Drawable for the effect drawables: drawing, alpha, color filter, opacity and bounds go to
 * an EffectDelegate when one is set and are no-ops otherwise. Each effect method defined here
 * returns null, so a plain instance accepts any call and does nothing, while AmbientLightDrawable
 * overrides them for its type. runOnView gives subclasses access to the weakly held target View,
 * gated by EffectGate.
 */
package app.ambientlight;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.CoreUtils;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import drawing.EffectDelegate;
import gate.EffectGate;

public class BaseEffectDrawable extends Drawable
        implements EffectDrawableApi {

    /**
     * May be null; each Drawable callback below checks it, so without a delegate nothing is drawn
     * and opacity is unknown.
     */
    public EffectDelegate delegate;
    /**
     * Set by EffectDrawable.create for types 0 and 1; if the View is collected, runOnView skips
     * its action.
     */
    public WeakReference viewRef;

    @Override
    public final void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        if (delegate != null) {
            delegate.setAlpha(alpha);
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null) {
            delegate.setColorFilter(colorFilter);
        }
    }

    @Override
    public final int getOpacity() {
        // PixelFormat.UNKNOWN is reported when no delegate exists.
        return delegate != null ? delegate.getOpacity()
                : PixelFormat.UNKNOWN;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        // The super call runs before the same Rect is forwarded to the delegate.
        super.onBoundsChange(bounds);
        if (delegate != null) {
            delegate.setBounds(bounds);
        }
    }

    /**
     * Default for every effect method: null tells the caller that this drawable's type does not
     * support the operation.
     */
    @Override
    public AmbientLightDrawable setEffectParams(int effectId,
            float effectWidth, float effectHeight, float centerX,
            float centerY) {
        return null;
    }

    @Override
    public AmbientLightDrawable hideAmbientEffect(int effectId) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientGradient(int effectId,
            int[] colors, float[] alphas, float[] positions) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientRadius(int effectId,
            float radius) {
        return null;
    }

    @Override
    public AmbientLightDrawable setMeshColors(int[] colors,
            float[] positions) {
        return null;
    }

    @Override
    public AmbientLightDrawable setAmbientTransform(int effectId,
            float effectWidth, float effectHeight,
            float centerX, float centerY, float posX, float posY,
            float roundX, float roundY) {
        return null;
    }

    @Override
    public AmbientLightDrawable attachAmbientView() {
        return null;
    }

    @Override
    public AmbientLightDrawable setBorderStyle() {
        return null;
    }

    @Override
    public AmbientLightDrawable enableBorderHighLight() {
        return null;
    }

    @Override
    public AmbientLightDrawable setBorderDuration(int effectId,
            int duration) {
        return null;
    }

    @Override
    public AmbientLightDrawable setBorderStrokeWidth(
            float strokeWidth) {
        return null;
    }

    @Override
    public AmbientLightDrawable setBorderCornerRadius(float radiusX,
            float radiusY) {
        return null;
    }

    /** The border highlight's corner radii (a no-op without a border view). */
    public AmbientLightDrawable setCornerRadius(float radiusX, float radiusY) {
        return null;
    }

    @Override
    public AmbientLightDrawable activateBorderFlag() {
        return null;
    }

    @Override
    public AmbientLightDrawable disableBorderHighLight() {
        return null;
    }

    @Override
    public AmbientLightDrawable resetAnimationDuration(int effectId) {
        return null;
    }

    @Override
    public AmbientLightDrawable initAmbientLight() {
        return null;
    }

    @Override
    public AmbientLightDrawable applyVibrancy() {
        return null;
    }

    @Override
    public AmbientLightDrawable showAmbientEffect(int effectId) {
        return null;
    }

    /**
     * Runs the consumer with the View only when viewRef is set and EffectGate.isEnabled() is true.
     * A cleared reference returns without logging, while a null viewRef or a disabled gate logs a
     * warning.
     */
    public final void runOnView(Consumer consumer) {
        if (viewRef != null) {
            EffectGate.getInstance();
            if (EffectGate.isEnabled()) {
                View view = (View) viewRef.get();
                if (view != null) {
                    consumer.accept(view);
                }
                return;
            }
        }
        CoreUtils.logWarn("BaseEffectDrawable",
                "ifViewNotNUll: mViewRef is null");
    }
}
