/*
 * Handles one click in three steps, in order: it sets the guide-shown flag in the default MMKV
 * instance, navigates by ARouter path to the main activity, then finishes the guide activity.
 */
package r3;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.main.StartRecognizeGuideActivity;

/**
 * The open-camera button of StartRecognizeGuideActivity (kind 3): marks the guide as seen, as the
 * camera home's in-page guide button does, opens the camera home and closes the guide.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final StartRecognizeGuideActivity activity;

    public ClickHandler(int kind, StartRecognizeGuideActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MMKV.g().m("key_start_recognize_guide_show", true);
        ARouter.getInstance().build("/module_main/main_activity").navigation();
        // Finishing after the navigation takes the guide off the back stack, so going back from
        // the camera home does not reopen it.
        activity.finish();
    }
}
