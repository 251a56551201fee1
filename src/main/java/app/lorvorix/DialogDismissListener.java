/*
 * Handles the dismissal of the fragment's dialogs, with the kind fixed at construction choosing
 * the reaction. Kind 1 belongs to the mobile-data dialog. It clears the global dialog-showing flag
 * and reports the dismissal to the current model. Other kinds except 0 report the no-network
 * dialog the same way. Kind 0 instead shows a saved-in-album toast, but only while the fragment
 * still has a presenter.
 */
package app.lorvorix;

import kotlin.jvm.internal.Intrinsics;
import core.CommonAppCompanion;

import android.app.Dialog;
import android.content.DialogInterface;

import checks.RuntimeChecks;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.recognize.R;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import app.compat.StringLogHelper;
import app.model.IDialog;
import skill.client.ReflectionUtils;
import app.util.FeedbackUtils;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public final LiveRecognizeFragment fragment;

    public DialogDismissListener(final LiveRecognizeFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        final int kind = this.kind;
        final LiveRecognizeFragment fragment = this.fragment;
        switch (kind) {
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final IDialog currentModel = fragment.currentModel;
                if (currentModel != null) {
                    // The dialog field is initialised late. Reaching this with it unset throws
                    // rather than passing null to the model.
                    final Dialog noNetWorkDialog = fragment.dialog;
                    if (noNetWorkDialog == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("mNoNetWorkDialog");
                        throw null;
                    }
                    // The model is told which dialog closed, so it can tell the no-network case
                    // from the mobile-data case handled below.
                    currentModel.onDismissed(noNetWorkDialog);
                }
                break;
            case 1:
                // Cleared before the null check so the global flag resets even when no model is
                // attached.
                ReflectionUtils.dialogShowing = false;
                final IDialog currentModel2 = fragment.currentModel;
                if (currentModel2 != null) {
                    final Dialog mobileDialog = fragment.mMobileDialog;
                    if (mobileDialog == null) {
                        RuntimeChecks.throwUninitializedPropertyAccessException("mMobileDialog");
                        throw null;
                    }
                    currentModel2.onDismissed(mobileDialog);
                }
                break;
            case 0:
                final int defaultState = LiveRecognizeFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Without a presenter the fragment is treated as torn down and no toast is shown.
                if ((LiveRecognizePresenter) fragment.getPresenter() != null) {
                    final FeedbackUtils feedbackUtils = FeedbackUtils.INSTANCE;
                    final CommonAppCompanion companion = CommonApplication.Companion;
                    final int cm_saved_in_album = R.string.cm_saved_in_album;
                    final String string = StringLogHelper.loadStringResource(companion, cm_saved_in_album, "getString(...)");
                    FeedbackUtils.showToast(feedbackUtils, string, 0, 6);
                }
                break;
        }
    }
}
