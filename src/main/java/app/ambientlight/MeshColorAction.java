package app.ambientlight;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Actions that set the border highlight sweep colors and positions.
 * Only arrays of equal length 9 are applied.
 * Implements {@link Consumer} to safely perform operations on the target view.
 */
public final class MeshColorAction implements Consumer {
    public final int[] colors;
    public final float[] positions;

    public MeshColorAction(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    @Override
    public void accept(Object target) {
        BorderHighLightEffect view = (BorderHighLightEffect) target;
        int flag = AmbientLightDrawable.DEFAULT_FLAG;
        // Null arrays, unequal lengths or any length other than 9 are ignored silently, and the
        // previous sweep colors remain.
        if (colors != null) {
            if (positions != null && colors.length == positions.length && colors.length == 9) {
                view.isUpdateEdgePos = true;
                // The arrays are stored by reference, so a caller that mutates them later changes
                // the sweep.
                view.sweepColors = colors;
                view.sweepPositions = positions;
            }
        }
    }
}
