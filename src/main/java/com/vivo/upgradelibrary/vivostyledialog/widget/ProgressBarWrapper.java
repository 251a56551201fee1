/*
 * Adapts a platform ProgressBar to ProgressWrapper and recolours it by swapping the progress layer
 * of a library drawable. setIndeterminate does nothing here, so the bar keeps its indeterminate
 * state as laid out.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class ProgressBarWrapper implements ProgressWrapper {
    ProgressBar progressBar;

    public ProgressBarWrapper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public final void setProgressColor(VivoUpgradeActivityDialog context, int color) {
        // A new LayerDrawable is loaded on every call; the cast requires that resource to be a
        // layer list, otherwise a ClassCastException is thrown.
        LayerDrawable layerDrawable = (LayerDrawable)context.getDrawable(
                R.drawable.vivo_upgrade_progress_horizontal_os20);
        // Clipped from the left, so the color fills from the left as progress grows.
        layerDrawable.setDrawable(layerDrawable.findIndexByLayerId(android.R.id.
                progress), new ClipDrawable(new ColorDrawable(color), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // Replacing the whole progress drawable also discards any colour set by an earlier call.
        progressBar.setProgressDrawable(layerDrawable);
    }

    @Override
    public final void setIndeterminate(boolean b) {
    }
}
