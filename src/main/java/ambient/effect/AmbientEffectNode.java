/*
 * Holds the state of one light effect drawn as a circle, ellipse or rounded rectangle: its Paint
 * and shader, a draw node chosen by effect type, and an appear and a hide animation. Both
 * animations report to EffectAnimationListener objects that read and write this object's public
 * fields, so lastAppearValue, shaderMode, offsetX and offsetY are state shared with that class.
 * setPosition reads effectWidth and effectHeight, and so does the runtime-shader branch of
 * setupPaint, so setSize needs to run before them. setupPaint leaves the paint at alpha 0 until
 * the appear animation raises it.
 */
package ambient.effect;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import app.lighteffect.Animation;

import render.CircleNode;
import render.DrawNode;
import render.EllipseNode;
import render.RoundRectNode;

import hdr.LogUtils;

import app.util2.Intrinsics;

import shader.CameraSettings;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.R;

import java.math.BigDecimal;

public final class AmbientEffectNode {
    public final Context context;
    public Shader shader;
    public final DrawNode drawer;
    public final Animation appearAnimation, hideAnimation;
    public final int effectType;
    public int effectId;
    public int shaderMode;
    public float[] gradientStops;
    /**
     * lastAppearValue keeps the latest appear progress in 0..1 so the hide animation can start
     * from where the appear stopped; inset is the smallest radius or half-side the animations
     * shrink to; driftX and driftY are scaled by progress to give the corner radii in the fallback
     * square branch of EffectAnimationListener.
     */
    public float radius, inset, effectWidth, effectHeight, driftX, driftY, offsetX, offsetY, lastAppearValue, blurRadius, hdrRatio;
    /**
     * Rows of four floats each; the row count, not the contents, picks which fixed-size uniform
     * setter applyColorMatrix uses, and the default has two rows to match the two gradientStops.
     */
    public float[][] colorMatrix;
    public final Paint paint;
    public int duration;
    public int[] gradientColors;
    public AnimationEndListener showListener;
    public AnimationEndListener hideListener;
    public int endAlpha = 255, start = Color.parseColor("#ffffff"), end = Color.parseColor("#ffffff");
    public AmbientEffectNode(Context renderContext, int effectType) {
        // The start colour is forced opaque and the end colour takes endAlpha, both read from the
        // field initialisers above, which Java runs before this constructor body.
        gradientColors = new int[] { Color.argb(255, Color.red(start), Color.green(start), Color.blue(start)), Color.argb(endAlpha, Color.red(end), Color.green(end), Color.blue(end)) };
        gradientStops = new float[] { 0, 1 };
        colorMatrix = new float[][]{{1.0f, 1.0f, 1.0f, 0.8f}, {1.0f, 1.0f, 1.0f, 0.2f}};
        blurRadius = 100;
        paint = new Paint();
        hdrRatio = 1.2F;
        duration = 200;
        inset = 0;
        // Listener types 0 and 2 receive progress updates and 1 and 3 end events;
        // EffectAnimationListener treats 0 as appear progress and every other type as hide
        // progress, and on end it fires showListener for 1 and hideListener otherwise. Both
        // animations take the default duration here, and setDuration changes them later.
        appearAnimation = new Animation(0, duration, new EffectAnimationListener(this, 0), new EffectAnimationListener(this, 1));
        hideAnimation = new Animation(0, duration, new EffectAnimationListener(this, 2), new EffectAnimationListener(this, 3));
        this.effectType = effectType;
        this.context = renderContext;
        // Only types 1 and 4 get a circle or ellipse node; 2 and any other value get a
        // RoundRectNode, and the casts in setRadius and EffectAnimationListener rely on this
        // mapping.
        if (effectType == EFFECT_TYPE_CIRCLE)
            drawer = new CircleNode(paint);
        else if (effectType == EFFECT_TYPE_ELLIPSE)
            drawer = new EllipseNode(paint);
        else
            drawer = new RoundRectNode(paint);
        // Both animations share the same cubic Bézier easing, with control points (0.25, 0.45) and
        // (0.3, 1.0).
        appearAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        hideAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    }

    /**
     * Builds the shader for this type and finishes the paint: a solid white fill for circles, a
     * radial gradient for ellipses, a runtime shader otherwise, then HDR, an optional blur and
     * zero alpha.
     */
    public void setupPaint() {
        if (effectType == EFFECT_TYPE_CIRCLE) {
            paint.setColor(Color.WHITE);
        } else if (effectType == EFFECT_TYPE_ELLIPSE) {
            gradientColors[0] = Color.argb(255, Color.red(start), Color.green(start), Color.blue(start));
            gradientColors[1] = Color.argb(0, Color.red(end), Color.green(end), Color.blue(end));
            // The gradient is centred on the drawer's current x and y at the current radius and
            // fades from an opaque start to a fully transparent end, so the position and radius
            // set earlier are baked in; setRadius rebuilds it when the radius changes.
            RadialGradient gradient = new RadialGradient(this.drawer.x, this.drawer.y, radius, gradientColors, gradientStops, Shader.TileMode.CLAMP);
            shader = gradient;
            paint.setShader(gradient);
        } else {
            // The shader source is loaded from a raw resource and compiled, the colour rows and
            // stops are set before the remaining uniforms, and the current effectWidth and
            // effectHeight become the light size.
            String code = Intrinsics.readRawText(context, R.raw.color_gradient_alpha);
            RuntimeShader runtimeShader = CameraSettings.createRuntimeShader(code);
            applyColorMatrix(runtimeShader);
            CameraSettings.initUniforms(runtimeShader);
            CameraSettings.setLightSize(runtimeShader, effectWidth, effectHeight);
            CameraSettings.finishSetup(runtimeShader);
            shader = runtimeShader;
            paint.setShader(runtimeShader);
        }

        // HDR is switched on with hdrRatio whatever its value; setHdrRatio later turns it off for
        // a ratio of exactly 1.
        LogUtils.applyHdr(paint, true, hdrRatio);
        if (blurRadius > 0) {
            BlurMaskFilter filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(filter);
        }
        // Zero alpha keeps the effect invisible until the appear animation raises it.
        paint.setAlpha(0);
    }

    /**
     * When the appear animation stopped part way, the hide duration is scaled by how far it got:
     * duration 200 and lastAppearValue 0.4 give 80, and BigDecimal.intValue drops any fraction. At
     * 0 or 1 the hide duration keeps whatever it last held, which may be an earlier shortened
     * value unless setDuration has reset it.
     */
    public Animation getHideAnimation() {
        float appearValue = this.lastAppearValue;
        if (appearValue < 1.0F && appearValue > 0.0f) {
            this.hideAnimation.duration = BigDecimal.valueOf(duration).multiply(BigDecimal.valueOf(this.lastAppearValue)).intValue();
        }
        return this.hideAnimation;
    }

    /**
     * Zero removes the mask filter; any other value replaces it with a new normal blur of that
     * radius.
     */
    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        if (blurRadius == 0) paint.setMaskFilter(null);
        else paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Circles update their node's radius, and ellipses also rebuild the radial gradient around the
     * node's current position with the existing gradientColors. For the round-rect type the value
     * is only stored, and the animations read it.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        DrawNode drawer = this.drawer;
        if (this.effectType == AmbientEffectNode.EFFECT_TYPE_CIRCLE)
            ((CircleNode) drawer).setRadius(radius);
        else if (this.effectType == EFFECT_TYPE_ELLIPSE) {
            ((EllipseNode) drawer).radius = radius;
            this.shader = new RadialGradient(drawer.x, drawer.y, radius, gradientColors, gradientStops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    /**
     * All three durations change together. A zero duration skips animating: the runtime shader, if
     * there is one, is completed, the paint goes fully opaque and lastAppearValue becomes 1, so a
     * later getHideAnimation leaves the hide duration unscaled.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        this.hideAnimation.duration = duration;
        this.appearAnimation.duration = duration;
        if (duration == 0) {
            if (CameraSettings.isRuntimeShader(shader)) {
                RuntimeShader runtimeShader = CameraSettings.asRuntimeShader(shader);
                CameraSettings.completeAnimation(runtimeShader);
            }
            this.paint.setAlpha(255);
            lastAppearValue = 1;
        }
    }

    /**
     * Ratios outside 1 to 8 and repeats of the current value are logged and ignored; exactly 1
     * turns HDR off, and any other accepted value turns it on at that ratio.
     */
    public void setHdrRatio(float hdrRatio) {
        if ((hdrRatio > 8.0F) || (hdrRatio < 1.0F)) {
            MiscUtils.w("AmbientEffectNode", "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + hdrRatio);
            return;
        }
        if (this.hdrRatio == hdrRatio) {
            MiscUtils.w("AmbientEffectNode", "setHdrRadio hdrRadio is equal so return !");
            return;
        }
        this.hdrRatio = hdrRatio;

        if (hdrRatio == 1.0F) {
            LogUtils.applyHdr(paint, false, hdrRatio);
        } else {
            LogUtils.applyHdr(paint, true, this.hdrRatio);
        }
    }

    /**
     * The row count selects the setter: counts from 2 to 10 each have their own colour and stop
     * setter, while any other count only records the count.
     */
    public void applyColorMatrix(RuntimeShader shader) {
        CameraSettings.setColorCount(shader, colorMatrix.length);
        if (colorMatrix.length == 2) {
            CameraSettings.setColors2(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops2(shader, gradientStops);
        } else if (colorMatrix.length == 3) {
            CameraSettings.setColors3(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops3(shader, gradientStops);
        } else if (colorMatrix.length == 4) {
            CameraSettings.setColors4(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops4(shader, gradientStops);
        } else if (colorMatrix.length == 5) {
            CameraSettings.setColors5(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops5(shader, gradientStops);
        } else if (colorMatrix.length == 6) {
            CameraSettings.setColors6(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops6(shader, gradientStops);
        } else if (colorMatrix.length == 7) {
            CameraSettings.setColors7(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops7(shader, gradientStops);
        } else if (colorMatrix.length == 8) {
            CameraSettings.setColors8(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops8(shader, gradientStops);
        } else if (colorMatrix.length == 9) {
            CameraSettings.setColors9(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops9(shader, gradientStops);
        } else if (colorMatrix.length == 10) {
            CameraSettings.setColors10(shader, Intrinsics.flatten(colorMatrix));
            CameraSettings.setStops10(shader, gradientStops);
        }
    }

    /**
     * Set the size of light in pixel.
     *
     * @param width  Width of the effect.
     * @param height Height of the effect.
     */
    public void setSize(final float width, final float height) {
        // Stores the size and copies it into a round-rect or ellipse node; a circle node is left
        // as it is. For the round-rect type it also updates a runtime shader that setupPaint built
        // earlier.
        MiscUtils.d("AmbientEffectNode", "setSize: mEffectWidth=" + width + ", mEffectHeight=" + height);
        effectWidth = width;
        effectHeight = height;
        DrawNode drawer = this.drawer;
        if (drawer instanceof RoundRectNode roundRectNode) {
            roundRectNode.width = width;
            roundRectNode.height = height;
        }
        if (drawer instanceof EllipseNode ellipseNode) {
            ellipseNode.width = width;
            ellipseNode.height = height;
        }
        if (effectType == EFFECT_TYPE_ROUND_RECT) {
            if (CameraSettings.isRuntimeShader(shader)) {
                RuntimeShader runtimeShader = CameraSettings.asRuntimeShader(shader);
                CameraSettings.setEffectSize(runtimeShader, width, height);
            }
        }
    }


    /**
     * Set the position of light in pixel.
     *
     * @param x The x-axis coordinate of the light.
     * @param y The y-axis coordinate of the light.
     */
    public void setPosition(float x, float y, float displayWidth, float displayHeight) {
        // The ratio compares the display to the effect along its longer axis and sorts the effect
        // into a mode. Landscape gives 0 below 0.5 and 2 above, portrait gives 1 below and 3
        // above, and exactly 0.5 or a square gives 5. A 400 by 100 effect on a 1080-wide display
        // gives 2.7, so mode 2. EffectAnimationListener has no size branch for mode 5, so such an
        // effect only animates its progress.
        float ratio = effectWidth > effectHeight ? displayWidth / effectWidth : displayHeight / effectHeight;
        if (effectWidth > effectHeight) {
            if (ratio < 0.5) {
                shaderMode = 0;
            } else if (ratio > 0.5)
                shaderMode = 2;
            else shaderMode = 5;
        } else if (effectWidth < effectHeight) {
            if (ratio < 0.5) shaderMode = 1;
            else if (ratio > 0.5) shaderMode = 3;
            else shaderMode = 5;
        } else
            shaderMode = 5;
        // The mode reaches the shader only once setupPaint has built a runtime shader; otherwise
        // it is only kept for the listener.
        if (CameraSettings.isRuntimeShader(shader)) {
            RuntimeShader runtimeShader = CameraSettings.asRuntimeShader(shader);
            CameraSettings.setShaderMode(runtimeShader, shaderMode);
        }

        // The offsets turn the given centre into a top-left corner: x 500 with width 400 gives
        // offsetX 300, and the animations reposition the drawer from these stored values.
        offsetX = x - effectWidth / 2;
        offsetY = y - effectHeight / 2;

        drawer.setPosition(offsetX, offsetY);
    }

    public final static int EFFECT_TYPE_CIRCLE = 1;
    public final static int EFFECT_TYPE_ROUND_RECT = 2;
    public final static int EFFECT_TYPE_ELLIPSE = 4;
}
