/*
 * Handles the user's answer to the agreement dialog. Agreeing stores the consent flag in the
 * default MMKV instance and then continues the activity's initialization. Declining finishes the
 * activity.
 */
package app.ui.handlers;

import com.tencent.mmkv.MMKV;
import com.vivo.visionaid.main.MainActivity;

import vision.AgreementDialog;

public final class AgreementCallback implements AgreementDialog.Callback {
    public final MainActivity activity;

    @Override
    public final void onAgreed() {
        // Persist the user's consent before continuing start-up
        MMKV.defaultMMKV().j("agreement_and_privacy_agree", true);
        activity.initAfterAgreement();
        // Cleared on both paths, so the field is null once either answer has been given.
        activity.agreementDialog = null;
    }

    @Override
    public final void onDeclined() {
        activity.finish();
        activity.agreementDialog = null;
    }

    public AgreementCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
