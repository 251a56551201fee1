/*
 * Animator update listener that copies each animated float onto a view's vertical translation, but
 * only while the host's content passes the check.
 */
package app.animation3;

import app.resources.DeviceUtils2;

import android.animation.ValueAnimator;
import android.view.View;

import config.AnimationConfigHolder;

public final class TranslateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object host;
    public final View view;

    public TranslateAnimatorListener(View view, Object host) {
        this.host = host;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float animatedValue = ((Float) animator.getAnimatedValue()).floatValue();
        // The host is cast to AnimationConfigHolder, so a host of another type throws
        // ClassCastException here; the view moves only when DeviceUtils2.isEmpty returns false for
        // its content.
        if (!DeviceUtils2.isEmpty(((AnimationConfigHolder) this.host).content)) {
            this.view.setTranslationY(animatedValue);
        }
    }
}
