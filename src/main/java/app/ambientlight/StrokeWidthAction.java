package app.ambientlight;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.util.function.Consumer;

/**
 * Actions that set the border highlight stroke width
 * (the stored width is twice the given value).
 * Implements {@link Consumer} to safely perform operations on the target view.
 */
public final class StrokeWidthAction implements Consumer {
    public final float strokeWidth;

    public StrokeWidthAction(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void accept(Object target) {
        BorderHighLightEffect view = (BorderHighLightEffect) target;
        int flag = AmbientLightDrawable.DEFAULT_FLAG;
        // The stored width is doubled, for example 3.0 becomes 6.0.
        view.edgeStrokeWidth = strokeWidth * 2.0f;
        // The paint may not exist yet. The stored width is still kept so it can be applied later.
        if (view.edgePaint != null) {
            view.edgePaint.setStrokeWidth(view.edgeStrokeWidth);
        }
    }
}
