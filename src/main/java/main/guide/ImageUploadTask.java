/*
 * Function1 callbacks for several MainActivity, download, chat, recognition and settings events.
 * The mode chooses the branch and the type that target is cast to. invoke handles modes 0 to 2
 * directly. For modes 3 and 4 it converts the Number argument to int and passes it to
 * onResultCode, which switches on mode again. Every branch returns Unit, and an unknown mode does
 * nothing.
 */
package main.guide;

import androidx.appcompat.widget.l1_2;

import app.coroutine.CoroutineLauncher;
import app.model.ModelUtils;
import app.processor.CommonRecognizeModel;
import app.processor.SpeakCommonModelHintCoroutine;
import app.util.VisionLog;
import app.util2.CommonHelpers;

import color.DownloadToastTask;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.bean.ChatMessage;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.processcore.bean.ChatBusinessListener;
import com.vivo.evmevik.settings.ui.SettingsActivity;

import chat.ChatManager;
import modeldownload.ModelDownloadController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

/**
 * One Function1 whose behaviour is chosen by mode. The target must match the cast for that mode: 0
 * MainActivity, 1 ModelDownloadController, 2 ChatManager, 3 CommonRecognizeModel, 4
 * SettingsActivity. (The minified build had also merged kotlin-reflect's built-in class lookup,
 * descriptor collection and visibility filters into it, modes 5 and up; those are the library's own.)
 */
public final class ImageUploadTask implements Function1 {
    public final int mode;
    public final Object target;

    public ImageUploadTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // function.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        Object target = this.target;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                // Mode 0, true: turns the image-description switch on and saves it in MMKV. False:
                // leaves storage unchanged, reloads the stored flag (default false) into
                // ModelUtils, then calls isImageDesAvailable.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                l1_2.x("mFinishListener showEnv:", booleanValue, "MainActivity");
                MainActivity mainActivity = (MainActivity) target;
                if (booleanValue) {
                    MMKV.g().m("image_des_switch", true);
                    ModelUtils.imageDesSwitch = true;
                } else {
                    boolean imageDesSwitch = MMKV.g().c("image_des_switch", false);
                    l1_2.x("mFinishListener imageDesSwitch:", imageDesSwitch, "MainActivity");
                    ModelUtils.imageDesSwitch = imageDesSwitch;
                    ModelUtils.INSTANCE.isImageDesAvailable();
                }
                int defaultCode = MainActivity.DEFAULT_CODE;
                mainActivity.getClass();
                VisionLog.debug("MainActivity", "unzip finish");
                // While the activity is paused, no coroutine is launched. The tab-text update
                // chained through UnzipFinishCoroutine and ModeSwitchCoroutine is then skipped for
                // this callback.
                if (mainActivity.isPaused) {
                    VisionLog.debug("MainActivity", "is Paused return");
                } else {
                    kotlinx.coroutines.CoroutineDispatcher defaultScheduler = Dispatchers.getDefault();
                    CoroutineLauncher.launch(mainActivity, Dispatchers.getMain(), new UnzipFinishCoroutine(mainActivity, null), 2);
                }
                return unit;
            case 1:
                // Mode 1: the result is only null-checked. A download check is then started on the
                // controller, whatever the result holds.
                CommonHelpers.checkNotNullParameter(obj, "result");
                ModelDownloadController.checkDownload((ModelDownloadController) target, null, true, 1);
                return unit;
            case 2:
                ChatMessage chatMessage = (ChatMessage) obj;
                CommonHelpers.checkNotNullParameter(chatMessage, "answerChatMessage");
                ChatManager chatManager = (ChatManager) target;
                chatManager.getClass();
                // Mode 2 passes the interrupted picture message to the chat manager's business
                // listener. If no listener is set, the message is dropped without error.
                ChatBusinessListener businessListener = chatManager.businessListener;
                if (businessListener != null) {
                    businessListener.onPictureSendInterrupt(chatMessage);
                }
                return unit;
            case 3:
                // Modes 3 and 4 both convert the Number to int; onResultCode tells them apart by
                // mode.
                onResultCode(((Number) obj).intValue());
                return unit;
            case 4:
                onResultCode(((Number) obj).intValue());
                return unit;
            default:
                return unit;
        }
    }

    public final void onResultCode(int resultCode) {
        switch (this.mode) {
            case 3:
                // In mode 3, 102 is the only code that needs no action. Any other code does three
                // things in order. It logs a warning, runs pendingAction if one is set, then
                // launches the spoken hint coroutine on the IO dispatcher. For example, 101
                // triggers all three steps.
                if (resultCode != 102) {
                    VisionLog.warn("CommonRecognizeModel", "modeldownload warning: " + resultCode);
                    CommonRecognizeModel commonRecognizeModel = (CommonRecognizeModel) this.target;
                    Function0 function0 = commonRecognizeModel.pendingAction;
                    if (function0 != null) {
                        function0.invoke();
                    }
                    CoroutineLauncher.launch(commonRecognizeModel, Dispatchers.getIO(), new SpeakCommonModelHintCoroutine(commonRecognizeModel, null), 2);
                    return;
                }
                return;
            default:
                // Every mode other than 3 lands here, but invoke only routes mode 4 to this point.
                // runOnUiThread runs the toast task immediately when already on the UI thread and
                // posts it otherwise.
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                settingsActivity.runOnUiThread(new DownloadToastTask(resultCode, settingsActivity));
                return;
        }
    }
}
