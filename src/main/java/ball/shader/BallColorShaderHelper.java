/*
 * Tracks one plate's ball colors over time for the shared BallShaderManager, optionally blending
 * from a previous helper. update first advances the previous helper in the chain. It then checks
 * whether the time lies outside this helper's change window; if so, it marks the helper done and
 * drops the predecessor. updateShaderColors then either uses the plate colors directly or
 * interpolates from the predecessor's colors and ball buffers by the elapsed fraction of
 * animDuration.
 */
package ball.shader;

import app.geometry.Ball;
import app.geometry.ShapeData;

import com.torviria.core.utils.MiscUtils;

import java.util.Arrays;

public final class BallColorShaderHelper {
    /**
     * When true, the time counter is treated as wrapping at 200000, so a window can start near the
     * end and finish after the wrap.
     */
    public final boolean reverseAnimation;
    public boolean done = false;
    public final ShapeData plate;
    public float[] currentColors;
    public final Ball[] balls;
    public BallColorShaderHelper previousHelper;
    public final int changeStart;
    public final int animDuration;
    public final BallColorShaderManager manager;
    /**
     * These arrays are passed to updateBalls as outputs, and a later helper holding this one as
     * previousHelper reads them as its starting ball colors and positions.
     */
    public final float[][] ballColors = new float[8][3];
    public final float[][] ballPositions = new float[8][3];

    public BallColorShaderHelper(
            BallColorShaderManager owner,
            ShapeData plate,
            Ball[] array) {
        this.manager = owner;
        this.plate = new ShapeData(plate);
        this.balls = Arrays.copyOf(array, array.length);
        changeStart = 0;
        currentColors = plate.vector;
        updateShaderColors(0);

        previousHelper = null;
        animDuration = 1000;
        reverseAnimation = false;
    }
    public final void update(int time) {
        if (previousHelper != null) {
            // Older helpers update first, so their currentColors and ball buffers are current when
            // this helper blends from them.
            previousHelper.update(time);
        }
        if (!done) {
            int endTime = animDuration;
            // Time wraps around at 200000 when the animation runs in reverse
            boolean outOfRange;
            if (reverseAnimation) {
                outOfRange = time < changeStart && time > endTime - 200000;
            } else {
                // Forward example: with changeStart 0 and animDuration 1000, a time of 1001 ends
                // the transition.
                outOfRange = time < changeStart || time > endTime;
            }
            if (outOfRange) {
                done = true;
                previousHelper = null;
            }
        }
        updateShaderColors(time);
    }

    public final void updateShaderColors(int time) {
        BallShaderManager helper = manager.helper;

        if (done || previousHelper == null) {
            currentColors = plate.vector;
            helper.updateBalls(
                    balls,
                    plate,
                    time,
                    null,
                    null,
                    -1.0f,
                    ballColors,
                    ballPositions
            );
        } else {
            float progress = 1.0f;

            if (!done) {
                int elapsed = reverseAnimation && time < changeStart
                        ? time + 200000 - changeStart
                        : time - changeStart;
                progress = (float) elapsed / animDuration;
                // Values above 1 are logged and clamped to 1.
                if (progress > 1.0f) {
                    MiscUtils.e("BallColorShaderHelper", "getChangePlateAnimProgress error" + progress);
                    progress = 1.0f;
                }
            }
            currentColors = helper.lerpVector(progress, previousHelper.currentColors, plate.vector);

            helper.updateBalls(
                    balls,
                    plate,
                    time,
                    previousHelper.ballColors,
                    previousHelper.ballPositions,
                    progress,
                    ballColors,
                    ballPositions
            );
        }
    }
}
