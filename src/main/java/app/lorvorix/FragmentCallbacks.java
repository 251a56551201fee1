/*
 * Receives two fragment callbacks: the result of the login activity and the choice made in the
 * cloud model update dialog. A login result resumes the live QA only when the user is now logged
 * in or the fingerprint SDK is enabled. The dialog choice persists its reminder flags in the
 * default MMKV store and reports an open or close event.
 */
package app.lorvorix;

import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.account.AccountHelper;
import app.dialog.CheckCallback;
import checks.RuntimeChecks;
import com.tencent.mmkv.MMKV;
import app.model.IDialog;
import common.CommonManager;
import app.monitor.ExitChecker;
import app.event.IdGenerator;
import app.util.VisionLog;

public final class FragmentCallbacks implements CheckCallback, ActivityResultCallback {
    public final LiveRecognizeFragment fragment;

    public FragmentCallbacks(final LiveRecognizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object activityResult) {
        // The result itself is never inspected. Success is judged only from the account and
        // fingerprint state after returning.
        activityResult = ((ActivityResult) activityResult);
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        if (AccountHelper.getInstance().isLoggedIn() || CommonManager.isFingerPrintSDKEnable()) {
            this.fragment.savedFlag = true;
            // Turns off the exit checker before QA is toggled back on and the model resumes, in
            // that order.
            ExitChecker.enabled = false;
            this.fragment.toggleQa();
            this.fragment.setModelResume();
            VisionLog.debug("LiveRecognizeFragment", "operaQa==>   chatClick isLoginSuccessForResult");
        }
    }

    @Override
    public final void onChecked(final boolean b, final Boolean b2) {
        final int defaultState = LiveRecognizeFragment.DEFAULT_STATE;
        final LiveRecognizeFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A TRUE second argument marks the dialog's do-not-remind choice. A null or FALSE value
        // leaves the remind timestamps untouched.
        if (RuntimeChecks.areEqual(b2, Boolean.TRUE)) {
            // The first time, the stored time is 0 and the current time is written. The next time,
            // with say 1700000000000 stored, the choice becomes permanent through the forever flag
            // instead.
            if (MMKV.defaultMMKV().e(0L, "key_cloud_model_dialog_not_remind_time") != 0L) {
                VisionLog.debug("LiveRecognizeFragment", "showCloudModelUpdateDialog record not remind time forever");
                MMKV.defaultMMKV().encode("key_cloud_model_dialog_not_remind_time_forever", true);
            } else {
                VisionLog.debug("LiveRecognizeFragment", "showCloudModelUpdateDialog record not remind time");
                final long currentTimeMillis = System.currentTimeMillis();
                MMKV.defaultMMKV().j(currentTimeMillis, "key_cloud_model_dialog_not_remind_time");
            }
        }
        // Accepting clears the need-show flag. Declining sets it, so the pre-download dialog is
        // wanted again, and also closes and forgets the dialog.
        if (b) {
            MMKV.defaultMMKV().encode("key_pre_un_download_dialog_need_show", false);
            IdGenerator.reportTriple("trig_cloud_side_model_ud", "cloud_side_model_update", "open");
        } else {
            VisionLog.debug("LiveRecognizeFragment", "showCloudModelUpdateDialog afterCloudModelUpdateDialog");
            MMKV.defaultMMKV().encode("key_pre_un_download_dialog_need_show", true);
            if (fragment.cloudModelDialog != null) {
                fragment.cloudModelDialog.dismiss();
            }
            IdGenerator.reportTriple("trig_cloud_side_model_ud", "cloud_side_model_update", "close");
            // The dialog reference is cleared after the dismiss, so a later update check builds a
            // fresh one.
            fragment.cloudModelDialog = null;
        }
    }
}
