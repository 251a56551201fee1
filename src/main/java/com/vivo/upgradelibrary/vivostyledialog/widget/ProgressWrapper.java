/*
 * Lets callers reach, recolour and switch indeterminate mode on either progress bar type through
 * one interface.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.widget.ProgressBar;

import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public interface ProgressWrapper {
    ProgressBar getProgressBar();

    void setProgressColor(VivoUpgradeActivityDialog context, int color);

    void setIndeterminate(boolean b);
}
