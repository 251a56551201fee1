/*
 * Supplies deferred work for SettingsActivity as a Kotlin Function0, with the action code choosing
 * what invoke does. Code 0 posts UiUpdateRunnable 3 to the UI thread. Code 1 opens the system
 * image picker unless a download check is pending or the activity is finishing, then posts
 * UiUpdateRunnable 4. Code 2 sets the download button's status, and other codes mark the shortcut
 * row as added and disable it. invoke returns Unit, or null when code 2 finds no download button.
 */
package settingsui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.VisionLog;
import app.event.IdGenerator;
import app.compat.StringLogHelper;
import app.ui.AppContext;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import com.torviria.widget.listitem.VListContent;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.settings.ui.SettingsActivity;
import com.vivo.evmevik.settings.widget.DownloadButton;

public final class SettingsTaskLambda extends Lambda implements Function0 {
    public final int action;

    public final SettingsActivity activity;

    public SettingsTaskLambda(int action, SettingsActivity activity) {
        // Arity 0 for the Lambda base class, matching Function0.
        super(0);
        this.action = action;
        this.activity = activity;
    }

    public final void runAction() {
        int action = this.action;
        SettingsActivity settingsActivity = this.activity;
        switch (action) {
            case 0:
                try {
                    // runOnUiThread runs the runnable at once when already on the UI thread and
                    // queues it otherwise; an exception is logged, not rethrown.
                    settingsActivity.runOnUiThread(new UiUpdateRunnable(3, settingsActivity));
                    return;
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("SettingsActivity", "CloseListener", e);
                    return;
                }
            case 1:
                String message = "checkImageDescription error: ";
                try {
                    // The picker opens only when no download check is pending and the activity is
                    // not finishing.
                    if (!settingsActivity.needsDownloadCheck && !settingsActivity.isFinishing()) {
                        VisionLog.info("SettingsActivity", "click importDes next step");
                        Intent intent = new Intent("android.intent.action.PICK");
                        intent.setType("image/*");
                        // active is cleared before launch; request code 100 identifies the pick
                        // result when it returns.
                        settingsActivity.active = false;
                        settingsActivity.startActivityForResult(intent, 100);
                    }
                } catch (Exception e) {
                    StringLogHelper.logExceptionMessage(message, e, "SettingsActivity");
                }
                // Runs whether the picker opened, was skipped or threw; only a finishing activity
                // stops the UI update.
                if (settingsActivity.isFinishing()) {
                    return;
                }
                settingsActivity.runOnUiThread(new UiUpdateRunnable(4, settingsActivity));
                return;
            // The row shows the added message and is disabled so it cannot request the shortcut
            // again, then event 0 is reported.
            default:
                VListContent vListContent = settingsActivity.addShortcutItem;
                if (vListContent != null) {
                    String string = AppContext.getApplication2().getResources().getString(R.string.cm_shortcut_added_message);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    vListContent.setSubtitle(string);
                }
                VListContent vListContent2 = settingsActivity.addShortcutItem;
                if (vListContent2 != null) {
                    vListContent2.setEnabled(false);
                }
                VisionLog.info("SettingsActivity", "desk shortcut request success");
                IdGenerator.reportIntValue(0);
                return;
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                runAction();
                return unit;
            case 1:
                runAction();
                return unit;
            case 2:
                SettingsActivity settingsActivity = this.activity;
                DownloadButton downloadButton = settingsActivity.downloadButton;
                if (downloadButton != null) {
                    downloadButton.setStatus(1);
                } else {
                    // Null tells the caller that no download button was bound; otherwise Unit is
                    // returned.
                    unit = null;
                }
                return unit;
            default:
                runAction();
                return unit;
        }
    }
}
