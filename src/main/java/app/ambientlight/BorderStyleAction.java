package app.ambientlight;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Actions that initialise the border highlight light style.
 * Implements {@link Consumer} to safely perform operations on the target view.
 */
public final class BorderStyleAction implements Consumer {
    /**
     * These fixed values are passed unchanged to setShapeType (shape, edge, inner shadow and inner gradient styles) on every call.
     */
    public final int mode = 2;
    public final int lightType = 1;
    public final int shape = 0;
    public final int flags = 0;

    @Override
    public void accept(Object target) {
        BorderHighLightEffect view = (BorderHighLightEffect) target;
        int flag = AmbientLightDrawable.DEFAULT_FLAG;
        view.setShapeType(mode, lightType, shape, flags);
    }
}
