/*
 * Wraps an icon drawable so that it can be started, stopped and recoloured in response to the
 * system theme callbacks of VThemeIconUtils.ISystemColorRom14. Every theme callback ends in
 * applyColor with a single colour. The dynamic-colour callbacks pass 0, the OS 14 day and night
 * callbacks take an entry of the given array, and the default path uses the accent colour.
 * applyColor maps each name in colorKeys to that colour and hands the map to VectorPathColors.
 * LottieIconController overrides the colour and animation methods for Lottie drawables.
 */
package app.blank;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VectorPathColors;
import com.torviria.core.utils.SystemTheme;
import com.torviria.resmap.bridge.ContextBridge;

import app.resources.DeviceUtils2;
import utils.Utils;

import java.util.HashMap;
import java.util.List;

public class AnimatedIconController implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Removed from an AnimatedVectorDrawable by unregisterCallback, but only when it is non-null.
     */
    public Animatable2.AnimationCallback animationCallback;

    /**
     * Only stored here by setColorMap; LottieIconController applies it and stops recolouring while
     * it is set.
     */
    public HashMap colorMap;

    /**
     * While this is non-null, applyColor leaves the drawable untouched.
     */
    public HashMap colorOverrides;

    /**
     * Path names that applyColor gives the single theme colour.
     */
    public List colorKeys;

    /**
     * Key path arrays read only by LottieIconController.
     */
    public List colorKeyArrays;

    public Context context;

    public Drawable drawable;

    public AnimatedIconController(ContextBridge context, Drawable drawable) {
        // The ContextBridge is stored as a plain Context, which DeviceUtils2 and SystemTheme
        // receive.
        this.context = context;
        this.drawable = drawable;
    }

    // Recolors the named vector paths unless explicit overrides were already set.
    public void applyColor(int color) {
        if (DeviceUtils2.isThemeColorEnabled(context) && context != null && colorOverrides == null
                && !Utils.isNullOrEmpty(colorKeys)) {
            // Every name gets the same colour; for example, keys [a, b] and colour 0xFF0000FF give
            // {a: 0xFF0000FF, b: 0xFF0000FF}.
            HashMap overrides = new HashMap<>();
            for (String name : (List<String>) colorKeys) {
                overrides.put(name, color);
            }
            Drawable drawable = this.drawable;
            // Only vector drawables are recoloured; any other drawable type is left as it is.
            if (drawable instanceof AnimatedVectorDrawable) {
                VectorPathColors.apply(drawable, overrides, 0);
            } else if (drawable instanceof VectorDrawable) {
                VectorPathColors.apply(drawable, overrides, 0);
            }
        }
    }

    public void setColorMap(HashMap colorMap) {
        this.colorMap = colorMap;
    }

    public void start2() {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }

    public void stop2() {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).stop();
            // Stopping also detaches the animation callback, so it is not called after a manual
            // stop.
            unregisterCallback();
        }
    }

    public final void unregisterCallback() {
        Drawable drawable = this.drawable;
        if (drawable instanceof AnimatedVectorDrawable) {
            Animatable2.AnimationCallback animationCallback = this.animationCallback;
            if (animationCallback != null) {
                ((AnimatedVectorDrawable) drawable).unregisterAnimationCallback(animationCallback);
            }
        }
    }

    @Override
    public final void setMyDynamicColor() {
        boolean debug = SystemTheme.dynamicColorOn;
        boolean debug2 = SystemTheme.dynamicColorOn;
        applyColor(0);
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        boolean debug = SystemTheme.dynamicColorOn;
        boolean debug2 = SystemTheme.dynamicColorOn;
        applyColor(0);
    }

    @Override
    public final void setSystemColorByDayModeRom14(int[] colors) {
        // The day colour is the second array entry, so the array needs at least two elements.
        applyColor(colors[1]);
    }

    @Override
    public final void setSystemColorNightModeRom14(int[] systemColor) {
        // The night colour comes from the third entry, converted by SystemTheme.nightColor, so the
        // array needs at least three elements.
        applyColor(SystemTheme.nightColor(systemColor[2]));
    }

    /** Systems before OS 14 give no theme colours: the widget keeps its own default colours. */
    @Override
    public final void setSystemColorRom13AndLess(float alpha) {
        setViewDefaultColor();
    }

    @Override
    public final void setViewDefaultColor() {
        // The default colour is the system accent colour for this context.
        applyColor(SystemTheme.getAccentColor(context));
    }
}
