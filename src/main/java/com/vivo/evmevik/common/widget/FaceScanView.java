/*
 * Shows a face scan icon from an inflated layout, loading rounded images into its corner and role
 * icons and fading itself on touch. Each image gets a dp corner radius converted to pixels, a
 * color from resources and the same fallback drawable. A press fades the view out; lifting,
 * cancelling or touching outside fades it back in.
 */
package com.vivo.evmevik.common.widget;

import app.compat2.DensityUtils;

import app.util.FadeAnimations;
import app.util.UiUtils;

import app.evmevik.EvmeVikHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.evmevik.common.R;

import java.util.Objects;

import app.ui.AppContext;

import app.resources.ResUtils;

public final class FaceScanView extends FrameLayout {

    public FaceScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        LayoutInflater.from(context).inflate(R.layout.face_scan_icon_layout, this);
        final ImageView cornerIcon = findViewById(R.id.corner_icon);
        final ImageView roleIcon = findViewById(R.id.role_icon);
        final View faceIconLayout = findViewById(R.id.face_icon_layout);
        // Throws NullPointerException if the inflated layout has no corner_icon.
        Objects.requireNonNull(cornerIcon);
        UiUtils.loadRoundedImage(context, cornerIcon, 1061067,
                DensityUtils.dpToPx(18), ResUtils.getColor(AppContext.getApplicationContext(), R.color.white), R.drawable.cm_ic_face_folder);
        Objects.requireNonNull(roleIcon);
        UiUtils.loadRoundedImage(context, roleIcon, 1060869,
                DensityUtils.dpToPx(10), ResUtils.getColor(AppContext.getApplicationContext(), R.color.white), R.drawable.cm_ic_face_folder);
        EvmeVikHelper.setNightMode(0, this);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Integer action = null;
        if (event != null) {
            action = event.getAction();
        }

        // Action 0 is ACTION_DOWN; 1, 3 and 4 are ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE; a
        // move or any other action leaves the view alone.
        if (action != null && action == 0) {
            FadeAnimations.fadeOut(this).start();
        } else if ((action == null || action != 1) && ((action == null || action != 3) && (action == null || action != 4))) {

        } else {
            FadeAnimations.fadeIn(this).start();
        }
        // The animation is extra: the event still goes to the superclass, whose result is
        // returned.
        return super.onTouchEvent(event);
    }
}
