/*
 * Runs once the guide-dialog check is over and picks one of two paths from the MMKV store and a
 * cache flag. If a pending-download dialog is flagged to show, the stored time is old enough and
 * FaceRecognitionCallback.cacheReady is false, it hands the model's show and dismiss listeners to
 * the shared ModelDownloadController as soft references and asks it to check for updates.
 * Otherwise it notifies the blur guide, runs the model's pending action and launches
 * LiveRecognizeFragment on the IO dispatcher. Each controller access rereads
 * CoroutineHelper.modelDownloadController and skips that step when it is null.
 */
package app.processor;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.theme.PopupAndBlurManager;

import java.lang.ref.SoftReference;

import app.compat.StringLogHelper;
import proxy.CoroutineHelper;
import app.coroutine.CoroutineLauncher;
import app.face.recognition.FaceRecognitionCallback;
import app.util.VisionLog;
import app.util2.Checks;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import main.guide.ImageUploadTask;
import app.lorvorix.DialogShowListener;
import modeldownload.ModelDownloadController;
import kotlinx.coroutines.Dispatchers;

public final class GuideDialogCheck extends Lambda implements Function0 {
    public final CommonRecognizeModel model;

    @Override
    public final Object invoke() {
        VisionLog.debug("CommonRecognizeModel", "checkGuideDialog over");
        // A missing flag reads as false, so the download-dialog path stays closed until the flag
        // has been written.
        boolean needShow = MMKV.g().c("key_pre_un_download_dialog_need_show", false);
        // A missing time reads as -1, so the interval test passes: any current millisecond value
        // minus -1 is above the threshold.
        long lastTime = MMKV.g().e(-1L, "key_pre_un_download_time");
        // at least three days have passed since the stored time
        boolean intervalOut = System.currentTimeMillis() - lastTime >= 259200000;
        StringBuilder message = StringLogHelper.buildBoolMessage("interval out :", intervalOut, " + ");
        StringLogHelper.logBoolMessageVerbose(message, FaceRecognitionCallback.cacheReady, "CommonRecognizeModel");
        CommonRecognizeModel commonRecognizeModel = this.model;
        if (needShow && intervalOut && !FaceRecognitionCallback.cacheReady) {
            DialogShowListener dialogShowListener = commonRecognizeModel.showListener;
            Checks.checkNotNull(dialogShowListener, "onShowListener");
            VisionLog.debug("ModelDownloadProxy", "setAllDialogOnShowListener");
            ModelDownloadController modelDownloadController = CoroutineHelper.modelDownloadController;
            if (modelDownloadController != null) {
                // A SoftReference lets the controller reach the listener without keeping it
                // strongly reachable; once collected, the controller finds a cleared reference.
                modelDownloadController.showListenerRef = new SoftReference(dialogShowListener);
            }
            ModelDismissListener modelDismissListener = commonRecognizeModel.clickListener;
            Checks.checkNotNull(modelDismissListener, "onDismissListener");
            VisionLog.debug("ModelDownloadProxy", "setAllDialogOnDismissListener");
            ModelDownloadController modelDownloadController2 = CoroutineHelper.modelDownloadController;
            if (modelDownloadController2 != null) {
                modelDownloadController2.dismissListenerRef = new SoftReference(modelDismissListener);
            }
            ImageUploadTask imageUploadTask = new ImageUploadTask(3, commonRecognizeModel);
            VisionLog.debug("ModelDownloadProxy", "checkUpdate");
            ModelDownloadController modelDownloadController3 = CoroutineHelper.modelDownloadController;
            if (modelDownloadController3 != null) {
                ModelDownloadController.checkUpdate(modelDownloadController3, imageUploadTask, false, 2);
            }
        } else {
            PopupAndBlurManager.Companion.getInstance().notifyShowBlurGuide();
            // pendingAction is optional; when it is null, only the blur notice and the launch
            // happen on this path.
            Function0 function0 = commonRecognizeModel.pendingAction;
            if (function0 != null) {
                function0.invoke();
            }
            CoroutineLauncher.launch(commonRecognizeModel, Dispatchers.getIO(), new LiveRecognizeFragment(commonRecognizeModel, null), 2);
        }
        return Unit.INSTANCE;
    }

    public GuideDialogCheck(CommonRecognizeModel commonRecognizeModel) {
        super(0);
        this.model = commonRecognizeModel;
    }
}
