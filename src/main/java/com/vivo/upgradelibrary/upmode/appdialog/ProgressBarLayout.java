package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;

public class ProgressBarLayout extends LinearLayout {
    /**
     * Inflates one of two progress bar layouts into this LinearLayout when constructed, picked by
     * whether RomVersionUtils reports Funtouch OS 13.
     */
    public ProgressBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Checked once, in the constructor; the inflated views become this layout's children.
        if (RomVersionUtils.isFuntouchOs13()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_vigour_progressbar, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_origin_progressbar, this);
        }
    }
}
