package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.vivostyledialog.common.StyleDialogMetrics;

public class ButtonLayout extends LinearLayout {
    /**
     * ROM style checks run in priority order, so the first match picks the button layout. The
     * horizontal layout is used only on vivo devices whose dialog-style ROM version is
     * negative (unknown).
     */
    public ButtonLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (RomVersionUtils.isIqooOs11()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_os11_button, this);
        } else if (RomVersionUtils.isFuntouchOs13()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_os20_button, this);
        } else if (RomVersionUtils.isVos3()) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_normal_oversea_vos_button, this);
        } else if (DeviceUtils.isVivoDevice() && StyleDialogMetrics.getRomVersion() < 0.0f) {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_horizontal_button, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vivo_upgrade_normal_oversea_button, this);
        }
    }
}
