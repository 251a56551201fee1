/*
 * An animator listener that clears the tab layout's textAnimating flag when the animation
 * finishes. It also keeps the int kind and the animated TextView it was given, but onAnimationEnd
 * reads neither.
 */
package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import app.tabs.VTabLayoutInternal;

/** Ends a tab title's size animation: the layout no longer counts its text as animating. */
public final class TextAnimatorListener extends AnimatorListenerAdapter {
    public final VTabLayoutInternal layout;
    public final int kind;
    public final TextView textView;

    public TextAnimatorListener(VTabLayoutInternal layout, int kind, TextView textView) {
        this.layout = layout;
        this.kind = kind;
        this.textView = textView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the flag is cleared there as well.
        layout.textAnimating = false;
    }
}
