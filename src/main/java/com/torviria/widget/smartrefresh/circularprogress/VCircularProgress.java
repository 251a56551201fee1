/*
 * Builds a circular ProgressBar whose drawing is delegated to a DelayedRunnable drawable. The
 * constructor fills a ConfigLoader with track and indicator sizes and colours from resources,
 * picking the vos7 dimension set when ReflectionUtils.isVos7() is true. It then wraps that same
 * spec in a DrawableConfig and installs the drawable through the setProgressDrawable override.
 * setProgress, invalidate and getCurrentDrawable only reach the drawable while it is a
 * DelayedRunnable, so installing any other drawable leaves those extras inactive.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import skill.client.ReflectionUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torviria.widget.smartrefresh.R;

import progress.DelayedRunnable;
import progress.ConfigLoader;
import progress.DrawableConfig;

public class VCircularProgress extends ProgressBar {

    /**
     * The same object is handed to the DrawableConfig and to the drawable's constructor, and
     * getCircularProgressSpec returns it.
     */
    public final ConfigLoader progressSpec;

    @Override
    public DelayedRunnable getProgressDrawable() {
        if (super.getProgressDrawable() instanceof DelayedRunnable) {
            return (DelayedRunnable) super.getProgressDrawable();
        }
        return null;
    }

    public VCircularProgress(Context context, AttributeSet attrs) {
        // Passing 0 for both the default style attribute and the default style resource means no
        // default style is looked up, so only attrs and the values set below shape the bar.
        super(context, attrs, 0, 0);

        ConfigLoader spec =  new ConfigLoader();
        spec.trackThickness = ReflectionUtils.isVos7() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness_vos7_0) : context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness);
        spec.trackOffset = Math.min(0, spec.trackThickness / 2);
        spec.indicatorInset = ReflectionUtils.isVos7() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_indicator_inset_vos7_0) : context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_indicator_inset);
        spec.size = ReflectionUtils.isVos7() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size_vos7_0) : context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size);
        spec.indicatorColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_indicator_color);
        spec.trackColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_thickness_color);
        progressSpec = spec;

        getContext();
        DrawableConfig drawableConfig = new DrawableConfig();
        drawableConfig.type = 1;
        drawableConfig.spec = progressSpec;
        Drawable indeterminate = new DelayedRunnable(progressSpec, drawableConfig);
        // Goes through the override below, so the drawable's level is set from the current
        // progress as soon as it is installed.
        setProgressDrawable(indeterminate);
    }

    public ConfigLoader getCircularProgressSpec() {
        return progressSpec;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getProgressDrawable();
    }

    @Override
    public final void invalidate() {
        // Besides the view itself, the drawable is asked to invalidate itself so that it redraws
        // too.
        super.invalidate();

        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (getProgressDrawable() != null) {
            // Skips any state transition animation so the drawable shows the new progress at once.
            getProgressDrawable().jumpToCurrentState();
        }
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        if (d == null) {
            super.setProgressDrawable(null);
        } else if (d instanceof DelayedRunnable) {
            DelayedRunnable drawable = (DelayedRunnable) d;
            super.setProgressDrawable(drawable);
            // Drawable levels run from 0 to 10000, so the fraction of max is scaled: progress 25
            // of max 100 gives 0.25 * 10000 = 2500.
            drawable.setLevel((int) ((float) getProgress() / getMax() * 10000));
        } else {
            super.setProgressDrawable(d);
        }
    }
}
