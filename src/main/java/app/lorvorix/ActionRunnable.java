/*
 * Runs one of three fragment actions on a thread, chosen by the kind fixed at construction. Kind 0
 * shows the fragment's current model dialog. Kind 1 records that the live guide popup has been
 * seen. Any other kind attaches two fragment listeners to the shared model download controller.
 * Each branch reads only the fragment given here, so one instance always does the same thing.
 */
package app.lorvorix;

import kotlin.jvm.internal.Intrinsics;
import checks.RuntimeChecks;
import com.tencent.mmkv.MMKV;
import app.model.IDialog;
import modeldownload.ModelDownloadController;
import proxy.CoroutineHelper;

public final class ActionRunnable implements Runnable {
    public final int kind;

    public final LiveRecognizeFragment fragment;

    public ActionRunnable(final LiveRecognizeFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final LiveRecognizeFragment fragment = this.fragment;
        // An unknown kind falls into the default branch, not a no-op, so only 0 and 1 skip the
        // listener setup.
        switch (kind) {
            default: {
                final int defaultState = LiveRecognizeFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final ModelDownloadController downloadController = CoroutineHelper.modelDownloadController;
                // The controller is a shared static that may not exist yet. In that case nothing
                // is attached, and the listeners are not set up again later by this runnable.
                if (downloadController != null) {
                    downloadController.primaryListener = new FragmentListener(fragment, 5);
                    downloadController.secondaryListener = new FragmentListener(fragment, 6);
                }
                break;
            }
            case 1: {
                final int defaultState = LiveRecognizeFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The flag defaults to false, so the first run on a fresh install writes true.
                // Later runs find it already set and leave it alone.
                final boolean shown = MMKV.defaultMMKV().decodeBool("key_show_live_guide_popup", false);
                if (!shown) {
                    MMKV.defaultMMKV().encode("key_show_live_guide_popup", true);
                    break;
                }
                break;
            }
            case 0: {
                final int defaultState = LiveRecognizeFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final IDialog currentModel = fragment.currentModel;
                // With no current model there is nothing to show and the action quietly ends.
                if (currentModel != null) {
                    currentModel.show();
                    break;
                }
                break;
            }
        }
    }
}
