/*
 * Portrait camera page that wires the take-photo, switch-camera and album-entry controls,
 * positions them for folded and unfolded screens, and reads each preview frame to find where the
 * detected faces sit. onCreate registers the permission launcher before super.onCreate,
 * onCreateView stores the root that onViewCreated searches for controls, and onResume refreshes
 * the album entry through a coroutine. onFrameReady and onClick share the model's hint panel:
 * frames set its ready flag and timestamp, and a shot reports and clears them. Album and shutter
 * taps share CommonUtils.lastActionTime as an 800 ms double-click guard, and camera facing lives
 * in PreviewState.facing.
 */
package facedetect;

import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import android.view.KeyEvent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Pair;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPagerUtils;

import app.camera.base.CameraActivity;
import app.camera.base.CameraView;
import app.camera2.CameraController;
import app.camera2.TakePhotoCoroutine;
import app.camera2.PreviewTask;
import app.chat.PermissionResultHandler;
import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import app.detect.EnableViewTask;
import app.detect.TakeCallback;
import app.detect2.TrackDrawTask;
import app.dialog.ProgressConfig;
import app.event.TakePhotoEvent;
import app.hint.CameraHintPanel;
import app.ui.StreamState;
import app.util.BitmapUtils;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;
import retake.AnalyzerLogger;
import app.tts.AbilityConfigurable;
import app.tts.AbilityProcessor;
import app.tts.TtsSpeaker;
import app.ui.AppContext;
import app.ui.PageListener;
import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.FeedbackUtils;
import app.util.PackageUtils;
import app.util.ScreenUtils;
import app.util.SoundUtils;
import app.util.UiUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import app.evmevik.EvmeVikHelper;

import androidx.activity.result.contract.ActivityResultContracts;
import permission.PermissionResultCallback;
import recognize.callback.VoidCallback;
import utils.Utils;
import launcher.CoroutineLauncher;
import thread.MainThreadPoster;
import app.collection.CollectionUtils;
import app.lazy.SynchronizedLazy;
import kotlin.Lazy;
import app.util.PreviewState;
import app.text.StringUtils;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.widget.SmoothRoundImageView;
import com.vivo.evmevik.camera.mvp.MPresenter;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.widget.NormalSymbolIconView;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.facedetect.mvp.FaceDetectPresenter;
import com.vivo.evmevik.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@Route(path = "/module_facedetect/FaceDetectFragment")
public final class FaceDetectFragment extends CameraActivity<FaceDetectPresenter, FaceDetectView, FaceDetectModel>
        implements FaceDetectView, View.OnClickListener, AbilityConfigurable, VoidCallback {
    public static final int defaultMode;
    /**
     * Set by configureAbilities and cleared when updateVisibility gets any state other than
     * VISIBLE.
     */
    public AbilityProcessor abilityProcessor;
    public View rootView;
    public ConstraintLayout backgroundView;
    public SmoothRoundImageView albumEntryButton;
    public NormalSymbolIconView switchCameraButton;
    public View takePhotoButton;
    /**
     * Registered in onCreate; null if registration threw there.
     */
    public ActivityResultLauncher permissionLauncher;
    /**
     * Single-element list holding 0, returned by getIndexList.
     */
    public final ArrayList permissionCodes = CollectionUtils.toArrayList(new Integer[]{0});
    /**
     * The one permission checked before a shot: READ_MEDIA_IMAGES from API 33 (TIRAMISU) on,
     * WRITE_EXTERNAL_STORAGE below it.
     */
    public final ArrayList requiredPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? CollectionUtils.toArrayList(new String[]{"android.permission.READ_MEDIA_IMAGES"})
            : CollectionUtils.toArrayList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    /**
     * Receives permission results; onCreate wires it into the launcher, and onClick passes it
     * along when requesting.
     */
    public final PermissionResultHandler permissionCallback = new PermissionResultHandler(6, this);
    /**
     * Handed to the ability processor in configureAbilities.
     */
    public final IndexedOwner abilityListener = new IndexedOwner(this, 0);

    static {
        defaultMode = 0;
    }

    /**
     * Makes sure the directory from UiUtils.getVisionDirectory exists and lists it. On a non-empty
     * listing it takes the last element in the order listFiles gives and posts a PreviewTask for
     * it to the main thread. An empty or null listing hides the album entry instead.
     * AlbumEntryCoroutine calls this on every resume.
     */
    public static final void updateAlbumEntry(FaceDetectFragment fragment) {
        // Throws NullPointerException at once if fragment is null.
        fragment.getClass();
        VisionLog.debug("FaceDetectFragment", "setAlbumEntry");
        String path = UiUtils.getVisionDirectory();
        Intrinsics.checkNotNullParameter(path, "path");
        File file = new File(path);
        // A directory that is missing and cannot be created is logged, and the path falls back to
        // an empty string.
        if (!file.exists() && !file.mkdirs()) {
            StringLogHelper.logThrowable("FileUtils", "Create dir error");
            path = "";
        }
        File[] files = new File(path).listFiles();
        File recentFile = null;
        if (files != null) {
            VisionLog.debug("FaceDetectFragment", "getRecentPhoto visionDir listFiles: " + files.length);
            // True exactly when the array has an entry: length 0 gives 1 ^ 1 = 0, and any other
            // length gives 0 ^ 1 = 1.
            if (((files.length == 0 ? 1 : 0) ^ 1) != 0) {
                recentFile = files[files.length - 1];
            } else {
                View album = fragment.albumEntryButton;
                if (album != null) {
                    album.setVisibility(View.GONE);
                }
            }
        } else {
            View album = fragment.albumEntryButton;
            if (album != null) {
                album.setVisibility(View.GONE);
            }
        }
        // A found file goes to a PreviewTask posted through MainThreadPoster; on this path the
        // method itself never changes the entry's visibility.
        if (recentFile != null) {
            MainThreadPoster.post(new PreviewTask(fragment, 6, recentFile));
        }
    }

    @Override
    public final Utils createModel() {
        return new FaceDetectModel();
    }

    @Override
    public final CameraView createView() {
        // The fragment itself serves as the FaceDetectView its presenter talks to.
        return this;
    }

    @Override
    public final MPresenter createPresenter() {
        return new FaceDetectPresenter();
    }

    @Override
    public final ArrayList getIndexList() {
        return permissionCodes;
    }

    @Override
    public final boolean onKeyEvent(int keyCode) {
        // The volume-down key triggers a capture, and the event is consumed only then.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            View button = this.takePhotoButton;
            if (button != null) {
                // performClick runs onClick, so a key press passes the same 800 ms double-click
                // guard and permission check as a tap.
                button.performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * Records the state and adjusts sound and tracking. VISIBLE resets speech and feedback flags,
     * calls setFilterCode(true) and reports the portrait shot type. INVISIBLE releases speech and
     * stops feedback sound. Any state other than VISIBLE drops the ability processor, and GONE
     * takes neither sound branch.
     */
    @Override
    public final void updateVisibility(int state) {
        this.visibility = state;
        FaceDetectPresenter presenter = (FaceDetectPresenter) getPresenter2();
        // The sound steps need a presenter; without one, only the state and the steps after this
        // block apply.
        if (presenter != null) {
            StringLogHelper.logIntMessageVerbose("onVisibilityChange: ", state, presenter.tag);
            if (state != View.VISIBLE) {
                if (state == View.INVISIBLE) {
                    TtsSpeaker.INSTANCE.release();
                    FeedbackUtils.INSTANCE.stopSound();
                }
            } else {
                TtsSpeaker.INSTANCE.getClass();
                TtsSpeaker.reset();
                VisionLog.debug("SoundManager", "resetStatus");
                // Reopens feedback reporting and clears a pending recognize-success flag, so a
                // return to the page starts without state left from the last visit.
                FeedbackUtils.isReportAllowed = true;
                FeedbackUtils.isRecognizeSuccessPending = false;
            }
        }
        if (state == View.VISIBLE) {
            setFilterCode(true);
            // The registry singleton is created on first use, so the lookup below always has an
            // instance.
            if (EventHandlerRegistry.instance == null) {
                EventHandlerRegistry.instance = new EventHandlerRegistry();
            }
            EventHandlerRegistry registry = EventHandlerRegistry.instance;
            if (registry != null) {
                // The handler is looked up by its key and type; a missing handler skips the
                // report.
                TakePhotoEvent takePhotoEvent = (TakePhotoEvent) registry.findHandler(TakePhotoEvent.class, "A678|10012");
                if (takePhotoEvent != null) {
                    takePhotoEvent.reportTakePhotoType("portrait");
                }
            }
        } else {
            abilityProcessor = null;
        }
    }

    /**
     * Stores the processor. On its track-draw task, it requests a track clear, drops the document
     * listener and sets draw mode 103, then enables the processor and attaches abilityListener.
     */
    @Override
    public final void configureAbilities(AbilityProcessor abilityProcessor) {
        Intrinsics.checkNotNullParameter(abilityProcessor, "abilityProcessor");
        this.abilityProcessor = abilityProcessor;
        TrackDrawTask trackDraw = abilityProcessor.trackDraw;
        trackDraw.clearTrackRequested = true;
        trackDraw.docListener = null;
        trackDraw.setDrawMode(103);
        AbilityProcessor processor = this.abilityProcessor;
        if (processor != null) {
            processor.setEnabled(true);
        }
        AbilityProcessor processor1 = this.abilityProcessor;
        if (processor1 != null) {
            processor1.setAbilityListener(abilityListener);
        }
    }

    /**
     * Hands an EnableViewTask to runInBackground to turn capture on or off; onClick turns it off
     * at the start of each shutter tap.
     */
    public final void setCaptureEnabled(boolean enabled) {
        runInBackground(new EnableViewTask(this, enabled, 1));
    }

    @Override
    public final void onClick(View view) {
        // Album tap: opens the latest image through PackageUtils unless the tap falls inside the
        // double-click window.
        if (Intrinsics.areEqual(view, albumEntryButton)) {
            // Taps within 800 ms of the last action, on any control sharing
            // CommonUtils.lastActionTime, are ignored as double clicks.
            if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                VisionLog.info("FaceDetectFragment", "It's double click, return.");
                return;
            }
            // Stamping the time here also blocks a shutter tap soon after. For example, album at
            // t=1000 ms and shutter at t=1500 ms gives |1500 - 1000| = 500 < 800, so the shutter
            // tap is ignored.
            CommonUtils.lastActionTime = System.currentTimeMillis();
            AtomicInteger requestCounter = PackageUtils.requestCounter;
            FragmentActivity activity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            PackageUtils.openLatestImage(activity);
        } else {
            boolean isTakePhoto = Intrinsics.areEqual(view, takePhotoButton);
            TakePhotoEvent takePhotoEvent = null;
            // Stays 0 unless the switch branch below sets it to 1, and becomes the new
            // PreviewState.facing.
            int modeIndex = 0;
            if (isTakePhoto) {
                if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 800L) {
                    VisionLog.info("FaceDetectFragment", "It's double click, return.");
                    return;
                }
                CommonUtils.lastActionTime = System.currentTimeMillis();
                // Capture is turned off before the permission check. This method turns it back on
                // only on the permission path, so the photo path ends with it still off.
                setCaptureEnabled(false);
                ArrayList permissions = this.requiredPermissions;
                // A permission still missing is asked for instead of taking the photo.
                if (!CollectionUtils.getMissingPermissions(permissions).isEmpty()) {
                    // The request uses the launcher from onCreate and sends the result to
                    // permissionCallback; this tap ends without a shot.
                    CollectionUtils.requestPermissions(getActivity(), permissionLauncher, permissionCallback, permissions);
                    setCaptureEnabled(true);
                } else {
                    if (view != null) {
                        CommonApplication.Companion.getClass();
                        // A screen reader speaks the take-photo announcement before capture is
                        // launched.
                        String announcement = AppContext.getApplication2().getResources().getString(R.string.cm_tts_take_photo_only);
                        Intrinsics.checkNotNullExpressionValue(announcement, "getString(...)");
                        view.announceForAccessibility(announcement);
                    }
                    MPresenter presenter = (FaceDetectPresenter) getPresenter2();
                    if (presenter != null) {
                        TakeCallback callback = new TakeCallback(this, view, 1);
                        FaceDetectView cameraState = (FaceDetectView) presenter.view;
                        if (cameraState != null) {
                            CameraController cameraController = ((CameraActivity) cameraState).cameraController;
                            if (cameraController != null) {
                                // The shot runs as a TakePhotoCoroutine on the IO dispatcher,
                                // launched on the camera controller with the TakeCallback for this
                                // page and the tapped view. A missing view state or controller
                                // skips capture but still reaches the report below.
                                CoroutineLauncher.launch(cameraController, Dispatchers.getIO(), new TakePhotoCoroutine(callback, cameraController, null), 2);
                            }
                        }
                        if (EventHandlerRegistry.instance == null) {
                            EventHandlerRegistry.instance = new EventHandlerRegistry();
                        }
                        EventHandlerRegistry registry = EventHandlerRegistry.instance;
                        BuriedPointBase point;
                        if (registry != null) {
                            point = registry.getHandler("A678|10013");
                        } else {
                            point = null;
                        }
                        // Only a handler of type TakePhotoEvent is reported; anything else under
                        // that key is ignored.
                        if (point instanceof TakePhotoEvent) {
                            takePhotoEvent = (TakePhotoEvent) point;
                        }
                        if (takePhotoEvent != null) {
                            FaceDetectModel model = (FaceDetectModel) presenter.model;
                            if (model != null) {
                                SynchronizedLazy hintLazy = model.cameraSettings;
                                // onFrameReady sets the ready flag and lastTimestamp when the
                                // faces first reach the centre cell. Both go into the duration
                                // report, and then the flag is cleared, so the next shot needs a
                                // new centred frame.
                                boolean ready = ((CameraHintPanel) hintLazy.getValue()).enabled;
                                takePhotoEvent.reportTakePhotoDuration(((CameraHintPanel) hintLazy.getValue()).lastTimestamp, "portrait", ready);
                                ((CameraHintPanel) hintLazy.getValue()).enabled = false;
                            }
                        }
                    }
                }
            } else if (Intrinsics.areEqual(view, switchCameraButton)) {
                // Facing 1 (back) switches to index 0 and announces tip 1 with the front label; any
                // other value switches to 1 with tip 0 and the back label.
                if (PreviewState.facing == 1) {
                    if (view != null) {
                        view.announceForAccessibility(StringUtils.getStringArrayResource(CommonApplication.Companion, R.array.cm_tts_switch_camera_tips,
                                "getStringArray(...)")[1]);
                    }
                    View switchView = switchCameraButton;
                    if (switchView != null) {
                        CommonApplication.Companion.getClass();
                        String description = AppContext.getApplication2().getResources().getString(R.string.cm_tts_switch_camera_front);
                        Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
                        switchView.setContentDescription(description);
                    }
                } else {
                    if (view != null) {
                        view.announceForAccessibility(StringUtils.getStringArrayResource(CommonApplication.Companion, R.array.cm_tts_switch_camera_tips,
                                "getStringArray(...)")[0]);
                    }
                    View switchView = switchCameraButton;
                    if (switchView != null) {
                        CommonApplication.Companion.getClass();
                        String description = AppContext.getApplication2().getResources().getString(R.string.cm_tts_switch_camera_back);
                        Intrinsics.checkNotNullExpressionValue(description, "getString(...)");
                        switchView.setContentDescription(description);
                    }
                    modeIndex = 1;
                }
                // With modeIndex starting at 0, each tap flips between 0 and 1: facing 1 becomes
                // 0, and facing 0 (or any value other than 1) becomes 1.
                PreviewState.facing = modeIndex;
                FaceDetectPresenter presenter = (FaceDetectPresenter) getPresenter2();
                if (presenter != null) {
                    // secondPlayer holds the switch sound loaded in onViewCreated and is null
                    // before that.
                    MediaPlayer player = presenter.secondPlayer;
                    if (player != null) {
                        player.start();
                    }
                    FaceDetectView cameraState = (FaceDetectView) presenter.view;
                    if (cameraState != null) {
                        CameraController cameraController = ((CameraActivity) cameraState).cameraController;
                        if (cameraController != null) {
                            cameraController.switchCamera();
                        }
                    }
                    // After the camera switch, a HintResetCoroutine is launched on the presenter.
                    CoroutineLauncher.launch(presenter, null, new HintResetCoroutine(presenter, null), 3);
                }
                PageListener listener = faceController;
                if (listener != null) {
                    int facing = PreviewState.facing;
                    // The page listener is cast to MainActivity, so faceController must be one. It
                    // receives the new facing, and updateTabDescription is called with 2.
                    MainActivity activity = (MainActivity) listener;
                    activity.cameraFacing = facing;
                    activity.updateTabDescription(2);
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Positions are rebuilt because a fold or unfold changes which arrangement updateLayout
        // picks.
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // registerForActivityResult is called before super.onCreate, because AndroidX requires
        // registration before the fragment reaches CREATED. A thrown exception is logged and
        // leaves permissionLauncher null.
        PermissionResultHandler permissionCallback = this.permissionCallback;
        Intrinsics.checkNotNullParameter(permissionCallback, "permissionCallback");
        ActivityResultLauncher launcher;
        try {
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(permissionCallback, 1));
        } catch (Exception e) {
            StringLogHelper.logErrorWithMessage(e, new StringBuilder("[registerFragmentPermissionResult] error: "), "PermissionChecker");
            launcher = null;
        }
        permissionLauncher = launcher;
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to the parent; the root kept in rootView is what
        // onViewCreated searches for the controls.
        return rootView = inflater.inflate(R.layout.facedetect_fragment_facedetect, group, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume launches AlbumEntryCoroutine again, so the entry reflects the directory as
        // it is now.
        CoroutineLauncher.launch(this, null, new AlbumEntryCoroutine(this, null), 3);
    }

    /**
     * Finds the controls in rootView and styles the switch icon. Then it places all controls
     * through updateLayout, sets this fragment as the click listener of the three buttons, and
     * loads the shutter and switch sounds into the presenter.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        View root = rootView;
        ConstraintLayout noBackground = null;
        albumEntryButton = root != null ? (SmoothRoundImageView) root.findViewById(R.id.btnAlbumEntry) : null;
        View root2 = rootView;
        NormalSymbolIconView switchButton;
        if (root2 != null) {
            switchButton = (NormalSymbolIconView) root2.findViewById(R.id.btnSwitchCamera);
        } else {
            switchButton = null;
        }
        switchCameraButton = switchButton;
        if (switchButton != null) {
            switchButton.setOnClickListener(this);
            ProgressConfig config = new ProgressConfig();
            config.text = "palette/white#100%_grey10Vibrait#100%_default#0%";
            config.minHeight = 1062525;
            float size = 46;
            config.cornerRadius = DensityUtils.dpToPx(size);
            config.maxWidth = 200;
            config.gravity = 4;
            config.paddingBottom = DensityUtils.dpToPx(size);
            config.paddingTop = R.drawable.cm_ic_switch_camera;
            switchButton.setIconStyle(config);
        }
        View root3 = rootView;
        View takePhotoView;
        if (root3 != null) {
            takePhotoView = root3.findViewById(R.id.btnTakePhoto);
        } else {
            takePhotoView = null;
        }
        this.takePhotoButton = takePhotoView;
        EvmeVikHelper.setNightMode(0, takePhotoView);
        View root4 = rootView;
        backgroundView = root4 != null ? (ConstraintLayout) root4.findViewById(R.id.background_view) : noBackground;
        NormalSymbolIconView switchButton1 = switchCameraButton;
        if (switchButton1 != null) {
            ViewPagerUtils.applyRippleEffect(switchButton1);
        }
        // Runs after the background and the buttons are found, because updateLayout adjusts only
        // views that are non-null.
        updateLayout();
        View takePhoto = this.takePhotoButton;
        if (takePhoto != null) {
            takePhoto.setOnClickListener(this);
        }
        View album = albumEntryButton;
        if (album != null) {
            album.setOnClickListener(this);
        }
        Lazy accessibilityNames = AccessibilityUtils.lazyAccessibilityNames;
        AccessibilityUtils.setAccessibilityLabel(switchCameraButton, Button.class.getName());
        EvmeVikHelper.setNightMode(0, view);
        FaceDetectPresenter presenter = (FaceDetectPresenter) getPresenter2();
        if (presenter != null) {
            VibrationEffect vibrationPattern = SoundUtils.vibrationPattern;
            // player gets the shutter sound, and secondPlayer gets the switch sound that onClick
            // plays.
            presenter.player = SoundUtils.createSound(R.raw.cm_takephoto);
            presenter.secondPlayer = SoundUtils.createSound(R.raw.cm_switch_camera);
        }
    }

    /**
     * Positions the shutter, switch and album buttons and the background, with one arrangement for
     * the folded state and another otherwise. The params are edited in place and kept by the views
     * between calls. Each branch therefore sets to -1 (ConstraintLayout's UNSET) the anchors the
     * other branch uses; without that, the previous arrangement's anchors would stay. Params of an
     * unexpected type are left null and skipped by each check.
     */
    public final void updateLayout() {
        View switchButton = switchCameraButton;
        ViewGroup.LayoutParams switchLp;
        if (switchButton != null) {
            switchLp = switchButton.getLayoutParams();
        } else {
            switchLp = null;
        }
        ConstraintLayout.LayoutParams switchParams;
        if (switchLp instanceof ConstraintLayout.LayoutParams) {
            switchParams = (ConstraintLayout.LayoutParams) switchLp;
        } else {
            switchParams = null;
        }
        View takePhoto = this.takePhotoButton;
        ViewGroup.LayoutParams takeLp;
        if (takePhoto != null) {
            takeLp = takePhoto.getLayoutParams();
        } else {
            takeLp = null;
        }
        ConstraintLayout.LayoutParams takeParams;
        if (takeLp instanceof ConstraintLayout.LayoutParams) {
            takeParams = (ConstraintLayout.LayoutParams) takeLp;
        } else {
            takeParams = null;
        }
        View background = backgroundView;
        ViewGroup.LayoutParams bgLp;
        if (background != null) {
            bgLp = background.getLayoutParams();
        } else {
            bgLp = null;
        }
        RelativeLayout.LayoutParams bgParams;
        if (bgLp instanceof RelativeLayout.LayoutParams) {
            bgParams = (RelativeLayout.LayoutParams) bgLp;
        } else {
            bgParams = null;
        }
        View album = albumEntryButton;
        ViewGroup.LayoutParams albumLp;
        if (album != null) {
            albumLp = album.getLayoutParams();
        } else {
            albumLp = null;
        }
        ConstraintLayout.LayoutParams albumParams;
        if (albumLp instanceof ConstraintLayout.LayoutParams) {
            albumParams = (ConstraintLayout.LayoutParams) albumLp;
        } else {
            albumParams = null;
        }
        // Folded: the background becomes a column with no drawable, filling the height at the
        // parent end (rule 21 is RelativeLayout.ALIGN_PARENT_END). The shutter sits 44 dp from the
        // end and 296 dp from the bottom.
        if (ScreenUtils.isFoldedState()) {
            View background2 = backgroundView;
            if (background2 != null) {
                background2.setBackground(null);
            }
            if (bgParams != null) {
                bgParams.height = -1;
            }
            if (bgParams != null) {
                // Dp to pixels, rounded to the nearest: with density 2.75, 161 * 2.75 = 442.75,
                // plus 0.5 gives 443.25, truncated to 443 px.
                bgParams.width = (int) (161.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F);
            }
            if (bgParams != null) {
                bgParams.addRule(21);
            }
            if (bgParams != null) {
                // 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which the unfolded branch adds.
                bgParams.removeRule(12);
            }
            if (takeParams != null) {
                takeParams.startToStart = -1;
            }
            if (takeParams != null) {
                takeParams.setMarginEnd((int) (44.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F));
            }
            if (takeParams != null) {
                takeParams.bottomMargin = CollectionUtils.dpToPx(296);
            }
            if (switchParams != null) {
                switchParams.topToTop = -1;
            }
            if (switchParams != null) {
                switchParams.bottomToBottom = -1;
            }
            if (switchParams != null) {
                // Bottom to the shutter's top, with start and end on the shutter, stacks the
                // switch centred above it with a 24 dp gap.
                switchParams.bottomToTop = R.id.btnTakePhoto;
            }
            if (switchParams != null) {
                switchParams.endToEnd = R.id.btnTakePhoto;
            }
            if (switchParams != null) {
                switchParams.startToStart = R.id.btnTakePhoto;
            }
            if (switchParams != null) {
                switchParams.bottomMargin = (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 24.0F + 0.5F);
            }
            if (switchParams != null) {
                switchParams.setMarginEnd((int) (0.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F));
            }
            if (albumParams != null) {
                albumParams.topToTop = -1;
            }
            if (albumParams != null) {
                albumParams.bottomToBottom = -1;
            }
            if (albumParams != null) {
                // Top to the shutter's bottom, with start and end on the shutter, stacks the album
                // entry centred below it with a 24 dp gap.
                albumParams.topToBottom = R.id.btnTakePhoto;
            }
            if (albumParams != null) {
                albumParams.endToEnd = R.id.btnTakePhoto;
            }
            if (albumParams != null) {
                albumParams.startToStart = R.id.btnTakePhoto;
            }
            if (albumParams != null) {
                albumParams.topMargin = (int) (24.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F);
            }
            if (albumParams != null) {
                albumParams.setMarginStart(-1);
            }
        } else {
            // Unfolded: the background is a full-width band 280 dp high, with the footer mask
            // drawable, at the parent bottom.
            View background2 = backgroundView;
            if (background2 != null) {
                background2.setBackgroundResource(R.drawable.footer_mask_view_background);
            }
            if (bgParams != null) {
                bgParams.height = (int) (280.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F);
            }
            if (bgParams != null) {
                bgParams.width = -1;
            }
            if (bgParams != null) {
                bgParams.removeRule(21);
            }
            if (bgParams != null) {
                bgParams.addRule(12);
            }
            if (takeParams != null) {
                // 0 is ConstraintLayout.PARENT_ID, tying the shutter's start to the parent.
                takeParams.startToStart = 0;
            }
            if (takeParams != null) {
                takeParams.topToTop = -1;
            }
            if (takeParams != null) {
                takeParams.topMargin = (int) (33.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F);
            }
            if (takeParams != null) {
                takeParams.bottomMargin = CollectionUtils.dpToPx(74);
            }
            if (takeParams != null) {
                takeParams.setMarginEnd((int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 0.0F + 0.5F));
            }
            if (switchParams != null) {
                // Top and bottom both tied to the shutter centre the switch vertically on it; end
                // to the parent with a 27 dp margin puts it on the far side.
                switchParams.topToTop = R.id.btnTakePhoto;
            }
            if (switchParams != null) {
                switchParams.endToEnd = 0;
            }
            if (switchParams != null) {
                switchParams.bottomToBottom = R.id.btnTakePhoto;
            }
            if (switchParams != null) {
                switchParams.topToBottom = -1;
            }
            if (switchParams != null) {
                switchParams.startToStart = -1;
            }
            if (switchParams != null) {
                switchParams.topMargin = (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 0.0F + 0.5F);
            }
            if (switchParams != null) {
                switchParams.setMarginEnd((int) (27.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F));
            }
            if (switchParams != null) {
                switchParams.bottomToTop = -1;
            }
            if (switchParams != null) {
                switchParams.bottomMargin = (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 0.0F + 0.5F);
            }
            if (albumParams != null) {
                // Vertically centred on the shutter like the switch, but at the parent start with
                // a 24 dp margin.
                albumParams.topToTop = R.id.btnTakePhoto;
            }
            if (albumParams != null) {
                albumParams.startToStart = 0;
            }
            if (albumParams != null) {
                albumParams.bottomToBottom = R.id.btnTakePhoto;
            }
            if (albumParams != null) {
                albumParams.topToBottom = -1;
            }
            if (albumParams != null) {
                albumParams.endToEnd = -1;
            }
            if (albumParams != null) {
                albumParams.topMargin = (int) (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * 0.0F + 0.5F);
            }
            if (albumParams != null) {
                albumParams.setMarginStart((int) (24.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F));
            }
            if (albumParams != null) {
                albumParams.topMargin = (int) (0.0F * StringUtils.getDisplayMetrics(CommonApplication.Companion).density + 0.5F);
            }
            if (albumParams != null) {
                albumParams.bottomMargin = -1;
            }
        }
        View switchView = switchCameraButton;
        if (switchView != null) {
            // setLayoutParams makes each view request a layout pass with the edited values.
            switchView.setLayoutParams(switchParams);
        }
        View takeView = this.takePhotoButton;
        if (takeView != null) {
            takeView.setLayoutParams(takeParams);
        }
        View bgView = backgroundView;
        if (bgView != null) {
            bgView.setLayoutParams(bgParams);
        }
        View albumView = albumEntryButton;
        if (albumView != null) {
            albumView.setLayoutParams(albumParams);
        }
    }

    /**
     * The camera host hands each preview frame to the portrait page itself (CameraFrameProxy, face
     * detect mode). The faces in the frame are counted and their mean centre placed on the 3 x 3
     * grid of the hint panel (cells 1 to 9 row by row, as the tracker grids a target); the count and
     * the position are spoken, e.g. "two, top left". A centred group marks the panel ready, from
     * when the shot's duration is reported.
     */
    @Override
    public final void onFrameReady(StreamState frame) {
        FaceDetectPresenter presenter = (FaceDetectPresenter) getPresenter2();
        Bitmap image = BitmapUtils.previewToBitmap(frame);
        // Without a presenter, a model or a converted bitmap, the frame is dropped and the panel
        // keeps its state.
        if (presenter == null || presenter.model == null || image == null) {
            return;
        }
        // Each match is a Pair whose second is the face's bounding Rect.
        ArrayList faces = FaceMemory.getInstance().matchFaces(image, false);
        float centerX = 0f;
        float centerY = 0f;
        for (Object face : faces) {
            Rect box = (Rect) ((Pair) face).second;
            // Each face's centre is added as a fraction of the image, divided by the face count,
            // which gives the mean. For a 1000 x 800 image with faces centred at (200, 200) and
            // (400, 200): centerX = 0.2/2 + 0.4/2 = 0.3 and centerY = 0.25/2 + 0.25/2 = 0.25. With
            // no faces the loop never runs, so there is no division by zero.
            centerX += box.exactCenterX() / image.getWidth() / faces.size();
            centerY += box.exactCenterY() / image.getHeight() / faces.size();
        }
        // Recycled after its last use for width and height; nothing below may read the bitmap.
        BitmapUtils.recycleBitmap(image);
        CameraHintPanel panel = (CameraHintPanel) ((FaceDetectModel) presenter.model).cameraSettings.getValue();
        // A frame with no face clears ready and logs nothing.
        if (faces.isEmpty()) {
            panel.enabled = false;
            return;
        }
        // Column 1 to 3 comes from x and row offset 0, 3 or 6 from y, cut at 0.33 and 0.66. The
        // example above gives 1 + 0 = cell 1, and a centre at (0.5, 0.5) gives 2 + 3 = 5.
        int cell = (centerX < 0.33f ? 1 : centerX < 0.66f ? 2 : 3) + (centerY < 0.33f ? 0 : centerY < 0.66f ? 3 : 6);
        // The timestamp is taken only when ready turns on, so a run of centred frames keeps the
        // first one's time. Leaving the centre clears ready, and a later return restarts the time.
        if (cell == 5 && !panel.enabled) {
            panel.enabled = true;
            panel.lastTimestamp = System.currentTimeMillis();
        } else if (cell != 5) {
            panel.enabled = false;
        }
        // Logs the face-count label and the panel's hint for the cell through AnalyzerLogger.
        AnalyzerLogger.log(CameraHintPanel.formatCountLabel(faces) + ", " + panel.getHint(cell), 0, 4);
    }

    @Override
    public final void run() {
        // Launches AccessibilityFocusCoroutine on the main dispatcher, where the view event it
        // sends must run.
        CoroutineLauncher.launch(this, MainDispatcherLoader.dispatcher, new AccessibilityFocusCoroutine(this, null), 2);
    }
}
