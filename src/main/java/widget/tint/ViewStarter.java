/*
 * Handles the end of a drawable animation, with kind choosing the target: 0 calls l() on a
 * VProgressBar, and any other value restarts the loadingDrawable of a MoveBoolButton each time an
 * animation ends.
 */
package widget.tint;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.switchview.MoveBoolButton;
import com.torviria.widget.components.progress.VProgressBar;

public final class ViewStarter extends Animatable2.AnimationCallback {
    public final int kind;
    public final View target;

    public ViewStarter(int kind, View target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Drawable finished) {
        switch (this.kind) {
            case 0:
                ((VProgressBar) this.target).l();
                return;
            default:
                AnimatedVectorDrawable drawable = ((MoveBoolButton) this.target).loadingDrawable;
                // A null loadingDrawable ends the callback without restarting anything.
                if (drawable != null) {
                    drawable.start();
                    return;
                }
                return;
        }
    }
}
