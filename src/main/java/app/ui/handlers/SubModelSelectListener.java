/*
 * Forwards events from the sub-mode picker to the main activity. Picking a mode re-applies it,
 * picking a sub-mode logs it and stores it on the activity and its controller, and reset is passed
 * straight to the activity.
 */
package app.ui.handlers;

import android.view.View;

import com.vivo.visionaid.main.ComponentController;
import com.vivo.visionaid.main.MainActivity;
import com.vivo.visionaid.main.SubModelSelectView;

import logging.Logger;

public final class SubModelSelectListener implements SubModelSelectView.OnSelectListener {
    public final MainActivity activity;

    @Override
    public final void onModeSelected(View view, int mode) {
        this.activity.applySubMode(mode);
    }

    @Override
    public final void onSubModelSelected(int submode) {
        Logger.log("MainActivity", "translate subMode onSelected " + submode);
        // Stored on the activity so that a later switch back to take-photo mode re-applies this
        // value.
        this.activity.subMode = submode;
        ComponentController cc = this.activity.componentController;
        // With no controller, only the activity's stored value changes.
        if (cc != null) {
            cc.setSubMode(submode);
        }
    }

    @Override
    public final void onReset() {
        this.activity.resetSubModel();
    }

    public SubModelSelectListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

}
