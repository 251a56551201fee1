/*
 * Runs one deferred step chosen by kind: either it passes a state code to an upgrade controller,
 * or it turns a download result code into a toast and then invokes the settings activity's
 * completion callback. All fields are final, so an instance keeps the values it captured at
 * construction until run is called.
 */
package color;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;
import app.compat.StringLogHelper;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import app.util.FeedbackUtils;
import settingsui.SettingsTaskLambda;

/**
 * Runnable with two modes chosen by constructor. Kind 0 forwards the code to the upgrade SDK's state callback. Kind
 * 1 shows a toast for a download result code on a SettingsActivity and then runs its completion
 * callback.
 */
public final class DownloadToastTask implements Runnable {
    /**
     * 0 from the controller constructor, 1 from the activity constructor; run treats any non-zero
     * value as the activity path.
     */
    public final int kind;
    /**
     * State code for kind 0, result code for kind 1.
     */
    public final int what;
    /**
     * UpgradeController or SettingsActivity, cast in run according to kind.
     */
    public final Object target;

    public DownloadToastTask(UpgradeController stateCallback, int what) {
        this.kind = 0;
        this.target = stateCallback;
        this.what = what;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int what = this.what;
        Object target = this.target;
        switch (kind) {
            // Forwards the code unchanged; this path does no UI work.
            case 0:
                ((UpgradeController) target).onStateChanged(what);
                return;
            default:
                SettingsActivity activity = (SettingsActivity) target;
                FeedbackUtils feedbackUtils = FeedbackUtils.INSTANCE;
                // Read when the task runs, so it is whichever callback the activity holds at that
                // moment, not at construction.
                SettingsTaskLambda settingsTaskLambda = activity.modelCompleteCallback;
                // Codes 101, 103, 104, 105, 106 and 107 each show one message and then invoke the
                // callback; 103 and 107 share the no-update text.
                switch (what) {
                    case 101: {
                        int messageId = R.string.cm_download_updating;
                        String message = StringLogHelper.getString(CommonApplication.Companion, messageId, "getString(...)");
                        FeedbackUtils.showToast(feedbackUtils, message, 0, 6);
                        settingsTaskLambda.invoke();
                        return;
                    }
                    case 103:
                    case 107: {
                        int messageId = R.string.cm_download_no_update_version;
                        String message = StringLogHelper.getString(CommonApplication.Companion, messageId, "getString(...)");
                        FeedbackUtils.showToast(feedbackUtils, message, 0, 6);
                        settingsTaskLambda.invoke();
                        return;
                    }
                    case 104: {
                        int messageId = R.string.cm_download_device_not_support;
                        String message = StringLogHelper.getString(CommonApplication.Companion, messageId, "getString(...)");
                        FeedbackUtils.showToast(feedbackUtils, message, 0, 6);
                        settingsTaskLambda.invoke();
                        return;
                    }
                    case 105: {
                        int messageId = R.string.cm_download_update_fail;
                        String message = StringLogHelper.getString(CommonApplication.Companion, messageId, "getString(...)");
                        FeedbackUtils.showToast(feedbackUtils, message, 0, 6);
                        settingsTaskLambda.invoke();
                        return;
                    }
                    case 106: {
                        int messageId = R.string.cm_network_error_tips;
                        String message = StringLogHelper.getString(CommonApplication.Companion, messageId, "getString(...)");
                        FeedbackUtils.showToast(feedbackUtils, message, 0, 6);
                        settingsTaskLambda.invoke();
                        return;
                    }
                    // Any other code, e.g. 102, shows nothing and skips the callback, so the
                    // completion callback does not run for it.
                    default:
                        return;
                }
        }
    }

    /**
     * Kind 1 takes the code first and the activity second, the reverse of the kind-0 constructor's
     * order.
     */
    public DownloadToastTask(int what, SettingsActivity settingsActivity) {
        this.kind = 1;
        this.what = what;
        this.target = settingsActivity;
    }
}
