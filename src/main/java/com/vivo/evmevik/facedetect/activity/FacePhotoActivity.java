/*
 * Camera screen that previews faces and outlines a detected one through a FaceDrawView overlay.
 * onResume requests camera and image permissions. Once they are held, setupCamera builds a
 * RetakeAnalyzer with a FaceRecognizeListener callback, starts the camera threads, and then starts
 * the preview or waits for the texture through surfaceListener. updateFaceBox draws a rect and
 * passes it to the speech repository until a face counts as recognized. resetState cancels the
 * detection and timeout jobs, the toast and speech; camera switches, fold changes, onPause and
 * onDestroy call it.
 */
package com.vivo.evmevik.facedetect.activity;

import kotlin.Lazy;

import app.speech2.SpeechHelper;
import sensor.SensorListener;

import app.util.AccessibilityUtils;
import app.util.JsonUtil;
import app.util.FeedbackUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;

import app.dialog.ProgressConfig;

import app.ui.BaseActivity;
import app.ui.AppContext;

import kotlin.jvm.internal.Intrinsics;

import app.compat.StringLogHelper;
import app.compat2.DensityUtils;

import app.resources.ResUtils;

import app.evmevik.EvmeVikHelper;

import app.flow.ShaderHelper;

import app.chat.PermissionResultHandler;

import app.tts.TtsSpeaker;

import app.speech2.SpeechHelper;

import app.face.ui.PreviewSurfaceListener;
import app.face.ui.NoOpAction;
import app.face.ui.PhotoFlagResetKt;
import app.face.ui.PhotoSurfaceRefreshKt;
import app.face.ui.ToastHideTaskKt;
import app.face.ui.ClearFaceMemoryTask;
import app.face.ui.FaceRecognizeListener;

import retake.RetakeAnalyzer;

import camera.CameraController;

import permission.PermissionResultCallback;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.l1_2;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.sensor.LightSensorRegister;
import com.vivo.evmevik.common.theme.ImmersionBar;
import com.vivo.evmevik.common.widget.AutoFitTextureView;
import com.vivo.evmevik.common.widget.NormalSymbolIconView;
import com.vivo.evmevik.common.widget.drawview.FaceDrawView;
import com.vivo.evmevik.facedetect.R;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlin.coroutines.Continuation;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import launcher.CoroutineLauncher;

import permission.PermissionChecker;

/**
 * ARouter registers the activity under this path so it can be opened by route.
 */
@Route(path = "/module_facedetect/FacePhotoActivity")
public final class FacePhotoActivity extends BaseActivity implements View.OnClickListener, SensorListener {
    public static final int DEFAULT_PAGE_MODE = 0;
    /**
     * Set when the user switches cameras; the one-time teardown in onPause or onDestroy clears it.
     */
    public boolean cameraSwitching;
    /** Set by PermissionDialogs when it shows this page the permission retention dialog. */
    public boolean retentionDialogShown;
    /**
     * Starts at 1 and is toggled between 1 and 0 by the switch button.
     */
    public int cameraFacing = 1;
    public View rootView;
    public NormalSymbolIconView switchButton;
    public CameraController cameraHelper;
    public AutoFitTextureView textureView;
    public FaceDrawView faceDrawView;
    public View blurView;
    public Uri saveUri;
    public int pageMode;
    /**
     * Holds the last fold state from ScreenUtils.isFoldedState; onConfigurationChanged compares
     * against it to detect a fold change.
     */
    public boolean wasLandscape;
    /**
     * Makes onPause and onDestroy run resetState once per start: whichever runs first sets it, and
     * onStart clears it.
     */
    public boolean destroyed;
    public boolean paused;
    public ActivityResultLauncher permissionLauncher;
    public RetakeAnalyzer freeDraw;
    /**
     * Guards the second check of timeoutScheduled in scheduleTimeout.
     */
    public final Object lock = new Object();
    public boolean hasRecognizedFace;
    /**
     * True once a timeout job has been launched. Only resetState clears it, so at most one timeout
     * starts between resets.
     */
    public boolean timeoutScheduled;
    public Job detectJob;
    public Job timeoutJob;
    public final PermissionResultHandler permissionCallback = new PermissionResultHandler(5, this);
    public final PreviewSurfaceListener surfaceListener = new PreviewSurfaceListener(this);

    public static final AutoFitTextureView getTextureView(FacePhotoActivity activity) {
        return activity.textureView;
    }

    /**
     * Launches a coroutine running toastHideTask for the action with a 5000 ms value. Any earlier
     * timeout job is cancelled first. Example: mask 2 forces processPreview to false whatever z
     * is, while mask 0 passes z through.
     */
    public static void scheduleTimeout(FacePhotoActivity activity, String action, boolean z, int i) {
        // bit 2 of the mask selects the default value for processPreview
        boolean processPreview = (i & 2) != 0 ? false : z;

        // Checked once without the lock as a quick exit, and again inside it so that two
        // concurrent callers cannot both launch a job.
        if (!activity.timeoutScheduled) {
            synchronized (activity.lock) {
                if (!activity.timeoutScheduled) {
                    activity.timeoutScheduled = true;
                    Job job = activity.timeoutJob;
                    if (job != null) {
                        job.cancel(null);
                    }

                    activity.timeoutJob = CoroutineLauncher.launch(
                            activity,
                            null,
                            (Function2) (scope, continuation) -> ToastHideTaskKt.toastHideTask(activity, action, processPreview, 5000L, (Continuation) continuation),
                            3
                    );
                }
            }
        }
    }

    /**
     * Only switches the torch off through the camera controller; resumePreview switches it back
     * on.
     */
    @Override
    public final void pausePreview() {
        CameraController cameraController = cameraHelper;
        if (cameraController != null) {
            cameraController.setTorch(false);
        }
    }

    @Override
    public final String getLogTag() {
        return "FacePhotoActivity";
    }

    /**
     * The back button finishes with result 0 (RESULT_CANCELED), the same as the Back key. Any view
     * other than the two buttons is ignored.
     */
    @Override
    public void onClick(View view) {
        Integer id = view != null ? view.getId() : null;
        int viewId = R.id.btnBack;
        if (id != null && id.intValue() == viewId) {
            setResult(0);
            finish();
            return;
        }
        viewId = R.id.btnSwitch;
        if (id == null || id.intValue() != viewId) {
            return;
        }
        // Cancels the old camera's pending jobs, toast and speech before switching. It also clears
        // hasRecognizedFace, so the updateFaceBox(null) below clears the repository's face too.
        resetState();
        int nextFacing;
        // The content description takes the string for the new direction: going from 1 to 0 uses
        // the front-camera string, and from 0 to 1 the back-camera one.
        if (cameraFacing == 1) {
            nextFacing = 0;
            if (switchButton != null) {
                CommonApplication.Companion.getClass();
                switchButton.setContentDescription(AppContext.getApplication2()
                        .getResources()
                        .getString(R.string.cm_tts_switch_camera_front));
            }
        } else {
            nextFacing = 1;
            if (switchButton != null) {
                CommonApplication.Companion.getClass();
                switchButton.setContentDescription(AppContext.getApplication2()
                        .getResources()
                        .getString(R.string.cm_tts_switch_camera_back));
            }
        }

        cameraFacing = nextFacing;
        CameraController controller = cameraHelper;
        if (controller != null) {
            controller.switchCamera(NoOpAction.INSTANCE);
        }

        updateFaceBox(null);
        cameraSwitching = true;
        RetakeAnalyzer analyzer = freeDraw;
        if (analyzer != null) {
            analyzer.lastAnalyzeTime = 0L;
        }

        CoroutineLauncher.launch(this, null, (Function2) (scope, continuation) -> PhotoFlagResetKt.photoFlagReset(this, (Continuation) continuation), 3);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);

        boolean currentFold = ScreenUtils.isFoldedState();
        // True when the fold state differs from the recorded one, not when the device is folded. A
        // change repeats the onPause teardown, shows the blur view and rebuilds the camera.
        boolean folded = wasLandscape != currentFold;
        l1_2.x("onConfigurationChanged: ", folded, "FacePhotoActivity");
        if (folded) {
            resetState();

            ResUtils.listener = null;
            EvmeVikHelper helper = SpeechHelper.factory;
            helper.getRepository().reset();
            CameraController controller = cameraHelper;
            if (controller != null) {
                controller.stopPreview();
            }

            CameraController controller2 = cameraHelper;
            if (controller2 != null) {
                controller2.stopBackgroundThreads();
            }

            View blur = blurView;
            if (blur != null) {
                blur.setVisibility(View.VISIBLE);
            }

            setupCamera();
            CoroutineLauncher.launch(this, Dispatchers.getMain(), (Function2) (scope, continuation) -> PhotoSurfaceRefreshKt.photoSurfaceRefresh(this, (Continuation) continuation), 2);
            // Recorded only after rebuilding, so later configuration changes that keep the fold
            // state leave the camera alone.
            wasLandscape = ScreenUtils.isFoldedState();
        }
    }

    /**
     * The permission launcher is registered before super.onCreate, while the activity is still
     * below STARTED, as registerForActivityResult requires. If registration throws, the error is
     * logged and permissionLauncher is left null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ActivityResultLauncher<String[]> launcher = null;
        PermissionResultHandler callback = permissionCallback;
        Intrinsics.checkNotNullParameter(callback, "permissionCallback");
        try {
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(callback, 0));
        } catch (Exception e) {
            StringLogHelper.logErrorWithMessage(e, new StringBuilder("[registerActivityPermissionResult] error: "), "PermissionChecker");
        }

        permissionLauncher = launcher;
        wasLandscape = ScreenUtils.isFoldedState();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_face);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent.
            pageMode = intent.getIntExtra("pageMode", 0);
        }

        rootView = findViewById(R.id.face_root_view);
        LinearLayout buttonLayout = findViewById(R.id.buttonLayout);
        NormalSymbolIconView backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        ProgressConfig backConfig = new ProgressConfig();
        backConfig.text = "palette/white#100%_grey10Vibrait#100%_default#0%";
        backConfig.minHeight = 1061022;
        backConfig.maxWidth = 200;
        backConfig.gravity = 4;
        backConfig.paddingBottom = DensityUtils.dpToPx(50);
        backConfig.cornerRadius = DensityUtils.dpToPx(46f);
        backConfig.paddingTop = R.drawable.face_photo_cancel_icon;
        backButton.setIconStyle(backConfig);
        NormalSymbolIconView switchButton = findViewById(R.id.btnSwitch);
        switchButton.setOnClickListener(this);
        ProgressConfig switchConfig = new ProgressConfig();
        switchConfig.text = "palette/white#100%_grey10Vibrait#100%_default#0%";
        switchConfig.minHeight = 1062525;
        switchConfig.cornerRadius = DensityUtils.dpToPx(46f);
        switchConfig.maxWidth = 200;
        switchConfig.gravity = 4;
        switchConfig.paddingBottom = DensityUtils.dpToPx(46f);
        switchConfig.paddingTop = R.drawable.cm_ic_switch_camera;
        switchButton.setIconStyle(switchConfig);
        this.switchButton = switchButton;
        textureView = findViewById(R.id.surface);
        faceDrawView = findViewById(R.id.faceDrawView);
        blurView = findViewById(R.id.bulrView);
        EvmeVikHelper.setNightMode(0, faceDrawView);

        AutoFitTextureView texture = textureView;
        if (texture != null) {
            // cameraHelper stays null without the texture view, and every later use checks for
            // that.
            cameraHelper = new CameraController(texture, this, null, 60);
        }

        Lazy value = AccessibilityUtils.lazyAccessibilityNames;
        AccessibilityUtils.setAccessibilityHint(switchButton, null, Button.class.getName());
        ImmersionBar.with(this, "FacePhotoActivity")
                .titleBar(rootView, false)
                .transparentBar()
                .fitsLayoutOverlapEnable(false)
                .statusBarColorInt(0)
                .autoDarkModeEnable(true)
                .init();

        // From API 33 the output Uri comes from ShaderHelper. Older versions read the "output"
        // extra and keep it only if it is a Uri; otherwise saveUri is null.
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            photoUri = (Uri) ShaderHelper.getOutputUri(getIntent());
        } else {
            Parcelable output = getIntent().getParcelableExtra("output");
            photoUri = output instanceof Uri ? (Uri) output : null;
        }

        saveUri = photoUri;
        VisionLog.debug("FacePhotoActivity", "mSaveUri :" + saveUri);
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "getLifecycle(...)");
        new LightSensorRegister(this, lifecycle);
        hasRecognizedFace = false;
    }

    /**
     * Repeats the onPause teardown, so the camera is stopped again here. The destroyed flag keeps
     * resetState from running a second time when onPause already ran it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        VisionLog.debug("FacePhotoActivity", "onDestroy");

        // Cancels recording, drops the ResUtils listener set by setupCamera and resets the speech
        // repository. Only then does it stop the camera preview, followed by its threads.
        SpeechHelper.shared.cancelRecord2();
        ResUtils.listener = null;
        EvmeVikHelper helper = SpeechHelper.factory;
        helper.getRepository().reset();

        CameraController controller = cameraHelper;
        if (controller != null) {
            controller.stopPreview();
        }

        CameraController controller2 = cameraHelper;
        if (controller2 != null) {
            controller2.stopBackgroundThreads();
        }

        if (!destroyed) {
            destroyed = true;
            resetState();
            cameraSwitching = false;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The system Back key finishes the screen as canceled, just like the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public final void onPause() {
        super.onPause();
        VisionLog.debug("FacePhotoActivity", "onPause");

        SpeechHelper.shared.cancelRecord2();
        ResUtils.listener = null;
        EvmeVikHelper helper = SpeechHelper.factory;
        helper.getRepository().reset();
        CameraController controller = cameraHelper;
        if (controller != null) {
            controller.stopPreview();
        }

        CameraController controller2 = cameraHelper;
        if (controller2 != null) {
            controller2.stopBackgroundThreads();
        }

        if (!destroyed) {
            destroyed = true;
            resetState();
            cameraSwitching = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs ClearFaceMemoryTask on the IO dispatcher while FaceMemory reports it is not
        // initialized.
        if (!FaceMemory.getInstance().isInited) {
            CoroutineLauncher.launch(this, Dispatchers.getIO(), new ClearFaceMemoryTask(2, null), 2);
        }

        // Camera plus READ_MEDIA_IMAGES from API 33, or camera plus WRITE_EXTERNAL_STORAGE below
        // it.
        ArrayList<String> permissions = CollectionsKt.arrayListOf(new String[]{"android.permission.CAMERA",
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE"});
        ActivityResultLauncher<String[]> launcher = permissionLauncher;
        // Held permissions start the camera at once, as a granted request does.
        Function0<Unit> resumeCallback = () -> {
            setupCamera();
            return Unit.INSTANCE;
        };
        // permissionCallback handles results that arrive through the launcher registered in
        // onCreate.
        PermissionChecker.requestPermissions(permissions, this, launcher, permissionCallback, resumeCallback);
    }

    @Override
    public final void onStart() {
        // Re-arms the one-time teardown of onPause and onDestroy for this start.
        if (destroyed) {
            destroyed = false;
        }

        hasRecognizedFace = false;
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        EvmeVikHelper helper = SpeechHelper.factory;
        helper.getRepository().reset();
    }

    /**
     * Turns the rect into four corner points clockwise from top-left, the layout drawFaceBox
     * reads. For example, Rect(10, 20, 110, 220) becomes [10, 20, 110, 20, 110, 220, 10, 220]. A
     * null rect empties the overlay. setFaces gets immediate false, which uses invalidate, so this
     * must run on the UI thread.
     */
    public final void updateFaceBox(Rect rect) {
        StringLogHelper.logBoolMessageVerbose(new StringBuilder("refreshFreeDraw hasRecognizedFace = "),
                hasRecognizedFace, "FacePhotoActivity");
        if (rect != null) {
            Float[] point = new Float[]{
                    (float) rect.left, (float) rect.top,
                    (float) rect.right, (float) rect.top,
                    (float) rect.right, (float) rect.bottom,
                    (float) rect.left, (float) rect.bottom
            };
            VisionLog.debug("FacePhotoActivity", "refreshFreeDraw  point: ".concat(JsonUtil.toJson(point)));
            FaceDrawView drawView = faceDrawView;
            if (drawView != null) {
                ArrayList<Float[]> list = CollectionsKt.arrayListOf(new Float[][]{point});
                int faceIndex = FaceDrawView.DEFAULT_FACE_INDEX;
                drawView.setFaces(list, false);
            }
        } else {
            FaceDrawView drawView = faceDrawView;
            if (drawView != null) {
                int faceIndex = FaceDrawView.DEFAULT_FACE_INDEX;
                drawView.setFaces(null, false);
            }
        }

        // The repository hears of the face, or of its absence, only until a face has been
        // recognized; resetState clears that flag again.
        if (!hasRecognizedFace) {
            EvmeVikHelper helper = SpeechHelper.factory;
            if (rect != null) {
                helper.getRepository().updateFace(rect);
            } else {
                helper.getRepository().clearFace();
            }
        }
    }

    @Override
    public final void resumePreview() {
        CameraController controller = cameraHelper;
        if (controller != null) {
            controller.setTorch(true);
        }
    }

    /**
     * Cancels both jobs, hides any toast, clears the toast bookkeeping and the speaker. It then
     * clears the recognition and timeout flags so a new face can be recognized and a new timeout
     * scheduled.
     */
    public final void resetState() {
        Job job = detectJob;
        if (job != null) {
            job.cancel(null);
        }

        job = timeoutJob;
        if (job != null) {
            job.cancel(null);
        }

        Toast toast = FeedbackUtils.toast;
        if (toast != null) {
            toast.cancel();
        }

        FeedbackUtils.isToastShowing = false;
        FeedbackUtils.lastToastMsg = null;
        TtsSpeaker.INSTANCE.getClass();
        TtsSpeaker.reset();
        hasRecognizedFace = false;
        timeoutScheduled = false;
    }

    public final void setupCamera() {
        // The analyzer is created once and reused by later calls, such as after a fold change. The
        // repository face is cleared only at that first creation.
        if (freeDraw == null) {
            EvmeVikHelper helper = SpeechHelper.factory;
            helper.getRepository().clearFace();
            freeDraw = new RetakeAnalyzer();
            RetakeAnalyzer analyzer = freeDraw;
            analyzer.callback = new FaceRecognizeListener(this, 2);
        }

        CameraController controller = cameraHelper;
        if (controller != null) {
            RetakeAnalyzer analyzer = freeDraw;
            // Never null here, because the block above creates the analyzer when it is missing.
            Intrinsics.checkNotNull(analyzer);
            controller.startBackgroundThreads(analyzer);
        }

        AutoFitTextureView texture = textureView;
        if (texture != null) {
            // With the surface ready, the preview starts at once and this activity becomes
            // ResUtils.listener. Otherwise surfaceListener waits for the surface.
            if (texture.isAvailable()) {
                CameraController controller2 = cameraHelper;
                if (controller2 != null) {
                    controller2.startPreview();
                }

                MMKV mmkv = MMKV.g();
                boolean value = mmkv.c("flash_light_switch", true);
                // onPause, onDestroy and fold changes set ResUtils.listener back to null.
                ResUtils.lightState = -1;
                ResUtils.listener = this;
            } else {
                texture.setSurfaceTextureListener(surfaceListener);
            }
        }
    }
}
