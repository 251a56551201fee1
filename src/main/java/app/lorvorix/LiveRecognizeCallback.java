/*
 * Handles four kinds of events for a LiveRecognizeFragment, chosen by kind, and each returns Unit.
 * Kind 0 takes a frame Bitmap and freezes the view: it rotates and maybe mirrors the frame into
 * frozenBitmap, gives a mutable copy to the current model, sets the frozen and initialized flags,
 * and clears the chat session's stored messages. It then launches ShowFreezeViewCoroutine,
 * CopyBitmapToPresenterCoroutine, PresentBitmapJob and StopModelJob. Kind 1 only calls
 * setEnabled(false) on the current model. Kind 2 takes a Boolean that it treats as network
 * connected or not. Any other kind takes a FragmentActivity and shows the network dialog on it.
 */
package app.lorvorix;

import app.camera2.CameraController;
import app.camera2.FragmentRegistry;
import app.card.recognize.CardRecognizeModel;
import app.compat.StringLogHelper;
import app.event.IdGenerator;
import app.dialog.DialogFactory;
import app.model.IDialog;
import app.monitor.ExitChecker;
import app.ocr.flow.TextRecognizeModel;
import app.processor.CommonRecognizeModel;
import skill.client.ReflectionUtils;
import app.scan4.ScanRecognizeModel;
import app.util.BitmapUtils;
import app.util.VisionLog;

import chat.ChatManager;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.appcompat.widget.l1_2;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.bean.GptFaceRecord;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LiveRecognizeCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * 0 is the freeze handler, 1 is used by LiveDialogClickListener as the Wi-Fi settings result
     * callback, 2 is the network observer, and any other value builds the network dialog. Each
     * kind casts its argument to a different type, so passing the wrong argument throws
     * ClassCastException.
     */
    public final int kind;
    public final LiveRecognizeFragment fragment;

    public LiveRecognizeCallback(LiveRecognizeFragment liveRecognizeFragment, int kind) {
        // super(1) gives Lambda an arity of 1, which matches the single argument of Function1.
        super(1);
        this.kind = kind;
        this.fragment = liveRecognizeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                MainCoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                LiveRecognizeFragment liveRecognizeFragment = this.fragment;
                // This is launched before the null check, so EnablePreviewViewsCoroutine runs even
                // when the freeze delivered no bitmap.
                BuildersKt.launch(liveRecognizeFragment, mainDispatcher, CoroutineStart.DEFAULT, new EnablePreviewViewsCoroutine(liveRecognizeFragment, null));
                if (bitmap == null) {
                    VisionLog.error("LiveRecognizeFragment", "freeze error,bitmap is null");
                } else {
                    liveRecognizeFragment.frozenBitmap = null;
                    int previewMode = liveRecognizeFragment.previewMode;
                    // previewMode 1 rotates by 90 degrees and keeps the image as it is. Any other
                    // mode rotates by -90 and then mirrors, so mode 0 gives a -90 turn followed by
                    // a horizontal mirror.
                    int orientation = previewMode == 1 ? 90 : -90;
                    String tempDir = BitmapUtils.tempDir;
                    liveRecognizeFragment.frozenBitmap = BitmapUtils.rotateBitmapSafe(bitmap, orientation);
                    Bitmap bitmap2 = liveRecognizeFragment.frozenBitmap;
                    if (bitmap2 != null && liveRecognizeFragment.previewMode != 1) {
                        liveRecognizeFragment.frozenBitmap = BitmapUtils.mirrorBitmap(bitmap2);
                    }
                    Bitmap bitmap3 = liveRecognizeFragment.frozenBitmap;
                    if (bitmap3 != null) {
                        // The model gets its own mutable ARGB_8888 copy, separate from
                        // frozenBitmap. If copy returns null, the model update, the type log and
                        // the strategy change below are skipped, but the rest of the freeze still
                        // runs.
                        bitmap = bitmap3.copy(Bitmap.Config.ARGB_8888, true);
                    } else {
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        IDialog dialogController = liveRecognizeFragment.currentModel;
                        if (dialogController != null) {
                            dialogController.setBitmap(bitmap);
                        }
                        StringBuilder sb = new StringBuilder("freeze ExitChecker.isOpenQa = ");
                        sb.append(ExitChecker.instance);
                        sb.append(".isOpenQa mCurrentModel is  TextRecognizeModel = ");
                        sb.append(liveRecognizeFragment.currentModel instanceof TextRecognizeModel);
                        sb.append("  ,mCurrentModel is  CommonRecognizeModel = ");
                        sb.append(liveRecognizeFragment.currentModel instanceof CommonRecognizeModel);
                        sb.append("  ,,mCurrentModel is  CardRecognizeModel = ");
                        sb.append(liveRecognizeFragment.currentModel instanceof CardRecognizeModel);
                        sb.append("  ,  mCurrentModel is  ScanRecognizeModel = ");
                        StringLogHelper.logBoolMessageVerbose(sb, liveRecognizeFragment.currentModel instanceof ScanRecognizeModel, "LiveRecognizeFragment");
                        IDialog dialogController2 = liveRecognizeFragment.currentModel;
                        // Only these four model types move the fragment to STRATEGY_MODE_GET. For
                        // any other type, setStrategy is not called here.
                        if (dialogController2 != null && ((dialogController2 instanceof TextRecognizeModel) || (dialogController2 instanceof CommonRecognizeModel) || (dialogController2 instanceof CardRecognizeModel) || (dialogController2 instanceof ScanRecognizeModel))) {
                            VisionLog.debug("LiveRecognizeFragment", "TextRecognizeModel /CommonRecognizeModel /CardRecognizeModel setFrameStrategy GET - freeze ");
                            liveRecognizeFragment.setStrategy(FragmentRegistry.STRATEGY_MODE_GET);
                        }
                    }
                    // When ExitChecker.enabled is set and the chat session's face record reports
                    // isFaceRecord() 0, the state becomes updateRecognizeState(false, false, 3). A
                    // missing presenter, session or record skips this step.
                    if (ExitChecker.enabled) {
                        LiveRecognizePresenter openQaPresenter = (LiveRecognizePresenter) liveRecognizeFragment.getPresenter2();
                        if (openQaPresenter != null) {
                            openQaPresenter.getChatModel();
                            ChatManager chatSession = LiveChatListener.chatSession;
                            if (chatSession != null) {
                                GptFaceRecord faceRecord = chatSession.faceRecord;
                                if (faceRecord != null && faceRecord.isFaceRecord() == 0) {
                                    LiveRecognizeFragment.updateRecognizeState(liveRecognizeFragment, false, false, 3);
                                }
                            }
                        }
                    }
                    RecognizePresenter recognizePresenter = (LiveRecognizePresenter) liveRecognizeFragment.getPresenter2();
                    if (recognizePresenter != null) {
                        // Kind 2 reads initialized: once it is set, getting the network back no
                        // longer calls setEnabled(false) on the model.
                        recognizePresenter.initialized = true;
                    }
                    IDialog dialogController3 = liveRecognizeFragment.currentModel;
                    if (dialogController3 != null) {
                        dialogController3.setFrozen(true);
                    }
                    liveRecognizeFragment.firstTimeSendFrozen = false;
                    LiveRecognizePresenter historyPresenter = (LiveRecognizePresenter) liveRecognizeFragment.getPresenter2();
                    if (historyPresenter != null) {
                        historyPresenter.getChatModel();
                        // This clear checks chatSession for null, like the face-record
                        // checks above.
                        ChatManager historySession = LiveChatListener.chatSession;
                        if (historySession != null) {
                            historySession.getMessageStore().messages.clear();
                        }
                    }
                    // The four jobs run on three dispatchers: main for the freeze view and for
                    // presenting, IO for the copy, and Default for stopping the model. Their order
                    // relative to each other is left to those dispatchers.
                    BuildersKt.launch(liveRecognizeFragment, mainDispatcher, CoroutineStart.DEFAULT, new ShowFreezeViewCoroutine(liveRecognizeFragment, null));
                    liveRecognizeFragment.captureState = 1;
                    BuildersKt.launch(liveRecognizeFragment, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CopyBitmapToPresenterCoroutine(liveRecognizeFragment, null));
                    // PresentBitmapJob and StopModelJob read frozenBitmap and currentModel when
                    // they run, not when they are launched, so changing those fields after this
                    // point changes what they act on.
                    BuildersKt.launch(liveRecognizeFragment, mainDispatcher, CoroutineStart.DEFAULT, new PresentBitmapJob(liveRecognizeFragment, null));
                    CameraController cameraController = liveRecognizeFragment.cameraController;
                    if (cameraController != null) {
                        cameraController.setTorch(false);
                    }
                    BuildersKt.launch(liveRecognizeFragment, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new StopModelJob(liveRecognizeFragment, null));
                    LiveRecognizePresenter statusPresenter = (LiveRecognizePresenter) liveRecognizeFragment.getPresenter2();
                    if (statusPresenter != null) {
                        statusPresenter.getChatModel();
                        ChatManager chatSession2 = LiveChatListener.chatSession;
                        if (chatSession2 != null) {
                            GptFaceRecord faceRecord2 = chatSession2.faceRecord;
                            // The face-record check is made again here rather than reused from
                            // above, so this step runs even when ExitChecker.enabled is false.
                            if (faceRecord2 != null && faceRecord2.isFaceRecord() == 0) {
                                liveRecognizeFragment.updateChatStatus(ChatStatus.Recording, -1);
                            }
                        }
                    }
                    IdGenerator.reportSubDefault(1, "");
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                // This kind is reached as the result callback after the Wi-Fi settings screen
                // opened by LiveDialogClickListener kind 2.
                IDialog dialogController4 = this.fragment.currentModel;
                if (dialogController4 != null) {
                    dialogController4.setEnabled(false);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                Boolean bool = (Boolean) obj;
                // speakingEnabled always takes the latest Boolean, even on the first emission,
                // which is otherwise ignored.
                this.fragment.speakingEnabled = bool.booleanValue();
                // enabled marks the first emission after observing starts. That emission is only
                // logged and the flag is cleared, so every later value goes to the else branch.
                if (this.fragment.enabled) {
                    VisionLog.debug("LiveRecognizeFragment", "lifecycle observe, first time should be ignored");
                    this.fragment.enabled = false;
                } else {
                    VisionLog.debug("LiveRecognizeFragment", "network changed");
                    // Both branches act only while the fragment is visible. An invisible fragment
                    // just records speakingEnabled.
                    if (bool.booleanValue() && this.fragment.isVisible()) {
                        Dialog noNetworkDialog = this.fragment.dialog;
                        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
                            VisionLog.debug("LiveRecognizeFragment", "network connect, dismiss no network dialog");
                            this.fragment.dialog.dismiss();
                        }
                        Dialog mobileDialog = this.fragment.mMobileDialog;
                        // mMobileDialog is dismissed only when the active network has Wi-Fi
                        // transport. On a connection without Wi-Fi it stays up.
                        if (mobileDialog != null && mobileDialog.isShowing()) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) l1_2.k(CommonApplication.Companion, ConnectivityManager.class);
                            if (connectivityManager != null) {
                                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                                // transport 1 is Wi-Fi
                                if (networkCapabilities != null && networkCapabilities.hasTransport(1)) {
                                    this.fragment.mMobileDialog.dismiss();
                                }
                            }
                        }
                        RecognizePresenter networkPresenter = (LiveRecognizePresenter) this.fragment.getPresenter2();
                        // Before the first freeze has set initialized, reconnecting calls
                        // setEnabled(false) on the model. After that, this step is skipped.
                        if (networkPresenter != null && !networkPresenter.initialized) {
                            IDialog dialogController5 = this.fragment.currentModel;
                            if (dialogController5 != null) {
                                dialogController5.setEnabled(false);
                            }
                        }
                    } else if (!bool.booleanValue() && this.fragment.isVisible()) {
                        LiveRecognizePresenter pausePresenter = (LiveRecognizePresenter) this.fragment.getPresenter2();
                        if (pausePresenter != null) {
                            // When the network is lost while the fragment is visible, the
                            // presenter is paused through clickPause(false) and the chat status
                            // changes to Exception with 1.
                            pausePresenter.clickPause(false);
                            pausePresenter.changeChatStatus(ChatStatus.Exception, 1);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                // obj must be a FragmentActivity. fragment.dialog is assigned before show so that
                // kind 2 can find and dismiss it later. Its buttons use LiveDialogClickListener
                // kind 2, which opens Wi-Fi settings, and kind 3, which falls to the default
                // branch.
                androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity) obj;
                (this.fragment.dialog = DialogFactory.createNetworkDialog(activity,
                        new LiveDialogClickListener(this.fragment, 2),
                        new LiveDialogClickListener(this.fragment, 3))).show();
                IDialog dialogController6 = this.fragment.currentModel;
                if (dialogController6 != null) {
                    dialogController6.addDialog(this.fragment.dialog);
                }
                this.fragment.dialog.setOnDismissListener(new DialogDismissListener(this.fragment, 2));
                ReflectionUtils.enabled = true;
                return kotlin.Unit.INSTANCE;
        }
    }
}
