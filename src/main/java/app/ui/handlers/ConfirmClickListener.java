/*
 * One click listener carries four actions, picked by the type given at construction, with the
 * untyped handle cast to the class that action needs. Type 0 switches the main activity to mode
 * 102 with fixed sub-mode 2. Type 1 stops recognition speech only while TalkBack is on. Type 2
 * acts as a back press on the speech-rate screen. Any other type asks for confirmation before
 * privacy consent is revoked. A handle of the wrong class throws ClassCastException on click.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import app.privacy.RevokeConsentListener;
import app.recognize.RecognizePage;

import com.vivo.visionaid.R;
import com.vivo.visionaid.main.ComponentController;
import com.vivo.visionaid.main.MainActivity;
import com.vivo.visionaid.main.SubModelSelectView;
import com.vivo.visionaid.settings.ui.AdjustSpeechRateActivity;
import com.vivo.visionaid.settings.ui.PrivacyAgreementActivity;

import compat.CompatHelper;

import app.lorvorix.DialogShowListener;

public final class ConfirmClickListener implements View.OnClickListener {
    // Selects which of the handlers below this listener runs
    public final int type;
    public final Object handle;

    @Override
    public final void onClick(View view) {
        // Each case casts the handle to a different class, so the handle passed at construction
        // decides which types can be used.
        switch (this.type) {
            case 0: {
                // Switch the main screen to recognize mode
                MainActivity mainActivity = (MainActivity) this.handle;
                // Unlike take-photo mode, recognize mode always uses sub-mode 2 and does not read
                // the activity's stored sub-mode.
                mainActivity.applySubMode(2);
                if (view != null) {
                    // Reads out the clicked view's content description; a null view skips only
                    // this announcement.
                    view.announceForAccessibility(view.getContentDescription());
                }

                mainActivity.switchMode(102);
                SubModelSelectView subModelSelectView = (SubModelSelectView) mainActivity.findCachedViewById(R.id.subModel);
                if (subModelSelectView != null) {
                    // 8 is View.GONE, so the sub-mode picker also gives up its layout space in
                    // this mode.
                    subModelSelectView.setVisibility(8);
                }

                View takePhotoBg = mainActivity.findCachedViewById(R.id.takePhotoChooseBg);
                if (takePhotoBg != null) {
                    takePhotoBg.setVisibility(4);
                }

                View recognizeBg = mainActivity.findCachedViewById(R.id.recognizeChooseBg);
                if (recognizeBg != null) {
                    recognizeBg.setVisibility(0);
                }

                ComponentController componentController = mainActivity.componentController;
                if (componentController != null) {
                    componentController.setSubMode(2);
                }

                // Kept equal to the value passed to switchMode above.
                mainActivity.currentMode = 102;
                break;
            }
            case 1: {
                RecognizePage recognizePage = (RecognizePage) this.handle;
                // Without TalkBack the speaker is left running.
                if (CompatHelper.INSTANCE.isTalkBackEnabled()) {
                    recognizePage.speaker.stop();
                }
                break;
            }
            case 2: {
                AdjustSpeechRateActivity speechRateActivity = (AdjustSpeechRateActivity) this.handle;
                speechRateActivity.onBackPressed();
                break;
            }
            // Every type above 2 ends up here.
            default: {
                PrivacyAgreementActivity privacyAgreementActivity = (PrivacyAgreementActivity) this.handle;
                RevokeConsentListener revokeListener = new RevokeConsentListener(privacyAgreementActivity);

                // The second argument is the dialog theme resource id.
                AlertDialog.Builder builder = new AlertDialog
                        .Builder(privacyAgreementActivity, 51314792);

                builder.setTitle(R.string.cm_revoke_the_consent_privacy_policy);
                builder.setMessage(R.string.cm_revoke_the_consent_privacy_policy_content);
                // Revocation runs only when the positive button is pressed, through a listener
                // bound to this activity.
                builder.setPositiveButton(R.string.cm_revoke, revokeListener);
                // A null listener means Cancel just dismisses the dialog.
                builder.setNegativeButton(R.string.cm_cancel, null);

                AlertDialog alertDialog = builder.create();
                // Attached before show() so that it runs when this dialog appears.
                DialogShowListener showListener = new DialogShowListener(alertDialog);
                alertDialog.setOnShowListener(showListener);
                alertDialog.show();
                break;
            }
        }
    }

    public ConfirmClickListener(Object object, int n2) {
        this.type = n2;
        this.handle = object;
    }
}
