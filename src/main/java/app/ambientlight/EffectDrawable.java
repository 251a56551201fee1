/*
 * Wraps one BaseEffectDrawable chosen by create and forwards drawing, bounds, alpha, color filter
 * and a few effect setters to it. Types 0 and 1 get an AmbientLightDrawable that holds the view
 * weakly; any other type gets a base instance whose setters do nothing.
 */
package app.ambientlight;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A composite drawable that wraps different types of effect drawable implementations.
 * The actual behavior is delegated to an underlying {@link BaseEffectDrawable},
 * which is created depending on the given type.
 */
public final class EffectDrawable extends Drawable {
    /**
     * Must be non-null before any method below is called; create is where it is set.
     */
    public BaseEffectDrawable delegate;

    public static EffectDrawable create(int type, View view) {
        EffectDrawable composite = new EffectDrawable();
        BaseEffectDrawable drawable = null;

        if (type == 0) {
            drawable = new AmbientLightDrawable(0);
            drawable.viewRef = new WeakReference<>(view);
        } else if (type == 1) {
            drawable = new AmbientLightDrawable(1);
            drawable.viewRef = new WeakReference<>(view);
        } else {
            // Other types fall back to the base class, whose setters return null and whose drawing
            // does nothing while its EffectDelegate is unset.
            drawable = new BaseEffectDrawable();
        }

        composite.delegate = drawable;
        return composite;
    }

    /**
     * The delegate's return value is dropped, so callers cannot tell whether the type supported
     * the call.
     */
    public void setMeshColors(int[] colors, float[] positions) {
        delegate.setMeshColors(colors, positions);
    }

    public void setBorderCornerRadius(float radiusX, float radiusY) {
        delegate.setBorderCornerRadius(radiusX, radiusY);
    }

    public void setBorderDuration(int effectId, int duration) {
        delegate.setBorderDuration(effectId, duration);
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.draw(canvas);
    }

    public void setEffectParams(int effectId, float effectWidth, float effectHeight, float centerX, float centerY) {
        delegate.setEffectParams(effectId, effectWidth, effectHeight, centerX, centerY);
    }

    @Override
    public int getOpacity() {
        return delegate.getOpacity();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The delegate's onBoundsChange is called directly, and it passes the Rect on to its
        // EffectDelegate when one is set.
        delegate.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        delegate.setColorFilter(colorFilter);
    }
}
