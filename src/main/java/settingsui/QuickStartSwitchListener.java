/*
 * Forwards a switch's new checked state to the quick-start settings screen: to the volume-down
 * setter for action 0 and to the volume-up setter for any other action.
 */
package settingsui;

import app.switchview.OnToggleListener;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;

public final class QuickStartSwitchListener implements OnToggleListener {
    // 0: primary switch, otherwise secondary switch
    public final int action;
    public final QuickStartSettingActivity activity;

    public QuickStartSwitchListener(QuickStartSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // app.switchview.OnToggleListener
    public final void onCheckedChanged(boolean checked) {
        int action = this.action;
        QuickStartSettingActivity activity = this.activity;
        switch (action) {
            case 0: {
                // No local state is kept; every toggle calls the setter, including repeats of the
                // same value.
                activity.setVolumeDownEnabled(checked);
                return;
            }
            default: {
                activity.setVolumeUpEnabled(checked);
                return;
            }
        }
    }
}
