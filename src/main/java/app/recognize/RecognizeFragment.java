/*
 * Runs a camera screen where the user picks a recognition model (general, text, barcode or card)
 * from a slide selector, and it can freeze a captured picture and go back to live preview.
 * switchModel builds the model for an index, gives it the current AbilityProcessor and activity,
 * inflates its layout into mFlyContainer and starts it. After that, onFrameDelivered hands each
 * delivered frame to mCurModel. mState switches between STATE_CAPTURE and STATE_FREEZE: the freeze
 * button calls captureFreeze, and unFreeze (from the preview button, a model switch, a fold change
 * or losing the camera) restores the buttons, recycles mBitmap and restarts the model. initViews
 * must run before switchModel, and it runs again with isReset true whenever the fold state
 * changes.
 */
package app.recognize;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.evmevik.camera.mvp.MPresenter;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.widget.drawview.FaceDrawView;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.recognize.R;
import com.vivo.evmevik.recognize.mvp.ModelSelectLayout;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import androidx.activity.result.contract.ActivityResultContracts;
import ambient.effect.AppUpgradeHandler;
import app.camera.TrackCache;
import app.camera.base.CameraActivity;
import app.camera.base.CameraView;
import app.camera2.CameraController;
import app.camera2.CameraFragment;
import app.camera2.RecognizeLambda;
import app.camera2.FragmentRegistry;
import app.card.recognize.CardRecognizeModel;
import app.chat.PermissionResultHandler;
import app.chat.presenter.ItemClickHandler;
import app.collection.CollectionUtils;
import app.compat.StringLogHelper;
import app.detect.DetectState;
import app.event.IdGenerator;
import facedetect.IndexedOwner;
import app.launcher.CoroutineLauncher;
import kotlin.collections.EmptyList;
import app.lorvorix.ChatStatus;
import app.lorvorix.IndexedTarget;
import app.lorvorix.PresenterTask;
import app.model.IDialog;
import app.ocr.flow.TextRecognizeModel;
import app.popup.DropDownListItem;
import app.popup.VListPopupWindow;
import app.processor.CommonRecognizeModel;
import app.scan4.ScanRecognizeModel;
import proxy.CoroutineHelper;
import app.text.StringUtils;
import app.tts.AbilityCallback;
import app.tts.AbilityProcessor;
import app.ui.AppContext;
import app.ui.StreamState;
import app.util.AccessibilityUtils;
import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;
import dialog.VDialog;
import modeldownload.ModelDownloadController;
import permission.PermissionResultCallback;
import recognize.callback.VoidCallback;
import utils.Utils;

import kotlinx.coroutines.Dispatchers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the screen under this path with ARouter, so navigation code can look it up by path
 * instead of by class.
 */
@Route(path = "/module_recognize/RecognizeFragment")
public final class RecognizeFragment extends CameraActivity<RecognizePresenter, RecognizeView, RecognizeViewModel>
        implements RecognizeView, AbilityCallback, VoidCallback, ModelSelectListener, View.OnClickListener {
    public static final int DEFAULT_ZERO;

    /**
     * mState holds one of these two values. unFreeze always leaves it at STATE_CAPTURE, and the
     * freeze button is ignored while it is STATE_FREEZE.
     */
    private static final int STATE_CAPTURE = 0;
    private static final int STATE_FREEZE = 1;

    public AppCompatImageButton mBtnMore;
    public ImageView mIvShow;
    public FaceDrawView mFaceDrawView;
    public VDialog dialog;
    // The "saving the picture" dialog the menu's save shows; run() dismisses it once saved.
    public VDialog savingDialog;
    public VListPopupWindow mPopWindows;
    /**
     * Time of the last accepted freeze click, used for the 600 ms double-click guard in onClick.
     */
    public long mLastFreezeClickTime;
    /**
     * Time of the last accepted preview click, checked against its own 600 ms window, separate
     * from the freeze button's.
     */
    public long mLastPreviewClickTime;
    /**
     * Set in onCreate; stays null when registerForActivityResult throws.
     */
    public ActivityResultLauncher permissionLauncher;
    public boolean isSelect;
    public ModelSelectLayout mFlyContainer;
    public FrameLayout mFoldFunctionBg;
    public AbilityProcessor abilityProcessor;
    /**
     * Flipped to true by the first attachActivity call with a non-null activity; later calls see
     * it and return.
     */
    public boolean isFirstLoad;
    public boolean mClickingJump;
    public int mMode;
    /**
     * Fold state the current views were built for; onConfigurationChanged rebuilds the views only
     * when the device's fold state no longer matches it.
     */
    public boolean isFoldState;
    /**
     * The model made by the last switchModel, or null when the index was unknown or there was no
     * presenter; frames, pause, resume and configuration changes are forwarded to it.
     */
    public IDialog mCurModel;
    public int mState;
    /**
     * The frozen picture. The chat button refuses to act while it is null, and unFreeze recycles
     * it before clearing the reference.
     */
    public Bitmap mBitmap;
    public ViewGroup mClyCaptureOperator;
    public ViewGroup mClyFreeze;
    public AppCompatImageButton mBtnFreeze;
    public AppCompatImageButton mBtnPreview;
    public AppCompatImageButton mBtnOther;
    public final boolean captureWhenResume;
    /**
     * Starts at -1 so that the first switchModel(0) from onViewCreated is not skipped by the
     * same-index check.
     */
    public int mSelectIndex;
    /**
     * True only for the text (1) and card (3) models; switchModel recomputes it and
     * checkCaptureEnable returns it.
     */
    public volatile boolean openGudieCamera;
    /**
     * Permission set for saving pictures, chosen once per instance by SDK level.
     */
    public final ArrayList permission;
    /**
     * Handler that onCreate wires into the permission launcher's result callback.
     */
    public final PermissionResultHandler permissionSaveRes;
    public final IndexedTarget mCameraCallback;
    /**
     * Listener given to the AbilityProcessor in prepareVisualColorRawVideoData.
     */
    public final IndexedOwner cardCallback;

    static {
        DEFAULT_ZERO = 0;
    }

    public RecognizeFragment() {
        captureWhenResume = true;
        mSelectIndex = -1;
        openGudieCamera = true;
        // On Android 13 (TIRAMISU) and later the media-images read permission is requested; on
        // older versions, write access to external storage.
        permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? (ArrayList) CollectionUtils.toList(new String[]{Manifest.permission.READ_MEDIA_IMAGES})
                : (ArrayList) CollectionUtils.toList(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permissionSaveRes = new PermissionResultHandler(9, this);
        mCameraCallback = new IndexedTarget(this, 1);
        cardCallback = new IndexedOwner(this, 2);
    }

    /**
     * Leaves the frozen picture and returns to live preview. It can be called from any state: the
     * presenter's freeze flag is always cleared, but the UI and model are reset only when the
     * screen is actually frozen.
     */
    public static void unFreeze(final RecognizeFragment recognizeFragment) {
        VisionLog.debug("RecognizeFragment", "unFreeze");
        final RecognizePresenter mPresenter = recognizeFragment.getPresenter();
        if (mPresenter != null) {
            mPresenter.isFreeze = false;
        }
        // Returns early in capture state, so repeated calls (for example from switchModel and
        // onConfigurationChanged) do not restart the model or announce a cancelled freeze again.
        if (recognizeFragment.mState == STATE_CAPTURE) {
            VisionLog.info("RecognizeFragment", "unFreeze return: state is STATE_CAPTURE");
            return;
        }
        if (recognizeFragment.mFlyContainer != null) {
            recognizeFragment.mFlyContainer.setClickable(true);
        }
        if (recognizeFragment.mBtnMore != null) {
            recognizeFragment.mBtnMore.setAlpha(1.0f);
        }
        if (recognizeFragment.mBtnMore != null) {
            recognizeFragment.mBtnMore.setEnabled(true);
        }
        if (recognizeFragment.mBtnOther != null) {
            recognizeFragment.mBtnOther.setEnabled(true);
        }
        if (recognizeFragment.mBtnPreview != null) {
            recognizeFragment.mBtnPreview.setEnabled(false);
        }
        final RecognizePresenter mPresenter2 = recognizeFragment.getPresenter();
        if (mPresenter2 != null) {
            mPresenter2.clearSavedPictures();
        }
        if (recognizeFragment.mIvShow != null) {
            recognizeFragment.mIvShow.setVisibility(View.GONE);
        }
        if (recognizeFragment.mFaceDrawView != null) {
            recognizeFragment.mFaceDrawView.setVisibility(View.GONE);
        }
        // The bitmap is recycled before its reference is dropped, and that reference is set to
        // null, so the chat button's null check now blocks jumps with a recycled picture.
        BitmapUtils.recycleBitmap(recognizeFragment.mBitmap);
        recognizeFragment.mBitmap = null;
        recognizeFragment.mState = STATE_CAPTURE;
        recognizeFragment.onUnFreeze();
        // The model is stopped, the push strategy is set, and then it is started again, so it
        // restarts under that strategy.
        final IDialog curModel = recognizeFragment.mCurModel;
        if (curModel != null) {
            curModel.stop();
            recognizeFragment.setStrategy(FragmentRegistry.STRATEGY_MODE_PUSH);
            curModel.start();
        }
        // In live preview the freeze controls are shown and the frozen-picture controls are
        // hidden.
        if (recognizeFragment.mClyFreeze != null) {
            recognizeFragment.mClyFreeze.setVisibility(View.VISIBLE);
        }
        if (recognizeFragment.mClyCaptureOperator != null) {
            recognizeFragment.mClyCaptureOperator.setVisibility(View.GONE);
        }
        if (recognizeFragment.mBtnPreview != null) {
            recognizeFragment.mBtnPreview.setEnabled(true);
        }
        // Accessibility focus moves to the model container, and the preview button announces that
        // the freeze was cancelled.
        AccessibilityUtils.sendFocusEvent(recognizeFragment.mFlyContainer);
        if (recognizeFragment.mBtnPreview != null) {
            final AppCompatImageButton mBtnPreview = recognizeFragment.mBtnPreview;
            final int cm_tts_freeze_cancelled = com.vivo.evmevik.common.R.string.cm_tts_freeze_cancelled;
            String string = AppContext.getApplication().getResources().getString(cm_tts_freeze_cancelled);
            mBtnPreview.announceForAccessibility((CharSequence) string);
        }
        // Reports sub-event 2 for unfreezing; the freeze button reports sub-event 1.
        IdGenerator.reportSubDefault(2, "");
    }

    @Override
    public final void showProgress() {
    }

    @Override
    public final void hideProgress() {
    }

    @Override
    public final void showResultText(final String text, final boolean z) {
    }

    @Override
    public final void showModel(final ChatStatus chatStatus, final int n) {
    }

    @Override
    public final List recognizeBitmap(final Bitmap image) {
        final AbilityProcessor abilityProcessor = this.abilityProcessor;
        return (abilityProcessor != null) ? abilityProcessor.detect(image) : null;
    }

    @Override
    public final Integer getCurrentModel() {
        final CameraController cameraOperator = this.cameraController;
        if (cameraOperator != null) {
            final CameraFragment fragment = cameraOperator.fragment;
            if (fragment != null) {
                final View surfaceView = fragment.surfaceView;
                return surfaceView.getWidth();
            }
        }
        return null;
    }

    @Override
    public final void run() {
        if (this.mBtnMore != null) {
            this.mBtnMore.setAlpha(1.0f);
        }
        CoroutineLauncher.launch(this, Dispatchers.getMain(), new VoidCallbackSuspend(this, null), 2);
        if (this.mBtnMore != null) {
            this.mBtnMore.setEnabled(true);
        }
    }

    @Override
    public final void attachActivity(final MainActivity activity) {
        if (activity == null) {
            return;
        }
        if (isFirstLoad) {
            return;
        }
        isFirstLoad = true;
    }

    @Override
    public final Utils createModel() {
        return new RecognizeViewModel();
    }

    @Override
    public final CameraView createView() {
        return this;
    }

    @Override
    public final MPresenter createPresenter() {
        return new RecognizePresenter();
    }

    public final boolean checkCaptureEnable() {
        return openGudieCamera;
    }

    @Override
    public final ArrayList getIndexList() {
        return CollectionUtils.toArrayList(new Integer[] { 0, 1, 2, 3, 4, 5 });
    }

    @Override
    public final void onFrameDelivered(final StreamState streamState) {
        final IDialog curModel = mCurModel;
        if (curModel != null) {
            curModel.onFrame(streamState);
        }
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final void updateVisibility(final int state) {
        visibility = state;
        final RecognizePresenter mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.setCam(state);
        }
        // When the screen becomes invisible, the presenter stops recognizing and the processor
        // reference is dropped. Until prepareVisualColorRawVideoData supplies a new one,
        // recognizeBitmap returns null and onPause has nothing to pause.
        if (state == View.INVISIBLE) {
            final List items = EmptyList.INSTANCE;
            setRecognitionIdle();
            abilityProcessor = null;
            final ConcurrentHashMap trackCache = TrackCache.trackCache;
            // An empty list is passed, so no entries are kept as live.
            EvmeVikHelper.removeStaleEntries(items);
            // The emptied track drawing is redrawn on the main thread.
            this.runInBackground(this::clearTrackResults);
        }
        else {
            // The selected model stays; before any selection (-1) none is made here, as
            // onViewCreated selects the default once the views exist.
            switchModel(mSelectIndex);
        }
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final void setCallback(final RecognizeLambda mVisionFocalCheckListener) {
    }

    @Override
    public final void releaseCamera() {
        CoroutineLauncher.launch(this, Dispatchers.getMain(), new StopCameraCoroutine(this, null), 2);
    }

    @Override
    public final void setCameraOperator(final CameraController cameraOperator) {
        if (cameraOperator == null && mState == STATE_FREEZE) {
            unFreeze(this);
        }
        cameraController = cameraOperator;
    }

    @Override
    public final void showResult(final PresenterTask task) {
    }

    @Override
    public final void prepareVisualColorRawVideoData(final AbilityProcessor abilityProcessor) {
        this.abilityProcessor = abilityProcessor;
        CoroutineLauncher.launch(this, Dispatchers.getIO(), new ResetStateSuspend(this, null), 2);
        final AbilityProcessor processor = this.abilityProcessor;
        if (processor != null) {
            final DetectState detectState = processor.detector;
            detectState.initialized = true;
            detectState.lastResult = null;
            detectState.setMode(103);
        }
        final AbilityProcessor processor2 = this.abilityProcessor;
        if (processor2 != null) {
            processor2.setTrackEnabled(false);
        }
        final AbilityProcessor processor3 = this.abilityProcessor;
        if (processor3 != null) {
            processor3.setAbilityListener(cardCallback);
        }
    }

    @Override
    public final String getSelectedName() {
        return "";
    }

    @Override
    public final boolean supportsRecognition() {
        return mSelectIndex == 0;
    }

    @Override
    public final void showCamera() {
    }

    @Override
    public final void updateList(final ArrayList faces) {
        VisionLog.debug("RecognizeFragment", "update face mutableList.size = " + faces.size());
        if (faces.size() >= 1) {
            if (mFaceDrawView != null) {
                mFaceDrawView.setVisibility(View.VISIBLE);
            }
            if (mFaceDrawView != null) {
                mFaceDrawView.setFaces(faces, true);
            }
        } else {
            if (mFaceDrawView != null) {
                mFaceDrawView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void selectModel(final int code) {
    }

    /**
     * Builds the function area for the current fold state. It runs once from onViewCreated with
     * isReset false, and again from onConfigurationChanged with isReset true, when the slot count
     * and touch mode are not set again.
     */
    public final void initViews(final View view, final boolean isReset) {
        // The container is emptied before inflating, so a rebuild replaces the old function layout
        // instead of stacking a second one.
        final ViewGroup functionContainer = (FrameLayout) view.findViewById(R.id.fly_function_container);
        if (functionContainer != null) {
            functionContainer.removeAllViews();
        }
        // The folded state gets its own function layout variant, and further down the fold
        // background is shown only in that state.
        if (ScreenUtils.isFoldedState()) {
            getLayoutInflater().inflate(R.layout.function_layout_fold, functionContainer);
        }
        else {
            getLayoutInflater().inflate(R.layout.function_layout, functionContainer);
        }
        EvmeVikHelper.setNightMode(0, view);
        this.mFlyContainer = (ModelSelectLayout) view.findViewById(R.id.fly_container);
        this.mFoldFunctionBg = (FrameLayout) view.findViewById(R.id.fold_function_bg);
        if (!isReset) {
            if (this.mFlyContainer != null) {
                this.mFlyContainer.maxSlideSlots = 4;
                this.mFlyContainer.touchMode = 0;
            }
        }
        if (this.mFlyContainer != null) {
            this.mFlyContainer.setOnSlideSelectChangeListener(this);
        }
        this.mClyCaptureOperator = (ViewGroup) view.findViewById(R.id.cly_capture_operator);
        this.mClyFreeze = (ViewGroup) view.findViewById(R.id.cly_freeze);
        EvmeVikHelper.setNightMode(0, this.mBtnFreeze = (AppCompatImageButton) view.findViewById(R.id.btn_freeze));
        EvmeVikHelper.setNightMode(0, this.mBtnPreview = (AppCompatImageButton) view.findViewById(R.id.btn_preview));
        EvmeVikHelper.setNightMode(0, this.mBtnOther = (AppCompatImageButton) view.findViewById(R.id.btn_chat));
        EvmeVikHelper.setNightMode(0, this.mBtnMore = (AppCompatImageButton) view.findViewById(R.id.btn_more));
        this.mIvShow = (ImageView) view.findViewById(R.id.iv_show);
        EvmeVikHelper.setNightMode(0, this.mFaceDrawView = (FaceDrawView) view.findViewById(R.id.face_container));
        if (this.mBtnFreeze != null) {
            this.mBtnFreeze.setOnClickListener((View.OnClickListener) this);
        }
        if (this.mBtnPreview != null) {
            this.mBtnPreview.setOnClickListener((View.OnClickListener) this);
        }
        if (this.mBtnOther != null) {
            this.mBtnOther.setOnClickListener((View.OnClickListener) this);
        }
        if (this.mBtnMore != null) {
            this.mBtnMore.setOnClickListener((View.OnClickListener) this);
        }
        if (ScreenUtils.isFoldedState()) {
            if (this.mFoldFunctionBg != null) {
                this.mFoldFunctionBg.setVisibility(View.VISIBLE);
            }
        }
        else if (this.mFoldFunctionBg != null) {
            this.mFoldFunctionBg.setVisibility(View.GONE);
        }
        // A new two-item popup (share, then save) is built on every call; its item clicks go to
        // ItemClickHandler.
        this.mPopWindows = new VListPopupWindow(this.getActivity());
        final ArrayList<DropDownListItem> list = new ArrayList<DropDownListItem>();
        final DropDownListItem item = new DropDownListItem(ResourceUtils.getString(com.vivo.evmevik.common.R.string.cm_share));
        // In right-to-left layouts the icon goes on the right side of the item text.
        if (ResourceUtils.isRtl()) {
            item.rightIcon = ResourceUtils.getDrawable(com.vivo.evmevik.common.R.drawable.cm_ic_share);
        }
        else {
            item.leftIcon = ResourceUtils.getDrawable(com.vivo.evmevik.common.R.drawable.cm_ic_share);
        }
        item.tag = new AppUpgradeHandler(8);
        final DropDownListItem item2 = new DropDownListItem(ResourceUtils.getString(com.vivo.evmevik.common.R.string.cm_save));
        if (ResourceUtils.isRtl()) {
            item2.rightIcon = ResourceUtils.getDrawable(com.vivo.evmevik.common.R.drawable.cm_ic_save);
        }
        else {
            item2.leftIcon = ResourceUtils.getDrawable(com.vivo.evmevik.common.R.drawable.cm_ic_save);
        }
        item2.tag = new AppUpgradeHandler(9);
        list.add(item);
        list.add(item2);
        if (this.mPopWindows != null) {
            this.mPopWindows.setItemInfo(list);
        }
        // Offsets are converted from dp to pixels as dp * density + 0.5, then truncated. At
        // density 3.0 the vertical offset is -46 * 3 + 0.5 = -137.5, which becomes -137. The
        // horizontal offset is set only on a folded foldable device.
        if (UiUtils.isFoldableProduct() && ScreenUtils.isFoldedState()) {
            if (this.mPopWindows != null) {
                this.mPopWindows.animationDirection = 0;
            }
            if (this.mPopWindows != null) {
                this.mPopWindows.defaultVerOffsetPlusOffset = (int)(-46.0f * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5f);
            }
            if (this.mPopWindows != null) {
                this.mPopWindows.defaultHorOffsetPlusOffset = (int)(-48.0f * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5f);
            }
        }
        else {
            if (this.mPopWindows != null) {
                this.mPopWindows.animationDirection = 1;
            }
            if (this.mPopWindows != null) {
                this.mPopWindows.defaultVerOffsetPlusOffset = (int)(-16.0f * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5f);
            }
        }
        if (this.mPopWindows != null) {
            this.mPopWindows.setOnItemClickListener(new ItemClickHandler(1, this));
        }
        // The preview button's content description is set here; unFreeze announces the
        // cancellation through the same button.
        if (this.mBtnPreview != null) {
            final AppCompatImageButton mBtnPreview = this.mBtnPreview;
            final int cm_tts_freezed_desc = com.vivo.evmevik.common.R.string.cm_tts_freezed_desc;
            String string = AppContext.getApplication().getResources().getString(cm_tts_freezed_desc);
            mBtnPreview.setContentDescription((CharSequence)string);
        }
    }

    @Override
    public final void clearResult() {
    }

    /**
     * Selects the model at index and rebuilds it unless it is already the selected one. Called
     * from onViewCreated with 0, from the slide selector through onModelSelected, and from
     * updateVisibility with the current index.
     */
    public final void switchModel(final int index) {
        boolean releaseOcr = true;
        // These flags are computed before the same-index check, so re-selecting the current model
        // still refreshes them. The filter code is false only for index 0 (for example 0 gives
        // false, 2 gives true), because openGudieCamera is true only for non-zero indices.
        this.openGudieCamera = index == 1 || index == 3;
        setFilterCode(index != 0 || this.openGudieCamera);
        // Re-selecting the current index keeps the running model; it is not stopped, rebuilt or
        // unfrozen.
        if (mSelectIndex == index) {
            return;
        }
        // The screen is unfrozen before switching, so the new model never starts over a frozen
        // picture.
        unFreeze(this);
        mSelectIndex = index;
        final RecognizePresenter mPresenter = getPresenter();
        IDialog model = null;
        // Without a presenter no model is built, so mCurModel ends up null while mSelectIndex
        // still records the new index.
        if (mPresenter == null) {
            VisionLog.debug("RecognizeFragment", "presenter is null");
        }
        else {
            final IdGenerator analytics = IdGenerator.INSTANCE;
            switch (index) {
                // Any index other than 0 to 3 only logs an error, and mCurModel becomes null.
                default: {
                    VisionLog.error("RecognizeFragment", "can not create model for position = " + index);
                    break;
                }
                case 3: {
                    analytics.changeMode("", "card");
                    final CardRecognizeModel cardRecognizeModel = new CardRecognizeModel(mPresenter);
                    model = cardRecognizeModel;
                    cardRecognizeModel.fullSearch = true;
                    break;
                }
                case 2: {
                    analytics.changeMode("", "bar_code");
                    model = new ScanRecognizeModel(mPresenter);
                    break;
                }
                case 1: {
                    analytics.changeMode("", "text");
                    model = new TextRecognizeModel(mPresenter);
                    break;
                }
                case 0: {
                    analytics.changeMode("", "default");
                    model = new CommonRecognizeModel(mPresenter);
                    this.mCurModel = model;
                    break;
                }
            }
            // The model holds the processor only through a SoftReference. When a processor is
            // present, its config stays enabled for every model except the barcode scan model.
            if (model != null) {
                final AbilityProcessor abilityProcessor = this.abilityProcessor;
                final AbilityProcessor processor = (model.processorRef = new SoftReference<>(abilityProcessor)).get();
                if (processor != null) {
                    final boolean enabled = !(model instanceof ScanRecognizeModel);
                    processor.config.enabled = enabled;
                }
            }
        }
        this.mCurModel = model;
        // releaseOcr stays true for the scan and card models, and when no model was built, and it
        // is passed to setAutoFocus. It is false for the text and general models.
        if (model instanceof TextRecognizeModel || model instanceof CommonRecognizeModel) {
            releaseOcr = false;
        }
        l1_2.x("releaseOcr: ", releaseOcr, "RecognizeFragment");
        final IDialog curModel = this.mCurModel;
        if (curModel != null) {
            curModel.setAutoFocus(releaseOcr);
        }
        // Without a context the model is stored but never attached to the activity, inflated or
        // started.
        final Context context = this.getContext();
        if (context != null) {
            final IDialog mCurModel2 = this.mCurModel;
            if (mCurModel2 != null) {
                final FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    mCurModel2.activityRef = new SoftReference<>(activity);
                }
                final ViewGroup mFlyContainer = this.mFlyContainer;
                if (mFlyContainer != null) {
                    // The previous model's views are removed at once; the new layout is added
                    // later by the posted task.
                    mFlyContainer.removeAllViews();
                }
                final ModelSelectLayout mFlyContainer2 = this.mFlyContainer;
                if (mFlyContainer2 != null) {
                    // Inflating and starting are posted to the container's message queue, so they
                    // run after the current call returns, on the UI thread.
                    mFlyContainer2.post(() -> {
                        // The model's layout goes into the container, its views are bound (which
                        // makes its processor) and it starts.
                        mCurModel2.rootView = LayoutInflater.from(context).inflate(mCurModel2.getLayoutId(), mFlyContainer2, false);
                        mFlyContainer2.addView(mCurModel2.rootView);
                        mCurModel2.initViews();
                        mCurModel2.start();
                    });
                }
            }
        }
        // The presenter stops recognizing after every actual switch; the new model starts from the
        // posted task.
        setRecognitionIdle();
    }

    @Override
    public void onClick(final View view) {
        Integer value;
        if (view != null) {
            value = view.getId();
        }
        else {
            value = null;
        }
        final int btnFreeze = R.id.btn_freeze;
        if (value == null || value != btnFreeze) {
            final int btnPreview = R.id.btn_preview;
            if (value == null || value != btnPreview) {
                final int btnChat = R.id.btn_chat;
                if (value == null || value != btnChat) {
                    final int btnMore = R.id.btn_more;
                    if (value != null && value == btnMore) {
                        VisionLog.debug("RecognizeFragment", "btn_more clicked");
                        // The more button and the chat button share the 800 ms guard on
                        // CommonUtils.lastActionTime. For example, a click at 1000 ms followed by
                        // one at 1500 ms gives a gap of 500, which is under 800, so the second
                        // click is ignored.
                        if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                            VisionLog.info("RecognizeFragment", "It's double click, return.");
                            return;
                        }
                        CommonUtils.lastActionTime = System.currentTimeMillis();
                        // The popup is anchored to the more button and shown only while the
                        // activity exists and is neither finishing nor destroyed.
                        if (this.getActivity() != null) {
                            final Activity activity = this.getActivity();
                            if (!activity.isFinishing()) {
                                final Activity activity2 = this.getActivity();
                                if (!activity2.isDestroyed()) {
                                    final VListPopupWindow mPopWindows = this.mPopWindows;
                                    if (mPopWindows != null) {
                                        mPopWindows.setAnchorView((View)this.mBtnMore);
                                    }
                                    final VListPopupWindow mPopWindows2 = this.mPopWindows;
                                    if (mPopWindows2 != null) {
                                        mPopWindows2.show();
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // The chat jump needs a frozen picture in mBitmap. It then asks for the
                    // microphone permission and runs JumpActionLambda 2 when granted, or 3 when
                    // denied.
                    if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                        VisionLog.info("RecognizeFragment", "It's double click, return.");
                        return;
                    }
                    CommonUtils.lastActionTime = System.currentTimeMillis();
                    if (this.mBitmap == null) {
                        VisionLog.error("RecognizeFragment", "mBitmap is null,cant jump");
                        return;
                    }
                    final JumpActionLambda grantedAction = new JumpActionLambda(this, 2);
                    final JumpActionLambda deniedAction = new JumpActionLambda(this, 3);
                    final FragmentActivity activity3 = this.getActivity();
                    if (activity3 != null) {
                        app.charrange.CollectionUtils.checkAndRequestPermission((ArrayList) CollectionUtils.toList(new String[]{Manifest.permission.RECORD_AUDIO}), activity3, new PermissionCallback(grantedAction, activity3, deniedAction));
                    }
                }
            }
            else {
                // The preview button has its own 600 ms guard and simply unfreezes.
                if (Math.abs(System.currentTimeMillis() - mLastPreviewClickTime) < 600L) {
                    VisionLog.info("RecognizeFragment", "It's double click, return.");
                    return;
                }
                mLastPreviewClickTime = System.currentTimeMillis();
                unFreeze(this);
            }
        }
        else {
            // The freeze button has its own 600 ms guard and is ignored while already frozen.
            // Otherwise it captures through FreezeResultHandler and reports sub-event 1.
            if (Math.abs(System.currentTimeMillis() - mLastFreezeClickTime) < 600L) {
                VisionLog.info("RecognizeFragment", "It's double click, return.");
                return;
            }
            mLastFreezeClickTime = System.currentTimeMillis();
            VisionLog.debug("RecognizeFragment", "freeze");
            if (mState == STATE_FREEZE) {
                VisionLog.info("RecognizeFragment", "freeze return: state is STATE_FREEZE");
                return;
            }
            captureFreeze(new FreezeResultHandler(this, 0));
            IdGenerator.reportSubDefault(1, "");
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a fold change the popup is dismissed before the views it was anchored to are rebuilt.
        // The new fold state is recorded, and the screen is unfrozen.
        if (isFoldState != ScreenUtils.isFoldedState()) {
            if (mPopWindows != null) {
                mPopWindows.dismiss();
            }
            final View view = this.getView();
            if (view != null) {
                this.initViews(view, true);
            }
            this.isFoldState = ScreenUtils.isFoldedState();
            unFreeze(this);
        }
        // The fold background is updated on every configuration change, not only on fold changes.
        if (ScreenUtils.isFoldedState()) {
            if (mFoldFunctionBg != null) {
                mFoldFunctionBg.setVisibility(View.VISIBLE);
            }
        }
        else if (mFoldFunctionBg != null) {
            mFoldFunctionBg.setVisibility(View.GONE);
        }
        final IDialog mCurModel = this.mCurModel;
        // Night mode is applied to the model's tag text; a null view is passed when there is no
        // model.
        EvmeVikHelper.setNightMode(0, mCurModel != null ? (TextView) mCurModel.findView(R.id.tv_tag) : null);
        final IDialog mCurModel2 = this.mCurModel;
        if (mCurModel2 != null) {
            mCurModel2.onConfigurationChanged(newConfig, null);
        }
    }

    /**
     * The permission launcher must be registered before super.onCreate, because fragment result
     * registration is only allowed before the fragment is created. If registration fails,
     * permissionLauncher is left null instead of crashing.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        final PermissionResultHandler permissionRes = this.permissionSaveRes;
        ActivityResultLauncher registerForActivityResult;
        try {
            // Permission results go through PermissionResultCallback to permissionSaveRes.
            registerForActivityResult = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(permissionRes, 1));
        }
        catch (Exception obj) {
            StringLogHelper.logErrorWithMessage(obj, new StringBuilder("[registerFragmentPermissionResult] error: "), "PermissionChecker");
            registerForActivityResult = null;
        }
        this.permissionLauncher = registerForActivityResult;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The camera listener is attached through a SoftReference only when a controller is
        // already set at this point.
        final CameraController cameraOperator = this.cameraController;
        if (cameraOperator != null) {
            final IndexedTarget cameraListener = this.mCameraCallback;
            cameraOperator.cachedRef = new SoftReference<>(cameraListener);
        }
        return inflater.inflate(R.layout.recognize_fragment_recognize, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mCurModel != null) {
            final ModelDownloadController instance = CoroutineHelper.modelDownloadController;
            if (instance != null) {
                instance.activity = null;
            }
        }
    }

    @Override
    public final void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (abilityProcessor != null) {
            abilityProcessor.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mCurModel != null) {
            mCurModel.resume();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The model is paused on stop only while the screen shows (visibility 0).
        if (visibility == View.VISIBLE && mCurModel != null) {
            mCurModel.pause();
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFlyContainer != null) {
            mFlyContainer.setEnabled(false);
        }
        initViews(view, false);
        switchModel(0);
        this.isFoldState = ScreenUtils.isFoldedState();
    }

    @Override
    public final void hideCamera() {
        CoroutineLauncher.launch(this, Dispatchers.getMain(), new FragmentActionSuspend(this, null), 2);
    }

    @Override
    public final void onCameraOpen() {
    }

    @Override
    public final boolean isCameraReady() {
        return true;
    }

    @Override
    public final void resumeScan() {
        if (this.mBtnFreeze != null) {
            this.mBtnFreeze.setEnabled(true);
        }
    }

    @Override
    public final void onModelSelected(final int position) {
        VisionLog.debug("RecognizeFragment", "select position:" + position);
        switchModel(position);
    }

    /**
     * The presenter is no longer recognizing (after a model switch, or when the screen is torn
     * down).
     */
    public final void setRecognitionIdle() {
        final RecognizePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.stopRecognizing();
        }
    }

    @Override
    public final boolean isFrozen() {
        return false;
    }

    @Override
    public final void startScan() {
        // The sub models scan the frames they are handed (onFrameDelivered); nothing to start here.
    }

    @Override
    public final void refreshView() {
        if (this.mBtnOther != null) {
            this.mBtnOther.setEnabled(true);
        }
    }

    @Override
    public final void resetState() {
    }
}
