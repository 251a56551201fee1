/*
 * Extends AnimatedIconController for Lottie animations. When the drawable is a LottieDrawable,
 * colours become value callbacks on Lottie key paths, and start and stop drive the Lottie
 * animation. Other drawables fall back to the base start and stop. Colouring uses colorKeyArrays
 * and colorMap in place of the base class's colorKeys and colorOverrides, and once setColorMap has
 * stored a map, applyColor makes no further changes.
 */
package app.blank;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.LottieDrawable;
import com.torviria.resmap.bridge.ContextBridge;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import app.resources.DeviceUtils2;
import utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class LottieIconController extends AnimatedIconController {

    @Override
    public final void applyColor(int color) {
        // A stored colorMap blocks this path, so explicit colours set through setColorMap are not
        // overwritten by theme colours.
        if (DeviceUtils2.isThemeColorEnabled(context) && context != null && colorMap == null
                && !Utils.isNullOrEmpty(colorKeyArrays)) {
            HashMap map = new HashMap<>();
            for (String[] keyArray : (List<String[]>) colorKeyArrays) {
                // Each key path array maps to the same colour.
                map.put(keyArray, color);
            }
            // applyLottieColors ignores non-Lottie drawables, so this override never recolours a
            // plain vector drawable.
            applyLottieColors(map);
        }
    }

    @Override
    public final void setColorMap(HashMap colorMap) {
        // The map is applied at once, and storing it also blocks later applyColor calls; passing
        // null clears the block and applies nothing.
        this.colorMap = colorMap;
        applyLottieColors(colorMap);
    }

    @Override
    public final void start2() {
        Drawable drawable = this.drawable;
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).start();
            LottieDrawable lottieDrawable = (LottieDrawable) this.drawable;
            // A LottieLoopListener built with this controller is attached after the animation
            // starts.
            LottieLoopListener listener = new LottieLoopListener(this);
            lottieDrawable.addAnimatorListener(listener);
        } else {
            super.start2();
        }
    }

    @Override
    public final void stop2() {
        Drawable drawable = this.drawable;
        if (drawable instanceof LottieDrawable) {
            ((LottieDrawable) drawable).stop();
        } else {
            // Non-Lottie drawables go through the base stop, which also unregisters the animation
            // callback.
            super.stop2();
        }
    }

    // Registers a color callback on the Lottie drawable for every key path in the map.
    public final void applyLottieColors(HashMap map) {
        // A null map or a non-Lottie drawable makes this a no-op.
        if (this.drawable instanceof LottieDrawable && map != null) {
            for (String[] keyArray : (Set<String[]>) map.keySet()) {
                KeyPath keyPath = new KeyPath(keyArray);
                LottieDrawable lottieDrawable = (LottieDrawable) this.drawable;
                // A null colour in the map throws NullPointerException on the unboxing below.
                Integer color = (Integer) map.get(keyArray);
                color.intValue();
                PointF anchorPoint = LottieProperty.TRANSFORM_ANCHOR_POINT;
                if (lottieDrawable == null) {
                    continue;
                }
                // The callback returns the fixed colour for the COLOR property of every layer that
                // matches the key path.
                lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR, new LottieValueCallback<>(color));
            }
        }
    }

    public LottieIconController(ContextBridge context, Drawable drawable) {
        super(context, drawable);
    }
}
