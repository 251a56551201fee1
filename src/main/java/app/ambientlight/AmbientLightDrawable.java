/*
 * Routes effect commands to either an ambient light effect or a border highlight effect, chosen by
 * the type given at construction. Each public setter checks type, wraps its arguments in a
 * Consumer action object and hands it to runOnAmbientEffect, runOnMeshBorderView or the inherited
 * runOnView, then returns this. A call meant for the other type does nothing and returns null, so
 * chained calls work only while every step matches the type. The two effect helpers read their
 * target from effectRef, so an action runs only when that reference is set, EffectGate reports
 * enabled, and the referent has not been collected.
 */
package app.ambientlight;

import com.torviria.core.utils.CoreUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import gate.EffectGate;
import app.vibrancy.AmbientLightUtils;

/**
 * Drawable implementation used to control ambient lighting
 * and border highlight effects on a View.
 *
 * <p>This drawable acts as an interface for animation control,
 * effect parameter settings, and border highlight configuration.
 * Type 0 drives the ambient light effect, type 1 the border highlight effect;
 * operations of the other type return {@code null}.
 */
public final class AmbientLightDrawable extends BaseEffectDrawable {
    public static final int DEFAULT_FLAG;
    /**
     * Weak handle to the effect the actions run on; runOnAmbientEffect casts its referent to
     * AmbientLightEffect and runOnMeshBorderView to BorderHighLightEffect, so it must hold the
     * class that matches this drawable's type or the cast throws ClassCastException. Once the
     * referent is collected, actions are skipped.
     */
    public WeakReference effectRef;
    /**
     * 0 enables the ambient methods and 1 the border methods; any other value makes every override
     * here return null without acting.
     */
    public final int type;

    static {
        DEFAULT_FLAG = 0;
    }

    public AmbientLightDrawable(int type) {
        super();
        this.type = type;
    }

    @Override
    public AmbientLightDrawable resetAnimationDuration(int effectId) {
        // Mode 0 of AnimationDurationAction looks up the node by effectId and passes 0 to its
        // setDuration, unless the ambient_debug_key setting is 1, in which case the debug duration
        // setting (default 200) replaces it.
        switch (type) {
            case 0:
                // Reset animation duration to 0 (clear)
                runOnAmbientEffect(
                        new AnimationDurationAction(effectId, 0, 0));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable applyVibrancy() {
        switch (type) {
            // Unlike the other border methods, this runs against the attached View through
            // runOnView, so it depends on viewRef rather than effectRef.
            case 1:
                // Apply vibrancy flags
                runOnView(new DispatchAction(2, this));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setEffectParams(int effectId,
            float effectWidth, float effectHeight,
            float centerX, float centerY) {
        switch (type) {
            case 0:
                // Update ambient light size and position
                runOnAmbientEffect(new SizeAndPositionAction(effectId,
                        effectWidth, effectHeight, centerX, centerY));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable hideAmbientEffect(int effectId) {
        switch (type) {
            // Mode 1 selects the hide branch of AmbientVisibilityAction; the drawable itself is
            // passed so the action can build its HideEffectAction.
            case 0:
                // Hide the ambient lighting effect
                runOnAmbientEffect(new AmbientVisibilityAction(this,
                        effectId, 1));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setAmbientGradient(int effectId,
            int[] colors, float[] alphas,
            float[] positions) {
        switch (type) {
            case 0:
                // Set ambient color gradient parameters
                runOnAmbientEffect(new ColorsAndAlphasAction(effectId,
                        colors, alphas, positions));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setAmbientRadius(int effectId,
            float radius) {
        switch (type) {
            case 0:
                // Set ambient radius
                runOnAmbientEffect(new BlurRadiusAction(effectId,
                        radius, 0));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setMeshColors(int[] colors,
            float[] positions) {
        // MeshColorAction applies the arrays only when both are non-null, of equal length and
        // exactly 9 long; for example 8 colors with 8 positions still returns this but changes
        // nothing on the view.
        switch (type) {
            case 1:
                // Set border mesh gradient colors
                runOnMeshBorderView(new MeshColorAction(colors,
                        positions));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setAmbientTransform(int effectId,
            float effectWidth, float effectHeight,
            float centerX, float centerY, float posX,
            float posY, float roundX, float roundY) {
        switch (type) {
            case 0:
                // Apply transform (rounded ambient light effect)
                runOnAmbientEffect(
                        new RoundRectAmbientAction(effectId,
                                effectWidth, effectHeight, centerX,
                                centerY, posX, posY, roundX, roundY));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable attachAmbientView() {
        switch (type) {
            case 0:
                // Attach this drawable to a view as ambient light source
                runOnView(new DispatchAction(0, this));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setBorderStyle() {
        switch (type) {
            case 1:
                // Setup border highlight
                runOnMeshBorderView(new BorderStyleAction());
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable enableBorderHighLight() {
        switch (type) {
            case 1:
                // Enable the border sweep
                runOnMeshBorderView(new BorderEnableAction());
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setBorderDuration(int effectId,
            int duration) {
        switch (type) {
            // Mode 1 of AnimationDurationAction skips the node cache and calls
            // updateLayout(effectId, duration) on the border view.
            case 1:
                // Setup border animation duration
                runOnMeshBorderView(
                        new AnimationDurationAction(effectId, duration, 1));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setBorderStrokeWidth(
            float strokeWidth) {
        switch (type) {
            // StrokeWidthAction stores twice the given value: 3.0 becomes an edgeStrokeWidth of
            // 6.0, which is also set on edgePaint when that paint exists.
            case 1:
                // Setup border stroke width
                runOnMeshBorderView(new StrokeWidthAction(strokeWidth));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setBorderCornerRadius(float radiusX,
            float radiusY) {
        switch (type) {
            case 1:
                // Setup border corner radii
                runOnMeshBorderView(
                        new BorderCornerRadiusAction(radiusX, radiusY));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable setCornerRadius(float radiusX, float radiusY) {
        // Unlike setBorderCornerRadius, the work is done in an inline lambda that calls
        // setCornerRadius on the border view directly.
        switch (type) {
            case 1:
                // Rounds the border highlight to the given radii
                runOnMeshBorderView(view -> ((BorderHighLightEffect) view).setCornerRadius(radiusX, radiusY));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable activateBorderFlag() {
        switch (type) {
            // Mode 1 sets sizeChangedFlag and calls runPostAction only when the flag was false, so
            // repeated activations post once until the flag is cleared.
            case 1:
                // Activate high light effect flag
                runOnMeshBorderView(new VibrancyFlagAction(1));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable disableBorderHighLight() {
        // Mode 2 is the reverse of activateBorderFlag: it clears sizeChangedFlag and posts only if
        // the flag was set.
        switch (type) {
            case 1:
                // Disable high light effect flag
                runOnMeshBorderView(new VibrancyFlagAction(2));
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable initAmbientLight() {
        // When vibrancy is unsupported nothing runs, yet this is still returned, so the return
        // value does not show whether initialisation happened.
        switch (type) {
            case 0:
                // Initialize ambient light effect if supported by vibrancy
                if (AmbientLightUtils.isSupportVibrancy()) {
                    runOnAmbientEffect(new VibrancyFlagsAction());
                }
                return this;
            default:
                return null;
        }
    }

    @Override
    public AmbientLightDrawable showAmbientEffect(int effectId) {
        // Mode 0 selects the show branch, which also dispatches to the View before checking
        // realtime blur support.
        switch (type) {
            case 0:
                // Show ambient light effect
                runOnAmbientEffect(new AmbientVisibilityAction(this,
                        effectId, 0));
                return this;
            default:
                return null;
        }
    }

    /**
     * A null effectRef or a disabled gate falls through to the warning log; a collected referent
     * returns early without logging.
     */
    public final void runOnAmbientEffect(Consumer consumer) {
        if (effectRef != null) {
            EffectGate.getInstance();
            if (EffectGate.isEnabled()) {
                AmbientLightEffect effect = (AmbientLightEffect) effectRef.get();
                if (effect != null) {
                    consumer.accept(effect);
                }
                return;
            }
        }
        CoreUtils.logWarn("AmbientLightDrawable",
                "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
    }

    /**
     * Same gating as runOnAmbientEffect, but nothing is logged when the action is skipped, so a
     * border call that does not run leaves no trace.
     */
    public final void runOnMeshBorderView(Consumer consumer) {
        if (effectRef != null) {
            EffectGate.getInstance();
            if (EffectGate.isEnabled()) {
                BorderHighLightEffect effect = (BorderHighLightEffect) effectRef.get();
                if (effect != null) {
                    consumer.accept(effect);
                }
            }
        }
    }
}
