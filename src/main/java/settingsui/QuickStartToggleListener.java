/*
 * Click handler that flips a quick-start switch and applies the new state: action 0 drives the
 * volume-down setting, any other action the volume-up setting. The switch's current checked state
 * decides the new value.
 */
package settingsui;

import android.view.View;

import app.switchview.ToggleSwitch;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;

public final class QuickStartToggleListener implements View.OnClickListener {
    // 0: primary switch, otherwise secondary switch
    public final int action;
    public final ToggleSwitch toggle;
    public final QuickStartSettingActivity activity;

    public QuickStartToggleListener(ToggleSwitch toggle, QuickStartSettingActivity activity, int action) {
        this.action = action;
        this.toggle = toggle;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        ToggleSwitch toggle = this.toggle;
        QuickStartSettingActivity activity = this.activity;
        switch (action) {
            case 0: {
                // A null toggle counts as unchecked, so the click still enables the setting
                // without a switch to update. Example: a checked switch becomes unchecked and
                // false is applied; an unchecked or null switch gives true.
                if (toggle != null && toggle.isCheckedState()) {
                    toggle.setChecked(false);
                    activity.setVolumeDownEnabled(false);
                } else {
                    if (toggle != null) {
                        toggle.setChecked(true);
                    }
                    activity.setVolumeDownEnabled(true);
                }
                return;
            }
            default: {
                // Same inversion as above, applied to the volume-up setting.
                if (toggle != null && toggle.isCheckedState()) {
                    toggle.setChecked(false);
                    activity.setVolumeUpEnabled(false);
                } else {
                    if (toggle != null) {
                        toggle.setChecked(true);
                    }
                    activity.setVolumeUpEnabled(true);
                }
                return;
            }
        }
    }
}
