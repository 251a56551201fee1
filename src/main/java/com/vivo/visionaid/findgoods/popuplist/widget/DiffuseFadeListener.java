package com.vivo.visionaid.findgoods.popuplist.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.util.VisionLog;

/**
 * Listens to DiffuseView's stop fade: once the rings have faded out, or the fade is cancelled by a
 * stop without it, the view is hidden until the next search shows it again.
 */
public final class DiffuseFadeListener extends AnimatorListenerAdapter {
    public final DiffuseView view;

    public DiffuseFadeListener(DiffuseView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        hide();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        hide();
    }

    private void hide() {
        VisionLog.debug("DiffuseView", "Diffuse View hidden");
        this.view.setVisibility(View.INVISIBLE);
    }
}
