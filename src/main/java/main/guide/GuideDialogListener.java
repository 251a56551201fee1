/*
 * Handles a dialog click in one of two modes. Both modes first store guide_switch as false. Mode 0
 * then starts UserGuideActivity for a result, passing a CallbackHandler that holds the
 * CameraActivity and MainActivity. Mode 1 goes straight to the cloud model update dialog when the
 * CameraActivity is a LiveRecognizeFragment. The mode is chosen by which constructor ran, not by
 * the button clicked.
 */
package main.guide;

import app.camera.base.CameraActivity;
import app.light.CallbackHandler;
import app.util.PackageUtils;
import app.util.VisionLog;
import androidx.activity.result.contract.ActivityResultContracts;
import app.lorvorix.LiveRecognizeFragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class GuideDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final CameraActivity listener;

    /**
     * Argument order picks the mode: (MainActivity, CameraActivity) gives mode 0, the guide
     * launch.
     */
    public GuideDialogListener(MainActivity activity, CameraActivity listener) {
        mode = 0;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * (CameraActivity, MainActivity) gives mode 1, which skips the guide.
     */
    public GuideDialogListener(CameraActivity listener, MainActivity activity) {
        this.mode = 1;
        this.listener = listener;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int currentMode = this.mode;
        CameraActivity cameraActivity = this.listener;
        MainActivity mainActivity = this.activity;
        switch (currentMode) {
            case 0: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                // checkNotNullParameter throws NullPointerException when the activity or the
                // DialogInterface is null, before any preference is written.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
                MMKV.g().m("guide_switch", false);
                Intent intent = new Intent();
                // The target class is named explicitly inside this app's own package, so the
                // intent is explicit.
                intent.setClassName(mainActivity.getPackageName(), "com.vivo.visionaid.main.guide.UserGuideActivity");
                try {
                    // Returns after a successful start without touching the cloud model dialog.
                    PackageUtils.startContractForResult(mainActivity, new ActivityResultContracts.StartActivityForResult(), intent, new CallbackHandler(cameraActivity, 4, mainActivity));
                    return;
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("MainActivity", "intent error", e);
                    // If the guide cannot be launched, falls back to the cloud model update
                    // dialog. This happens only when the listener is the live recognition screen.
                    if (cameraActivity == null || (cameraActivity instanceof LiveRecognizeFragment)) {
                        if (cameraActivity != null) {
                            ((LiveRecognizeFragment) cameraActivity).showCloudModelUpdateDialog(mainActivity);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            default: {
                int defaultCode = MainActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
                MMKV.g().m("guide_switch", false);
                // A null listener, or one that is not a LiveRecognizeFragment, ends the click
                // after only the flag write.
                if (cameraActivity == null || (cameraActivity instanceof LiveRecognizeFragment)) {
                    if (cameraActivity != null) {
                        ((LiveRecognizeFragment) cameraActivity).showCloudModelUpdateDialog(mainActivity);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
