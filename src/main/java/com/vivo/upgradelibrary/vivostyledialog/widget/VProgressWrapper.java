/*
 * Adapts a VProgressBar to ProgressWrapper by assigning the bar's fields directly, then calling
 * one of its methods after each change.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.content.res.TypedArray;
import android.widget.ProgressBar;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class VProgressWrapper implements ProgressWrapper {
    VProgressBar progressBar;

    public VProgressWrapper(VProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final ProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public final void setProgressColor(VivoUpgradeActivityDialog context, int color) {
        // The background colour comes from the current theme's attribute, falling back to the
        // white colour resource when the theme does not set it; the TypedArray is recycled right
        // after reading.
        TypedArray resources = context.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int progress_back = resources.getColor(R.styleable.
                upgrade_color_vivo_upgrade_os20_download_progress_bg_color, context.getResources().getColor(
                R.color.vivo_upgrade_white));
        resources.recycle();

        VProgressBar progressBar = this.progressBar;
        progressBar.R_3 = progress_back;
        progressBar.P = color;
        progressBar.Q = -1;
        progressBar.q();
    }

    @Override
    public final void setIndeterminate(boolean b) {
        VProgressBar progressBar = this.progressBar;
        // Only a real change writes the field and calls o(), so repeated calls with the same value
        // do nothing.
        if (progressBar.t != b) {
            progressBar.t = b;
            progressBar.o();
        }
    }
}
