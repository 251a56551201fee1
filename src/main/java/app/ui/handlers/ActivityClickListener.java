/*
 * One click listener serves two screens, and the type given at construction decides how the stored
 * activity is cast and what a click does. Type 0 puts the main activity into mode 101. It
 * re-applies the saved sub-mode, shows the sub-mode picker and the take-photo highlight, and hides
 * the recognize highlight. Any other type acts as a back press on the speech-rate settings screen.
 * The activity must match the type, or the cast throws ClassCastException.
 */
package app.ui.handlers;

import android.view.View;

import app.ui.BaseActivity;

import com.vivo.visionaid.R;
import com.vivo.visionaid.main.ComponentController;
import com.vivo.visionaid.main.MainActivity;
import com.vivo.visionaid.main.SubModelSelectView;
import com.vivo.visionaid.settings.ui.AdjustSpeechRateActivity;

public final class ActivityClickListener implements View.OnClickListener {
    // Selects which of the handlers below this listener runs
    public final int type;
    public final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity;
        SubModelSelectView subModel;
        View takePhotoBg;
        View recognizeBg;
        switch (this.type) {
            case 0: {
                // Switch the main screen to take-photo mode
                mainActivity = (MainActivity) this.activity;
                // Re-applies the activity's own stored sub-mode, so returning to this mode
                // restores the last picked sub-mode.
                mainActivity.applySubMode(mainActivity.subMode);
                mainActivity.switchMode(101);
                subModel = (SubModelSelectView) mainActivity.findCachedViewById(R.id.subModel);
                if (subModel != null) {
                    // 0 is View.VISIBLE.
                    subModel.setVisibility(0);
                }
                takePhotoBg = mainActivity.findCachedViewById(R.id.takePhotoChooseBg);
                if (takePhotoBg != null) {
                    takePhotoBg.setVisibility(0);
                }
                recognizeBg = mainActivity.findCachedViewById(R.id.recognizeChooseBg);
                if (recognizeBg != null) {
                    // 4 is View.INVISIBLE, which hides the highlight but keeps its layout space.
                    recognizeBg.setVisibility(4);
                }
                ComponentController componentController = mainActivity.componentController;
                if (componentController != null) {
                    componentController.setSubMode(mainActivity.subMode);
                }
                mainActivity.currentMode = 101;
                break;
            }
            // Every type except 0, negative values included, lands here.
            default: {
                AdjustSpeechRateActivity speechRateActivity = (AdjustSpeechRateActivity) this.activity;
                speechRateActivity.onBackPressed();
                break;
            }
        }
    }

    public ActivityClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
