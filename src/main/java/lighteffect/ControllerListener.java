/*
 * Ties an animation controller to a blur mask effect: starting runs controller animation 2000, and
 * ending clears the effect's alphaProgress to zero and stops that same animation. The type given
 * at construction selects the onEnd branch, and every value takes the same steps.
 */
package lighteffect;

import core.AnimationController;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.AnimationStartListener;

public final class ControllerListener implements AnimationStartListener, AnimationEndListener {
    public final int type;
    public final BlurShaderEffect effect;
    public final AnimationController controller;

    public ControllerListener(BlurShaderEffect effect, AnimationController controller, int type) {
        this.type = type;
        this.effect = effect;
        this.controller = controller;
    }

    @Override
    public final void onEnd() {
        BlurShaderEffect blurShaderEffect = this.effect;
        AnimationController animationController = this.controller;
        switch (this.type) {
            case 1:
                blurShaderEffect.alphaProgress = 0.0f;
                animationController.stopAnimation(2000);
                return;
            default:
                blurShaderEffect.alphaProgress = 0.0f;
                animationController.stopAnimation(2000);
                return;
        }
    }

    @Override
    public final void onStart() {
        // Uses the same id 2000 that onEnd stops, so one start pairs with one stop.
        this.controller.startAnimation(2000);
    }
}
