/*
 * Restarts an animated vector drawable each time it finishes, as long as the owning view is shown.
 */
package anim;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The animation callback VBlankView registers on its animated-vector icon when it is shown (kind
 * 1): when a run ends and the blank page is still on screen, the icon runs again.
 */
public final class IconAnimationCallback extends Animatable2.AnimationCallback {
    private final int kind;
    private final View owner;

    public IconAnimationCallback(int kind, View owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        // Every condition must hold, so any of these ends the loop at that run: a null, detached,
        // invisible or gone owner, another kind, or a drawable that is not an
        // AnimatedVectorDrawable.
        if (kind == 1 && owner != null && owner.isAttachedToWindow() && owner.getVisibility() == View.VISIBLE
                && drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }
}
