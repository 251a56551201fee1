package main.guide;

import app.util.VisionLog;

import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.widget.ComponentController;

/**
 * The sub-model selector's listener (the minified build's SelectListener, which only this class
 * implemented): a selected position p switches to mode p + 2.
 */
public final class SubModelSelectListener {
    public final MainActivity activity;

    public SubModelSelectListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onSubModeSelected(int position) {
        VisionLog.debug("MainActivity", "translate subMode onSelected " + position);
        // This uses the same +2 offset as the fold listener. Unlike that path, it shows no
        // sub-model text and does not update tab descriptions.
        int subMode = position + 2;
        MainActivity mainActivity = this.activity;
        mainActivity.subModelIndex = subMode;
        ComponentController componentController = mainActivity.componentController;
        if (componentController != null) {
            componentController.switchMode(mainActivity.subModelIndex);
        }
    }
}
