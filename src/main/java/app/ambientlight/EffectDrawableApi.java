package app.ambientlight;

/**
 * Public API for controlling ambient lighting and
 * border highlight effects on a View.
 * <p>
 * Each method returns the drawable itself when its effect type supports
 * the operation, and {@code null} otherwise.
 */

public interface EffectDrawableApi {

    /**
     * Update the size and position of the ambient light effect.
     *
     * @param effectId     the ambient effect identifier
     * @param effectWidth  the target effect width
     * @param effectHeight the target effect height
     * @param centerX      the target effect center x position
     * @param centerY      the target effect center y position
     */
    AmbientLightDrawable setEffectParams(
            int effectId,
            float effectWidth,
            float effectHeight,
            float centerX,
            float centerY
    );

    /**
     * Hide the ambient light effect.
     *
     * @param effectId the ambient effect identifier
     */
    AmbientLightDrawable hideAmbientEffect(int effectId);

    /**
     * Set the gradient colors, alphas, and positions of the ambient
     * light effect.
     *
     * @param effectId      the ambient effect identifier
     * @param colors        gradient colors
     * @param alphas        gradient alpha values
     * @param gradientRatio gradient position ratios
     */
    AmbientLightDrawable setAmbientGradient(
            int effectId,
            int[] colors,
            float[] alphas,
            float[] gradientRatio
    );

    /**
     * Set the blur radius of the ambient light effect.
     *
     * @param effectId the ambient effect identifier
     * @param radius   blur radius
     */
    AmbientLightDrawable setAmbientRadius(int effectId, float radius);

    /**
     * Set mesh gradient colors and positions used
     * by the border highlight effect.
     *
     * @param colors    mesh gradient colors
     * @param positions mesh gradient positions
     */
    AmbientLightDrawable setMeshColors(int[] colors, float[] positions);

    /**
     * Update the ambient light layout transform configuration.
     *
     * @param effectId     the ambient effect identifier
     * @param effectWidth  current ambient light width
     * @param effectHeight current ambient light height
     * @param centerX      center x position
     * @param centerY      center y position
     */
    AmbientLightDrawable setAmbientTransform(
            int effectId,
            float effectWidth, float effectHeight,
            float centerX, float centerY,
            float posX, float posY, float roundX, float roundY
    );

    /**
     * Attach this ambient light drawable to the target view.
     */
    AmbientLightDrawable attachAmbientView();

    /**
     * Initialize the style of the high light border effect view.
     */
    AmbientLightDrawable setBorderStyle();

    /**
     * Enable rendering of the high light level border effect.
     */
    AmbientLightDrawable enableBorderHighLight();

    /**
     * Set the animation duration for a high light effect instance.
     *
     * @param instanceId instance identifier
     * @param duration   animation duration
     */
    AmbientLightDrawable setBorderDuration(int instanceId, int duration);

    /**
     * Set the stroke width of the border effect.
     *
     * @param width stroke width
     */
    AmbientLightDrawable setBorderStrokeWidth(float width);

    /**
     * Update the border corner radii of the high light effect view.
     *
     * @param radiusX horizontal corner radius
     * @param radiusY vertical corner radius
     */
    AmbientLightDrawable setBorderCornerRadius(float radiusX, float radiusY);


    /**
     * Activate the high light effect flag.
     */
    AmbientLightDrawable activateBorderFlag();

    /**
     * Disable the high light effect flag.
     */
    AmbientLightDrawable disableBorderHighLight();

    /**
     * Reset the animation duration of an ambient effect to 0.
     */
    AmbientLightDrawable resetAnimationDuration(int instanceId);

    /**
     * Initialize the ambient light effect with vibrancy support.
     */
    AmbientLightDrawable initAmbientLight();

    /**
     * Run the vibrancy dispatch action on the target view.
     */
    AmbientLightDrawable applyVibrancy();

    /**
     * Show the ambient light effect.
     */
    AmbientLightDrawable showAmbientEffect(int effectId);
}
