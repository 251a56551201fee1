/*
 * Sets the given x and y corner radii on a BorderHighLightEffect passed as the consumer's target.
 */
package app.ambientlight;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Actions that set the border highlight's corner radii.
 * Implements {@link Consumer} to safely perform operations on the target view.
 */
public final class BorderCornerRadiusAction implements Consumer {
    public final float radiusX;
    public final float radiusY;

    public BorderCornerRadiusAction(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public void accept(Object target) {
        // The raw Consumer accepts any object, so a target that is not a BorderHighLightEffect
        // fails here with a ClassCastException.
        BorderHighLightEffect view = (BorderHighLightEffect) target;
        int flag = AmbientLightDrawable.DEFAULT_FLAG;
        view.setCornerRadius(radiusX, radiusY);
    }
}
