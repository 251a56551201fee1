package app.ambientlight;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Actions that enable the border highlight sweep.
 * Implements {@link Consumer} to safely perform operations on the target view.
 */
public final class BorderEnableAction implements Consumer {
    public final boolean enabled = true;

    @Override
    public void accept(Object target) {
        BorderHighLightEffect view = (BorderHighLightEffect) target;
        int flag = AmbientLightDrawable.DEFAULT_FLAG;
        // This only ever sets true. This class never disables the sweep.
        view.sweepEnabled = enabled;
    }
}
