package app.lorvorix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.evmevik.camera.mvp.MPresenter;
import com.vivo.evmevik.common.InputVoiceAnimView;
import com.vivo.evmevik.common.utils.NetworkChange;
import com.vivo.evmevik.common.widget.drawview.FaceDrawView;
import com.vivo.evmevik.recognize.R;
import com.vivo.evmevik.recognize.live_qa.LiveRecognizePresenter;

import app.camera.base.CameraActivity;
import app.camera.base.CameraView;
import app.camera2.FragmentRegistry;
import app.camera2.ObserverWrapper;
import app.camera2.RecognizeLambda;
import app.chat.PermissionResultHandler;
import app.collection.CollectionUtils;
import app.dialog.CustomDialogBuilder;
import app.dialog.FlagCheckedListener;
import app.launcher.CoroutineLauncher;
import app.monitor.ExitChecker;
import app.recognize.RecognizeView;
import app.recognize.RecognizeViewModel;
import app.thread.MainThreadPoster;
import app.util.FeedbackUtils;
import app.util.PreviewState;
import app.util.ResourceUtils;
import app.util.VisionLog;
import app.model.IDialog;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;
import permission.PermissionResultCallback;
import utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Live Q&A on the camera view (route /module_recognize/LiveRecognizeFragment): the user opens a
 * spoken chat about what the camera sees, can freeze a frame to ask about it, and gets the answers
 * spoken and shown. The chat itself runs in LiveRecognizePresenter; this screen holds the views the
 * presenter's status changes drive and the freeze / preview switch.
 */
@Route(path = "/module_recognize/LiveRecognizeFragment")
public final class LiveRecognizeFragment extends CameraActivity<LiveRecognizePresenter, RecognizeView, RecognizeViewModel>
        implements RecognizeView, View.OnClickListener {

    /** Read by the callbacks as the fragment's initial state; never changes. */
    public static final int DEFAULT_STATE = 0;

    /** Capture state: 0 while the preview runs, 1 while a frame is frozen. */
    public int captureState;
    /** Lens facing at the last freeze (1 is the back camera), which decides the frame's rotation. */
    public int previewMode = 1;
    /** Position of the selected recognition model; 0 is the general recognition model. */
    public int currentPosition;
    public IDialog currentModel;
    public Bitmap frozenBitmap;
    public boolean firstTimeSendFrozen = true;
    /** Last network state reported by the network observer. */
    public boolean speakingEnabled;
    /** True until the network observer's first emission, which comes from its registration. */
    public boolean enabled = true;
    /** Set by a login returning to this screen; the next queued resume is consumed once. */
    public boolean savedFlag;
    /** Set when live QA is opened, so the first listening state shows the question hint. */
    public boolean qaSwitchFlag;
    /** Set when turning on cloud description required a login first. */
    public boolean openAndJumpToLogin;

    /** The no-network dialog. */
    public Dialog dialog;
    /** The mobile-data reminder dialog. */
    public Dialog mMobileDialog;
    public Dialog cloudModelDialog;

    public LottieAnimationView chatButton;
    public View freezeButton;
    public View previewButton;
    public View flipButton;
    public View switchTextButton;
    public View shareButton;
    public View saveButton;
    public View clickOperationLayout;
    public View modelSelectLayout;
    public View mModelSelectTipsLayout;
    public ImageView showImageView;
    public TextView errorTipsView;
    public TextView clickTipsView;
    public InputVoiceAnimView recordAnimView;
    public InputVoiceAnimView speakAnimView;
    public FaceDrawView mFaceDrawView;

    /** Shutter sound played when a frame freezes. */
    public final Lazy freezeCameraAudioPlayer = LazyKt.lazy(() -> {
        android.content.Context context = getContext();
        return context == null ? null : MediaPlayer.create(context, R.raw.cm_takephoto);
    });

    /** Permission a save of the frozen frame needs (its handler names the first when denied). */
    public final ArrayList requiredPermissions;
    public final PermissionResultHandler permissionSaveRes;
    public ActivityResultLauncher permissionLauncher;

    public LiveRecognizeFragment() {
        requiredPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? (ArrayList) CollectionUtils.toList(new String[]{Manifest.permission.READ_MEDIA_IMAGES})
                : (ArrayList) CollectionUtils.toList(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permissionSaveRes = new PermissionResultHandler(8, this);
    }

    /** Bottom padding of a tip view, in dp: larger while the frozen image and its actions show. */
    public static void applyPadding(LiveRecognizeFragment fragment, int dp, TextView view) {
        if (view == null) {
            return;
        }
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.getResources().getDisplayMetrics());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), px);
    }

    /** Share and save act on the frozen frame, so they show only while one is frozen. */
    public static void setShareSaveVisible(LiveRecognizeFragment fragment, boolean visible) {
        FeedbackUtils.setViewVisible(fragment.shareButton, visible, false);
        FeedbackUtils.setViewVisible(fragment.saveButton, visible, false);
    }

    /** A failed send is retried through the network-checked entry of the chat action. */
    public static void postRetryAction(LiveRecognizeFragment fragment) {
        MainThreadPoster.post(() -> new RecognizeActionRunner(fragment, 2).invoke());
    }

    /** Static form with Kotlin's default mask: bit 0 drops freeze, bit 1 drops speak (both false). */
    public static void updateRecognizeState(LiveRecognizeFragment fragment, boolean freeze, boolean speak, int mask) {
        fragment.updateRecognizeState((mask & 1) == 0 && freeze, (mask & 2) == 0 && speak);
    }

    /**
     * Shows whether recognition of the frozen frame runs: with no face record the live chat
     * listens on the frame instead, so the freeze button gives way to preview.
     */
    public final void updateRecognizeState(boolean freeze, boolean speak) {
        FeedbackUtils.setViewVisible(freezeButton, freeze, false);
        FeedbackUtils.setViewVisible(previewButton, !freeze, false);
        if (speak) {
            FeedbackUtils.setViewVisible(speakAnimView, true, false);
        }
    }

    /** Runs an action that needs the hosting activity; without one nothing happens. */
    public final void runAction(Function1 action) {
        Activity activity = getActivity();
        if (activity != null) {
            action.invoke(activity);
        }
    }

    /** Opens live QA when it is closed and closes it when it is open. */
    public final void toggleQa() {
        LiveRecognizePresenter presenter = getPresenter();
        if (ExitChecker.enabled) {
            ExitChecker.enabled = false;
            if (presenter != null) {
                presenter.closeQa(getLifecycle());
            }
        } else {
            ExitChecker.enabled = true;
            qaSwitchFlag = true;
            if (presenter != null) {
                LiveChatListener.resumeModel(presenter.getChatModel(), "LiveRecognizeModel");
                presenter.initChat();
            }
        }
        refreshQaIcon();
    }

    /** Resumes the chat after a login came back to this screen. */
    public final void setModelResume() {
        LiveRecognizePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.resume(false);
        }
    }

    /** After a logout the open chat is closed: it can't go on without the account. */
    public final void resetStatus() {
        if (ExitChecker.enabled) {
            ExitChecker.enabled = false;
            LiveRecognizePresenter presenter = getPresenter();
            if (presenter != null) {
                presenter.release(false);
            }
        }
        refreshQaIcon();
    }

    public final void refreshQaIcon() {
        if (chatButton != null) {
            chatButton.setSelected(ExitChecker.enabled);
        }
    }

    public final void showConnecting() {
        refreshQaIcon();
        updateMicrophone(false, false);
        FeedbackUtils.setViewVisible(errorTipsView, false, false);
        FeedbackUtils.setViewVisible(clickTipsView, true, false);
        if (clickTipsView != null) {
            clickTipsView.setText(ResourceUtils.getString(R.string.cm_chat_connecting));
        }
    }

    /** The speak animation shows while the answer is spoken; the record one while listening. */
    public final void updateMicrophone(boolean speaking, boolean showSpeaking) {
        FeedbackUtils.setViewVisible(speakAnimView, speaking && showSpeaking, false);
        if (!speaking && recordAnimView != null) {
            recordAnimView.updateVolume(0);
        }
    }

    /** Each status change of the chat redraws the controls on the main thread. */
    public final void updateChatStatus(ChatStatus status, int errorCode) {
        MainThreadPoster.post(() -> new StateViewUpdater(status, this, errorCode).invoke());
    }

    /** The network state the observer last reported; recording starts only while it holds. */
    public final boolean isNetworkConnecting() {
        return speakingEnabled;
    }

    public final void closePage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public final void onSpeakInterrupted() {
        updateChatStatus(ChatStatus.Recording, -1);
    }

    public final void setFaceViewVisible(boolean visible) {
        FeedbackUtils.setViewVisible(mFaceDrawView, visible, false);
    }

    /**
     * Offers the cloud-side description model update; the answer and the "don't remind" box reach
     * FragmentCallbacks.onChecked when the dialog closes.
     */
    public final void showCloudModelUpdateDialog(Activity activity) {
        VisionLog.debug("LiveRecognizeFragment", "showCloudModelUpdateDialog");
        if (cloudModelDialog != null && cloudModelDialog.isShowing()) {
            return;
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(activity, -2);
        builder.setTitleText(ResourceUtils.getString(R.string.cm_cloud_model_update_title));
        builder.setContentMessage(ResourceUtils.getString(R.string.cm_cloud_model_update_content));
        builder.addCheckBox(ResourceUtils.getString(R.string.cm_not_remind_any_more));
        CompoundButton checkBox = builder.loadingContainer.textColorAttr;
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new FlagCheckedListener(builder, null));
        }
        builder.setPositiveButtonText(ResourceUtils.getString(R.string.cm_cloud_model_update_open), null);
        builder.setNegativeButtonText(ResourceUtils.getString(R.string.cm_cancel), null);
        builder.setCheckCallback(new FragmentCallbacks(this));
        cloudModelDialog = builder.create();
        cloudModelDialog.show();
    }

    /** Leaves the frozen frame and brings the live preview and its controls back. */
    public final void unFreeze() {
        if (captureState != 1) {
            return;
        }
        captureState = 0;
        frozenBitmap = null;
        if (currentModel != null) {
            currentModel.setFrozen(false);
        }
        setStrategy(FragmentRegistry.STRATEGY_MODE_PUSH);
        CoroutineLauncher.launch(this, Dispatchers.getMain(), new ResetPreviewCoroutine(this, null), 2);
        CoroutineLauncher.launch(this, Dispatchers.getMain(), new FocusFreezeCoroutine(this, null), 2);
    }

    private void freeze() {
        if (captureState == 1) {
            VisionLog.info("LiveRecognizeFragment", "freeze return: already frozen");
            return;
        }
        previewMode = PreviewState.facing;
        captureFreeze(new LiveRecognizeCallback(this, 0));
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_freeze) {
            freeze();
        } else if (id == R.id.btn_preview) {
            unFreeze();
        } else if (id == R.id.btn_chat || id == R.id.llClickOperation) {
            new RecognizeActionRunner(this, 2).invoke();
        } else if (id == R.id.btnShareImage || id == R.id.btnSaveImage) {
            if (permissionLauncher != null) {
                permissionLauncher.launch(requiredPermissions.toArray(new String[0]));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before the fragment is created, as result registration requires.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(permissionSaveRes, 1));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recognize_fragment_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatButton = view.findViewById(R.id.btn_chat);
        freezeButton = view.findViewById(R.id.btn_freeze);
        previewButton = view.findViewById(R.id.btn_preview);
        flipButton = view.findViewById(R.id.flip);
        switchTextButton = view.findViewById(R.id.btnSwitchText);
        shareButton = view.findViewById(R.id.btnShareImage);
        saveButton = view.findViewById(R.id.btnSaveImage);
        clickOperationLayout = view.findViewById(R.id.llClickOperation);
        modelSelectLayout = view.findViewById(R.id.fly_container);
        mModelSelectTipsLayout = view.findViewById(R.id.tips_layout);
        showImageView = view.findViewById(R.id.iv_show);
        errorTipsView = view.findViewById(R.id.tvErrorTips);
        clickTipsView = view.findViewById(R.id.tvClickTips);
        recordAnimView = view.findViewById(R.id.recordAnimView);
        speakAnimView = view.findViewById(R.id.speckAnimView);
        mFaceDrawView = view.findViewById(R.id.face_container);
        for (View button : new View[]{chatButton, freezeButton, previewButton, clickOperationLayout, shareButton, saveButton}) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        setShareSaveVisible(this, false);
        refreshQaIcon();
        new NetworkChange(requireContext(), getLifecycle()).networkStateLiveData.observe(getViewLifecycleOwner(), new ObserverWrapper(new LiveRecognizeCallback(this, 2), 1));
    }

    @Override
    public void onDestroy() {
        Object player = freezeCameraAudioPlayer.isInitialized() ? freezeCameraAudioPlayer.getValue() : null;
        if (player != null) {
            ((MediaPlayer) player).release();
        }
        super.onDestroy();
    }

    @Override
    public Utils createModel() {
        LiveChatListener model = new LiveChatListener();
        model.presenter = getPresenter();
        return model;
    }

    @Override
    public CameraView createView() {
        return this;
    }

    @Override
    public MPresenter createPresenter() {
        return new LiveRecognizePresenter();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isFrozen() {
        return captureState == 1;
    }

    @Override
    public void showProgress() {
        updateChatStatus(ChatStatus.Thinking, -1);
    }

    @Override
    public void hideProgress() {
        FeedbackUtils.setViewVisible(speakAnimView, false, false);
    }

    @Override
    public void updateList(ArrayList faces) {
    }

    @Override
    public void setCallback(RecognizeLambda callback) {
    }

    @Override
    public void showResult(PresenterTask task) {
    }

    @Override
    public void clearResult() {
        if (clickTipsView != null) {
            clickTipsView.setText(null);
        }
    }

    @Override
    public void showResultText(String text, boolean append) {
        FeedbackUtils.setViewVisible(clickTipsView, true, false);
        if (clickTipsView != null) {
            clickTipsView.setText(append ? clickTipsView.getText() + text : text);
        }
    }

    @Override
    public void onCameraOpen() {
    }

    @Override
    public void refreshView() {
        refreshQaIcon();
    }

    @Override
    public List recognizeBitmap(Bitmap bitmap) {
        return null;
    }

    @Override
    public void hideCamera() {
        FeedbackUtils.setViewVisible(speakAnimView, false, false);
    }

    /** The presenter calls this on each speech step; the status redraw follows it. */
    @Override
    public void showCamera() {
        if (freezeButton != null) {
            freezeButton.setEnabled(true);
        }
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void selectModel(int position) {
        currentPosition = position;
    }

    @Override
    public void showModel(ChatStatus chatStatus, int type) {
        updateChatStatus(chatStatus, type);
    }

    @Override
    public void releaseCamera() {
    }

    @Override
    public boolean isCameraReady() {
        return cameraController != null;
    }

    @Override
    public void startScan() {
    }

    @Override
    public void resumeScan() {
        if (freezeButton != null) {
            freezeButton.setEnabled(true);
        }
    }

    @Override
    public void pauseScan() {
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void resetState() {
        unFreeze();
    }

    @Override
    public Integer getCurrentModel() {
        return currentPosition;
    }

    @Override
    public String getSelectedName() {
        return null;
    }
}
