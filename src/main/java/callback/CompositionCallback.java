/*
 * A Lottie load listener: onResult hands the loaded composition to the drawable given at
 * construction, then recolours it through the controller.
 */
package callback;

import app.blank.AnimatedIconController;
import app.blank.LottieIconController;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

/**
 * Receives the Lottie composition VBlankView loads for its icon (kind 28): the icon's drawable takes
 * it, then the colours the controller holds for its key paths are applied.
 */
public final class CompositionCallback implements LottieListener<LottieComposition> {
    private final AnimatedIconController controller;
    private final LottieDrawable drawable;
    private final int kind;

    public CompositionCallback(AnimatedIconController controller, LottieDrawable drawable, int kind) {
        this.controller = controller;
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void onResult(LottieComposition composition) {
        // A null drawable or composition returns without any change.
        if (drawable == null || composition == null) {
            return;
        }
        drawable.setComposition(composition);
        // Colours are applied only for a LottieIconController that holds a colour map, and only
        // after setComposition, so they act on the new composition.
        if (controller instanceof LottieIconController && controller.colorMap != null) {
            ((LottieIconController) controller).applyLottieColors(controller.colorMap);
        }
    }
}
