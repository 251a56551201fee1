package app.ambientlight;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Actions that set the border highlight offsets.
 * Implements {@link Consumer} to safely perform operations on the target view.
 */
public final class BorderOffsetAction implements Consumer {
    public final float xOffset;
    public final float yOffset;

    public BorderOffsetAction(float xOffset, float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public void accept(Object target) {
        BorderHighLightEffect view = (BorderHighLightEffect) target;
        int flag = AmbientLightDrawable.DEFAULT_FLAG;
        // The x and y offsets are passed to setCornerRadius.
        view.setCornerRadius(xOffset, yOffset);
    }
}
