/*
 * Dialog button handler for the privacy agreement screen, with two behaviours chosen at
 * construction. Action 0 withdraws consent and shuts the app down: it disables event handling and
 * tracking, updates the stored agreement key, reports the event, cancels the agreement, asks the
 * download service to stop, finishes all tracked activities and exits the process. Any other
 * action only clears the activity's dialog reference.
 */
package settingsui;

import android.content.DialogInterface;
import android.content.Intent;

import analytics.EventHandlerRegistry;
import app.helper.AppHelper;
import app.ui.ActivityTracker;
import com.tencent.mmkv.MMKV;
import com.vivo.vcode.TrackerConfig;
import com.vivo.evmevik.settings.ui.PrivacyAgreementActivity;

public final class PrivacyDialogListener implements DialogInterface.OnClickListener {
    // 0: disagree and exit, otherwise just drop the dialog
    public final int action;
    public final PrivacyAgreementActivity activity;

    public PrivacyDialogListener(PrivacyAgreementActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        PrivacyAgreementActivity activity = this.activity;
        switch (action) {
            case 0: {
                // The registry singleton is created if absent, so disabling it works even before
                // any other code has set it up.
                if (EventHandlerRegistry.instance == null) {
                    EventHandlerRegistry.instance = new EventHandlerRegistry();
                }
                EventHandlerRegistry registry = EventHandlerRegistry.instance;
                if (registry != null) {
                    registry.enabled = false;
                }
                TrackerConfig.setTrackerEnable(false);
                MMKV.defaultMMKV().m("agreement_and_privacy_agree_chat_version", false);
                AppHelper.reportAbeEvent(0, "PrivacyAgreementActivity");
                activity.cancelAgreement();
                Intent intent = new Intent();
                // The service is addressed by explicit class name within this app's package, with
                // action stop_services.
                intent.setClassName(activity.getPackageName(),
                        "com.vivo.evmevik.processcore.download.ModelDownloadService");
                intent.setAction("stop_services");
                activity.startService(intent);
                ActivityTracker.finishAll();
                activity.dialog = null;
                // System.exit halts the process, so the following throw is reached only if exit
                // returns, which it should not.
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            }
            default: {
                activity.dialog = null;
                return;
            }
        }
    }
}
