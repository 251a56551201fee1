/*
 * Drives a camera capture screen with a shutter button and an album entry. It lays both out for
 * folded or unfolded displays and refreshes the album entry from the vision directory each time
 * the screen resumes. A shutter tap, or the volume-down key, is debounced and checks the storage
 * or media permission. It then runs TakePhotoCoroutine on the IO dispatcher through the
 * presenter's view and reports timing from the view model's DirectionHelper. Visibility changes
 * launch the sound reset or release tasks, and process() wires an AbilityProcessor so document
 * prompts reach cameraStateHandler.
 */
package app.detect;

import app.camera.base.CameraActivity;
import app.camera.base.CameraView;
import app.camera2.CameraController;

import app.camera2.TakePhotoCoroutine;
import app.chat.PermissionResultHandler;
import app.text.StringUtils;
import app.compat.StringLogHelper;
import app.coroutine.CoroutineLauncher;
import app.direction.DirectionHelper;
import app.detect2.TrackDrawTask;
import app.event.TakePhotoEvent;
import recognize.callback.VoidCallback;
import app.thread.MainThreadPoster;
import app.tts.AbilityCallback;
import app.tts.AbilityProcessor;
import app.ui.AppContext;
import app.util.CommonUtils;
import app.util.PackageUtils;
import app.util.ScreenUtils;
import app.util.SoundUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import app.evmevik.EvmeVikHelper;
import app.collection.CollectionUtils;
import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import permission.PermissionResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import utils.Utils;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.widget.SmoothRoundImageView;
import com.vivo.evmevik.camera.mvp.MPresenter;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.docdetect.R;
import com.vivo.evmevik.docdetect.mvp.DocAndCardPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Serves as its own CameraView (createView returns this), click listener, ability callback and
 * void callback; the presenter reaches the camera controller by casting its view back to
 * CameraActivity.
 */
@Route(path = "/module_takephoto/DocAndCardFragment")
public final class DocAndCardFragment extends CameraActivity<DocAndCardPresenter, DocAndCardView, DocAndCardViewModel> implements DocAndCardView, View.OnClickListener, AbilityCallback, VoidCallback {
    /**
     * Opens the latest image when tapped and is hidden by loadRecentPhoto when the vision
     * directory lists no files; null until onViewCreated finds it.
     */
    public SmoothRoundImageView albumEntryButton;
    /**
     * Footer backdrop whose size, alignment and drawable updateLayoutParams switches with the fold
     * state; its params are read as RelativeLayout params.
     */
    public ConstraintLayout backgroundView;
    public final PermissionResultHandler permissionCallback;
    /**
     * Set in onCreate; stays null if registration threw, and is then handed to requestPermissions
     * as null.
     */
    public ActivityResultLauncher permissionLauncher;
    /**
     * Holds one permission, chosen in the constructor by API level and checked on every shutter
     * tap.
     */
    public final ArrayList requiredPermissions;
    public View rootView;
    public AppCompatImageView takePhotoButton;
    /**
     * Attached in process() as the tracking task's docListener.
     */
    public final DocPromptDispatcher cameraStateHandler = new DocPromptDispatcher(this);
    public static final int DEFAULT_VALUE = 0;

    public DocAndCardFragment() {
        PermissionResultHandler permissionResultHandler = new PermissionResultHandler(2, this);
        this.permissionCallback = permissionResultHandler;
        // API 33 (TIRAMISU) and later need READ_MEDIA_IMAGES; older releases need
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.requiredPermissions = (ArrayList) CollectionUtils.arrayToList(new String[]{"android.permission.READ_MEDIA_IMAGES"});
        } else {
            this.requiredPermissions = (ArrayList) CollectionUtils.arrayToList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Run by RecentPhotoLoader on each resume. Ensures the vision directory exists and lists it.
     * It then either hides the album entry (no listing or no files) or posts the last listed file
     * to the main thread through PreviewTask.
     */
    public static final void loadRecentPhoto(DocAndCardFragment fragment) {
        fragment.getClass();
        String path = UiUtils.getVisionDirectory();
        Intrinsics.checkNotNullParameter(path, "path");
        File dir = new File(path);
        // A directory that is missing and cannot be created is logged and the path cleared, rather
        // than throwing.
        if (!dir.exists() && !dir.mkdirs()) {
            StringLogHelper.logError("FileUtils", "Create dir error");
            path = "";
        }
        File[] files = new File(path).listFiles();
        File latestFile = null;
        // listFiles returns null when the path is not a readable directory, so a null listing and
        // an empty one both hide the album entry.
        if (files != null) {
            VisionLog.debug("DocAndCardFragment", "getRecentPhoto visionDir listFiles: " + files.length);
            if (files.length != 0) {
                // the last listed file is taken as the most recent photo
                latestFile = files[files.length - 1];
            } else {
                View albumEntry = fragment.albumEntryButton;
                if (albumEntry != null) {
                    albumEntry.setVisibility(View.GONE);
                }
            }
        } else {
            View albumEntry = fragment.albumEntryButton;
            if (albumEntry != null) {
                albumEntry.setVisibility(View.GONE);
            }
        }
        if (latestFile != null) {
            // The preview is handed to MainThreadPoster instead of being applied on the loader's
            // thread.
            MainThreadPoster.post(new app.camera2.PreviewTask(fragment, 5, latestFile));
        }
    }

    @Override
    public Utils createModel() {
        return new DocAndCardViewModel();
    }

    @Override
    public CameraView createView() {
        return this;
    }

    @Override
    public MPresenter createPresenter() {
        return new DocAndCardPresenter();
    }

    @Override
    public ArrayList getIndexList() {
        return new ArrayList();
    }

    /**
     * Volume-down acts as the shutter: performClick runs onClick, so the key gets the same
     * debounce and permission checks. Returns true only for that key, leaving other keys
     * unhandled.
     */
    @Override
    public final boolean onKeyEvent(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        View view = this.takePhotoButton;
        if (view != null) {
            view.performClick();
        }
        return true;
    }

    /**
     * Stores the new visibility and, in the presenter's scope, launches SoundResetTask on VISIBLE
     * or SoundWarmupTask on INVISIBLE; GONE launches neither. VISIBLE also sets the filter flag
     * and reports the capture type doccard.
     */
    @Override
    public final void updateVisibility(int visibility) {
        this.visibility = visibility;
        VisionLog.debug("DocAndCardFragment", "onVisibilityChange: " + visibility);
        final DocAndCardPresenter docAndCardPresenter = (DocAndCardPresenter) getPresenter2();
        if (docAndCardPresenter != null) {
            final String strConcatWithInt = StringLogHelper.concatWithInt("onVisibilityChange: ", visibility);
            VisionLog.debug(docAndCardPresenter.tag, strConcatWithInt);
            if (visibility == View.VISIBLE) {
                CoroutineLauncher.launch(docAndCardPresenter, null, new SoundResetTask(2, null), 3);
            } else if (visibility == View.INVISIBLE) {
                CoroutineLauncher.launch(docAndCardPresenter, null, new SoundWarmupTask(2, null), 3);
            }
        }
        if (visibility == View.VISIBLE) {
            setFilterCode(true);
            // Creates the shared registry on first use; if no TakePhotoEvent handler is
            // registered, the report is simply skipped.
            if (EventHandlerRegistry.instance == null) {
                EventHandlerRegistry.instance = new EventHandlerRegistry();
            }
            EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
            if (eventHandlerRegistry != null) {
                TakePhotoEvent takePhotoEvent = (TakePhotoEvent) eventHandlerRegistry.findHandler(TakePhotoEvent.class, "A678|10012");
                if (takePhotoEvent != null) {
                    takePhotoEvent.reportTakePhotoType("doccard");
                }
            }
        }
    }

    @Override
    public final void process(AbilityProcessor abilityProcessor) {
        Intrinsics.checkNotNullParameter(abilityProcessor, "abilityProcessor");
        abilityProcessor.enabled = false;
        TrackDrawTask trackDrawTask = abilityProcessor.trackDraw;
        trackDrawTask.clearTrackRequested = true;
        trackDrawTask.callback = null;
        trackDrawTask.setDrawMode(103);
        abilityProcessor.trackDraw.clearTrackRequested = true;
        abilityProcessor.trackDraw.callback = null;
        abilityProcessor.trackDraw.setDrawMode(103);
        DocPromptDispatcher docPromptDispatcher = this.cameraStateHandler;
        abilityProcessor.docEnabled = true;
        abilityProcessor.startProcessing();
        TrackDrawTask trackDrawTask2 = abilityProcessor.trackDraw;
        trackDrawTask2.clearTrackRequested = true;
        trackDrawTask2.docListener = docPromptDispatcher;
        abilityProcessor.trackDraw.setDrawMode(102);
    }

    /**
     * Hands the flag to EnableViewTask through runInBackground; the shutter path calls this with
     * false before anything else.
     */
    public final void postDocVisibility(boolean enabled) {
        runInBackground(new EnableViewTask(this, enabled, 0));
    }

    /**
     * Both buttons share CommonUtils.lastActionTime, so a tap within 800 ms of the last accepted
     * tap on either button is dropped. Example: accepted at 10,000 ms, a tap at 10,500 gives 500 <
     * 800 and returns, while a tap at 10,900 passes and becomes the new time. Math.abs also
     * rejects taps after a clock step back of under 800 ms.
     */
    @Override
    public void onClick(View view) {
        if (Intrinsics.areEqual(view, this.albumEntryButton)) {
            if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800) {
                VisionLog.info("DocAndCardFragment", "It's double click, return.");
                return;
            }
            CommonUtils.lastActionTime = System.currentTimeMillis();
            AtomicInteger atomicInteger = PackageUtils.requestCounter;
            FragmentActivity activityRequireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activityRequireActivity, "requireActivity(...)");
            PackageUtils.openLatestImage(activityRequireActivity);
            return;
        }
        if (Intrinsics.areEqual(view, this.takePhotoButton)) {
            if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800) {
                VisionLog.info("DocAndCardFragment", "It's double click, return.");
                return;
            }
            CommonUtils.lastActionTime = System.currentTimeMillis();
            // Runs before the permission check, so the prompts are hidden even when the tap ends
            // in a permission request.
            postDocVisibility(false);
            ArrayList arrayList = this.requiredPermissions;
            // With the permission missing the request is made and the tap ends; no photo is taken,
            // and the user must tap again after granting.
            if (!CollectionUtils.getMissingPermissions(arrayList).isEmpty()) {
                CollectionUtils.requestPermissions(getActivity(), this.permissionLauncher, this.permissionCallback, arrayList);
                return;
            }
            if (view != null) {
                CommonApplication.Companion.getClass();
                String string1 = AppContext.getApplication2().getResources().getString(R.string.cm_tts_take_photo_only);
                Intrinsics.checkNotNullExpressionValue(string1, "getString(...)");
                view.announceForAccessibility(string1);
            }
            DocAndCardPresenter docAndCardPresenter = (DocAndCardPresenter) getPresenter2();
            if (docAndCardPresenter != null) {
                TakeCallback takeCallback = new TakeCallback(this, view, 0);
                DocAndCardView docAndCardView = (DocAndCardView) docAndCardPresenter.view;
                if (docAndCardView != null) {
                    // The controller comes from the presenter's view cast back to CameraActivity;
                    // if it is null no capture starts, but the duration event below is still
                    // reported.
                    CameraActivity cameraActivity = (CameraActivity) docAndCardView;
                    CameraController cameraController = cameraActivity.cameraController;
                    if (cameraController != null) {
                        // Capture runs on the IO dispatcher, and TakeCallback carries this
                        // fragment and the tapped view for the result.
                        CoroutineLauncher.launch(cameraController, Dispatchers.getIO(), new TakePhotoCoroutine(takeCallback, cameraController, null), 2);
                    }
                }
                if (EventHandlerRegistry.instance == null) {
                    EventHandlerRegistry.instance = new EventHandlerRegistry();
                }
                EventHandlerRegistry eventHandlerRegistry = EventHandlerRegistry.instance;
                TakePhotoEvent takePhotoEvent = null;
                BuriedPointBase buriedPointBase = eventHandlerRegistry != null ? eventHandlerRegistry.getHandler("A678|10013") : null;
                if (buriedPointBase instanceof TakePhotoEvent) {
                    takePhotoEvent = (TakePhotoEvent) buriedPointBase;
                }
                if (takePhotoEvent != null) {
                    DocAndCardViewModel docAndCardViewModel = (DocAndCardViewModel) docAndCardPresenter.model;
                    if (docAndCardViewModel != null) {
                        // The first getValue builds the DirectionHelper through StateFactory;
                        // later calls return that same instance.
                        Lazy lazyValue = docAndCardViewModel.lazyState;
                        // Reports readiness and the last change time, then clears ready, so a
                        // second shot reports false unless ready is set again in between.
                        boolean ready = ((DirectionHelper) lazyValue.getValue()).ready;
                        takePhotoEvent.reportTakePhotoDuration(((DirectionHelper) lazyValue.getValue()).lastChangeTime, "doccard", ready);
                        ((DirectionHelper) lazyValue.getValue()).ready = false;
                    }
                }
            }
        }
    }

    /**
     * Re-applies the fold-dependent layout after the superclass has handled the change.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        updateLayoutParams();
    }

    /**
     * Registers the multiple-permission launcher before super.onCreate, routing results to
     * permissionCallback. A registration failure is logged and leaves permissionLauncher null
     * rather than crashing the screen.
     */
    @Override
    public void onCreate(Bundle bundle) {
        ActivityResultLauncher activityResultLauncherRegisterForActivityResult;
        final PermissionResultHandler permissionResultHandler = this.permissionCallback;
        Intrinsics.checkNotNullParameter(permissionResultHandler, "permissionCallback");
        try {
            activityResultLauncherRegisterForActivityResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(permissionResultHandler, 1));
        } catch (Exception e) {
            StringLogHelper.logErrorWithMessage(e, new StringBuilder("[registerFragmentPermissionResult] error: "), "PermissionChecker");
            activityResultLauncherRegisterForActivityResult = null;
        }
        this.permissionLauncher = activityResultLauncherRegisterForActivityResult;
        super.onCreate(bundle);
    }

    /**
     * Keeps the inflated root so onViewCreated can find the buttons and backdrop; attachToRoot is
     * false because the fragment manager attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View viewInflate = inflater.inflate(R.layout.doc_fragment_doc_and_card, viewGroup, false);
        this.rootView = viewInflate;
        return viewInflate;
    }

    /**
     * Reloads the album entry on every resume, so photos added or removed elsewhere are picked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        CoroutineLauncher.launch(this, null, new RecentPhotoLoader(this, null), 3);
    }

    /**
     * Finds the three views in rootView before calling updateLayoutParams, which reads their
     * current params; a view that is not found stays null and is skipped.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View view2 = this.rootView;
        AppCompatImageView viewFindViewById = view2 != null ? (AppCompatImageView) view2.findViewById(R.id.btnTakePhoto) : null;
        this.takePhotoButton = viewFindViewById;
        EvmeVikHelper.setNightMode(0, viewFindViewById);
        View view3 = this.rootView;
        this.backgroundView = view3 != null ? (ConstraintLayout) view3.findViewById(R.id.background_view) : null;
        View view4 = this.rootView;
        this.albumEntryButton = view4 != null ? (SmoothRoundImageView) view4.findViewById(R.id.btnAlbumEntry) : null;
        updateLayoutParams();
        View view5 = this.takePhotoButton;
        if (view5 != null) {
            view5.setOnClickListener(this);
        }
        View view6 = this.albumEntryButton;
        if (view6 != null) {
            view6.setOnClickListener(this);
        }
        EvmeVikHelper.setNightMode(0, view);
        DocAndCardPresenter docAndCardPresenter = (DocAndCardPresenter) getPresenter2();
        if (docAndCardPresenter != null) {
            VibrationEffect vibrationEffect = SoundUtils.vibrationPattern;
            // The presenter keeps the shutter sound player.
            docAndCardPresenter.mediaPlayer = SoundUtils.createSound(R.raw.cm_takephoto);
            SoundUtils.createSound(R.raw.cm_switch_camera);
        }
    }

    /**
     * Reads each view's current params, rewrites them for folded or unfolded mode and sets them
     * back at the end. A missing view, or params of another type, yields null, and every edit
     * below is skipped for it.
     */
    public final void updateLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams layoutParams2;
        ConstraintLayout.LayoutParams layoutParams3;
        View view = this.takePhotoButton;
        ViewGroup.LayoutParams layoutParams4 = view != null ? view.getLayoutParams() : null;
        if (layoutParams4 instanceof ConstraintLayout.LayoutParams) {
            layoutParams = (ConstraintLayout.LayoutParams) layoutParams4;
        } else {
            layoutParams = null;
        }
        View view2 = this.backgroundView;
        ViewGroup.LayoutParams layoutParams5 = view2 != null ? view2.getLayoutParams() : null;
        if (layoutParams5 instanceof RelativeLayout.LayoutParams) {
            layoutParams2 = (RelativeLayout.LayoutParams) layoutParams5;
        } else {
            layoutParams2 = null;
        }
        View view3 = this.albumEntryButton;
        ViewGroup.LayoutParams layoutParams6 = view3 != null ? view3.getLayoutParams() : null;
        if (layoutParams6 instanceof ConstraintLayout.LayoutParams) {
            layoutParams3 = (ConstraintLayout.LayoutParams) layoutParams6;
        } else {
            layoutParams3 = null;
        }
        // Folded: the backdrop loses its drawable and becomes a full-height strip 161 dp wide at
        // the parent's end (rule 21 is ALIGN_PARENT_END, 12 is ALIGN_PARENT_BOTTOM). The shutter
        // gets a 296 dp bottom margin and a 44 dp end margin. The album entry sits 24 dp below the
        // shutter, centred on it by start and end.
        if (ScreenUtils.isFoldedState()) {
            View view4 = this.backgroundView;
            if (view4 != null) {
                view4.setBackground(null);
            }
            if (layoutParams2 != null) {
                layoutParams2.height = -1;
            }
            if (layoutParams2 != null) {
                // Each dp value converts as density × dp + 0.5 and is then truncated, which rounds
                // to the nearest pixel; at density 2.75, 161 dp gives 442.75 + 0.5 = 443.25, so
                // 443 px.
                layoutParams2.width = (int) ((StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 161.0f) + 0.5f);
            }
            if (layoutParams2 != null) {
                layoutParams2.addRule(21);
            }
            if (layoutParams2 != null) {
                layoutParams2.removeRule(12);
            }
            if (layoutParams != null) {
                // -1 is ConstraintLayout's UNSET and drops the constraint; 0 in the other branch
                // is PARENT_ID.
                layoutParams.startToStart = -1;
            }
            if (layoutParams != null) {
                layoutParams.bottomMargin = (int) ((StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 296.0f) + 0.5f);
            }
            if (layoutParams != null) {
                layoutParams.setMarginEnd((int) ((44 * StringUtils.getDisplayMetrics(CommonApplication.Companion).density) + 0.5f));
            }
            if (layoutParams3 != null) {
                layoutParams3.topToTop = -1;
            }
            if (layoutParams3 != null) {
                layoutParams3.bottomToBottom = -1;
            }
            if (layoutParams3 != null) {
                layoutParams3.topToBottom = R.id.btnTakePhoto;
            }
            if (layoutParams3 != null) {
                layoutParams3.endToEnd = R.id.btnTakePhoto;
            }
            if (layoutParams3 != null) {
                layoutParams3.startToStart = R.id.btnTakePhoto;
            }
            if (layoutParams3 != null) {
                layoutParams3.topMargin = (int) ((24 * StringUtils.getDisplayMetrics(CommonApplication.Companion).density) + 0.5f);
            }
            if (layoutParams3 != null) {
                layoutParams3.setMarginStart(-1);
            }
        } else {
            // Unfolded: the backdrop is a full-width, 280 dp tall footer at the parent's bottom
            // with the mask drawable. The shutter starts at the parent's start with a 74 dp bottom
            // margin. The album entry is centred vertically on the shutter, 24 dp from the
            // parent's start.
            View view5 = this.backgroundView;
            if (view5 != null) {
                view5.setBackgroundResource(R.drawable.footer_mask_view_background);
            }
            if (layoutParams2 != null) {
                layoutParams2.height = (int) ((StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 280.0f) + 0.5f);
            }
            if (layoutParams2 != null) {
                layoutParams2.width = -1;
            }
            if (layoutParams2 != null) {
                layoutParams2.removeRule(21);
            }
            if (layoutParams2 != null) {
                layoutParams2.addRule(12);
            }
            if (layoutParams != null) {
                layoutParams.startToStart = 0;
            }
            if (layoutParams != null) {
                layoutParams.setMarginEnd(0);
            }
            if (layoutParams != null) {
                layoutParams.topToTop = -1;
            }
            if (layoutParams != null) {
                layoutParams.topMargin = (int) ((33 * StringUtils.getDisplayMetrics(CommonApplication.Companion).density) + 0.5f);
            }
            if (layoutParams != null) {
                layoutParams.bottomMargin = CollectionUtils.dpToPx(74);
            }
            if (layoutParams3 != null) {
                layoutParams3.topToTop = R.id.btnTakePhoto;
            }
            if (layoutParams3 != null) {
                layoutParams3.startToStart = 0;
            }
            if (layoutParams3 != null) {
                layoutParams3.bottomToBottom = R.id.btnTakePhoto;
            }
            if (layoutParams3 != null) {
                layoutParams3.bottomToTop = -1;
            }
            if (layoutParams3 != null) {
                layoutParams3.topToBottom = -1;
            }
            if (layoutParams3 != null) {
                layoutParams3.endToEnd = -1;
            }
            if (layoutParams3 != null) {
                layoutParams3.topMargin = (int) ((0 * StringUtils.getDisplayMetrics(CommonApplication.Companion).density) + 0.5f);
            }
            if (layoutParams3 != null) {
                layoutParams3.setMarginStart((int) ((24 * StringUtils.getDisplayMetrics(CommonApplication.Companion).density) + 0.5f));
            }
            if (layoutParams3 != null) {
                layoutParams3.bottomMargin = -1;
            }
        }
        // Setting the edited params back requests a new layout; editing the objects alone would
        // not.
        View view6 = this.takePhotoButton;
        if (view6 != null) {
            view6.setLayoutParams(layoutParams);
        }
        View view7 = this.backgroundView;
        if (view7 != null) {
            view7.setLayoutParams(layoutParams2);
        }
        View view8 = this.albumEntryButton;
        if (view8 != null) {
            view8.setLayoutParams(layoutParams3);
        }
    }

    /**
     * VoidCallback entry point that launches FocusAccessibilityTask on the main dispatcher, where
     * view access must happen.
     */
    @Override
    public final void run() {
        DefaultScheduler defaultScheduler = DefaultScheduler.INSTANCE;
        CoroutineLauncher.launch(this, MainDispatcherLoader.dispatcher, new FocusAccessibilityTask(this, null), 2);
    }
}
