package com.vivo.evmevik.chat.retake;

import camera.CameraController;
import camera.ImageSaver;

import app.compat2.DensityUtils;

import app.lazy.SynchronizedLazy;

import sensor.SensorListener;

import support.FileUtils;

import app.util.AccessibilityUtils;
import app.util.CommonUtils;
import app.util.FeedbackUtils;
import app.util.SoundUtils;
import app.util.VisionLog;

import app.dialog.ProgressConfig;

import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.torviria.widget.button.VButton;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.chat.R;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.sensor.LightSensorRegister;
import com.vivo.evmevik.common.theme.ImmersionBar;
import com.vivo.evmevik.common.widget.AutoFitTextureView;
import com.vivo.evmevik.common.widget.NormalSymbolIconView;

import app.analysis.RecognizeCallbackHandler;
import app.analysis.ResourceProvider;
import app.analysis.RetakeAnalyzer;
import app.analysis.RetakeSurfaceListener;

import app.resources.ResUtils;

import app.ui.AppContext;
import app.ui.BaseActivity;

import app.flow.ShaderHelper;

import app.speech2.SpeechHelper;

import strings.StringUtils;

/**
 * 重拍页面Activity，提供拍照功能和相机预览功能。
 * <p>该类负责管理相机预览、拍照处理、语音识别等功能，处理相机拍照、保存图片以及用户交互事件。</p>
 * <p>支持前后摄像头切换、环境光线监测、语音指令识别等功能。</p>
 * 
 * <p>继承自{@link BaseActivity}，实现了{@link View.OnClickListener}和{@link SensorListener}接口。</p>
 * <p>主要功能包括：</p>
 * <ul>
 * <li>相机预览显示</li>
 * <li>拍照功能</li>
 * <li>前后摄像头切换</li>
 * <li>环境光线自动调节</li>
 * <li>语音指令识别</li>
 * <li>图片保存</li>
 * </ul>
 *
 */
public final class RetakeActivity extends BaseActivity implements View.OnClickListener, SensorListener {
    public CameraController cameraController;
    public AutoFitTextureView previewTexture;
    public VButton takePhotoButton;
    public NormalSymbolIconView switchCameraButton;
    public VButton takeBackButton;
    public VButton confirmButton;
    public View rootView;
    public MediaPlayer shutterPlayer;
    public String label;

    /**
     * Starts at 1, the same value the switch handler compares against to mean the back camera is
     * active; each switch stores the matching CameraCharacteristics.LENS_FACING constant.
     */
    public int cameraFacing = 1;

    public Uri saveUri;
    @Override
    public String getLogTag() {
        return "RetakeActivity";
    }
    public final SynchronizedLazy numOneText = FileUtils.lazy(ResourceProvider.NUM_ONE_TEXT_INIT);
    public static final int DEFAULT_FLAG = 0;
    public final SynchronizedLazy takeOverArray = FileUtils.lazy(ResourceProvider.TAKE_OVER_ARRAY_INIT);
    public final Gson gson = new Gson();

    /** 识别回调处理器，用于处理语音识别的异步回调。 */
    public final RecognizeCallbackHandler recognizeHandler = new RecognizeCallbackHandler(this, DEFAULT_FLAG);

    public final RetakeSurfaceListener surfaceListener = new RetakeSurfaceListener(this);

    /** 返回指定Activity的预览纹理视图。 */
    public static final AutoFitTextureView getPreviewTexture(RetakeActivity activity) {
        return activity.previewTexture;
    }

    /**
     * 根据点击的View ID执行不同的操作。
     * <p>处理用户在重拍界面上的各种点击操作，包括拍照、取消、切换摄像头、重新拍摄和确认等功能。</p>
     *
     * <ul>
     * <li>{@link R.id#btnCancel} - 根据当前按钮状态处理取消逻辑</li>
     * <li>{@link R.id#btnTakePhoto} - 执行拍照操作，包含防连击保护</li>
     * <li>{@link R.id#btnSwitch} - 切换前后摄像头并更新相关UI状态</li>
     * <li>{@link R.id#btnTakeBack} - 重新开始预览，重置相关状态</li>
     * <li>{@link R.id#btnConfirm} - 返回结果给调用者并结束当前Activity</li>
     * </ul>
     *
     * @param v 被点击的View对象，通过其ID识别具体的操作类型
     */
    // 实现点击事件
    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        Integer viewId = v != null ? v.getId() : null;

        // 处理取消按钮点击事件
        // 当用户点击取消按钮时，根据当前按钮显示状态决定执行的操作：
        // - 如果拍照按钮可见，则设置结果为取消状态并结束Activity
        // - 否则如果重拍按钮可见，则重新开始预览并更新按钮显示状态
        if (viewId != null && viewId == R.id.btnCancel) {
            // Visibility of the two buttons decides the mode: the take-photo button shows while
            // previewing, the take-back button shows after a shot.
            if (takePhotoButton != null && takePhotoButton.getVisibility() == View.VISIBLE) {
                // 取消逻辑
                setResult(RESULT_CANCELED);
                finish();
            } else if (takeBackButton != null && takeBackButton.getVisibility() == View.VISIBLE) {
                // 重新开始preview
                if (cameraController != null) {
                    // Same reset sequence as the take-back branch and onResume: restart preview,
                    // set the flash flag, clear lightLevel to -1 and re-register this activity as
                    // the light listener.
                    cameraController.startPreview();
                }
                MMKV.defaultMMKV().c("flash_light_switch", true);
                ResUtils.lightState = -1;
                ResUtils.listener = this;
                if (cameraController != null) {
                    cameraController.unlockFocus();
                }
                updateButtonVisibility();
            }
        } else if (viewId != null && viewId == R.id.btnTakePhoto) {
            //防连击处理
            if (Math.abs(System.currentTimeMillis() - CommonUtils.lastActionTime) < 1000) {
                VisionLog.debug(getLogTag(), "isDoubleClick, return.");
                return;
            }
            // Recorded before takePhoto so a second tap during capture setup is already blocked.
            CommonUtils.lastActionTime = System.currentTimeMillis();
            // 执行拍照
            takePhoto();

        } else if (viewId != null && viewId == R.id.btnSwitch) {
            // 切换摄像头
            int direction;
            // The announced tip and new content description describe the camera being switched to,
            // so index 1 of the tips array is read for front and index 0 for back.
            if (cameraFacing == 1) {
                // 当前为后置摄像头，播报切换为前置
                v.announceForAccessibility(
                        StringUtils.getStringArray(CommonApplication.Companion, com.vivo.evmevik.common.R.array.cm_tts_switch_camera_tips, "getStringArray(...)")[1]);
                if (switchCameraButton != null) {
                    switchCameraButton.setContentDescription(AppContext.getContext().getResources()
                            .getString(com.vivo.evmevik.common.R.string.cm_tts_switch_camera_front));
                }
                direction = CameraCharacteristics.LENS_FACING_FRONT;
            } else {
                // 当前为前置摄像头，播报切换为后置
                v.announceForAccessibility(
                        StringUtils.getStringArray(CommonApplication.Companion, com.vivo.evmevik.common.R.array.cm_tts_switch_camera_tips, "getStringArray(...)")[0]);
                if (switchCameraButton != null) {
                    switchCameraButton.setContentDescription(AppContext.getContext().getResources()
                            .getString(com.vivo.evmevik.common.R.string.cm_tts_switch_camera_back));
                }
                direction = CameraCharacteristics.LENS_FACING_BACK;
            }
            // cameraFacing is updated before switchCamera is called, so the controller's switch
            // sees the new facing if it reads this field.
            cameraFacing = direction;
            if (cameraController != null) {
                cameraController.switchCamera(ResourceProvider.SWITCH_CAMERA_DONE);
            }
        } else if (viewId != null && viewId == R.id.btnTakeBack) {
            // 重新拍摄的预览开始
            if (cameraController != null) {
                cameraController.startPreview();
            }
            MMKV.defaultMMKV().c("flash_light_switch", true);
            ResUtils.lightState = -1;
            ResUtils.listener = this;
            if (cameraController != null) {
                cameraController.unlockFocus();
            }
            updateButtonVisibility();
        } else if (viewId != null && viewId == R.id.btnConfirm) {
            // Only RESULT_OK is set; the photo itself is expected at saveUri, written by the
            // ImageSaver created in takePhoto.
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Activity的初始化方法，在Activity创建时调用。
     * <p>该方法完成以下初始化工作：</p>
     * <ul>
     * <li>设置状态栏为半透明样式</li>
     * <li>加载对应的布局文件并初始化视图</li>
     * <li>初始化各个UI组件（按钮、纹理视图等）并设置点击事件</li>
     * <li>配置相机控制器和沉浸式状态栏</li>
     * <li>处理传入的Intent参数，初始化保存URI等信息</li>
     * <li>创建快门音效播放器</li>
     * <li>注册环境光传感器</li>
     * </ul>
     *
     * @param savedInstanceState 保存的Activity状态信息，用于恢复Activity状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DensityUtils.setLightStatusBar(getWindow(), false);
        setContentView(R.layout.chat_activity_retake);
        rootView = findViewById(R.id.rootView);
        takePhotoButton = findViewById(R.id.btnTakePhoto);
        takePhotoButton.setOnClickListener(this);

        NormalSymbolIconView cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        ProgressConfig btnCancelConfig = new ProgressConfig();
        btnCancelConfig.text = "palette/white#100%_grey10Vibrait#100%_default#0%";
        btnCancelConfig.minHeight = 1061022;
        btnCancelConfig.maxWidth = 200;
        btnCancelConfig.gravity = 4;
        btnCancelConfig.paddingBottom = DensityUtils.dp(50);
        btnCancelConfig.cornerRadius = DensityUtils.dp(46);
        btnCancelConfig.paddingTop = R.drawable.face_photo_cancel_icon;
        cancelButton.setIconStyle(btnCancelConfig);

        NormalSymbolIconView switchButton = findViewById(R.id.btnSwitch);
        switchButton.setOnClickListener(this);
        ProgressConfig btnSwitchConfig = new ProgressConfig();
        btnSwitchConfig.text = "palette/white#100%_grey10Vibrait#100%_default#0%";
        btnSwitchConfig.minHeight = 1062525;
        btnSwitchConfig.cornerRadius = DensityUtils.dp(46);
        btnSwitchConfig.maxWidth = 200;
        btnSwitchConfig.gravity = 4;
        btnSwitchConfig.paddingBottom = DensityUtils.dp(46);
        btnSwitchConfig.paddingTop = R.drawable.cm_ic_switch_camera;
        switchButton.setIconStyle(btnSwitchConfig);

        switchCameraButton = switchButton;
        takeBackButton = findViewById(R.id.btnTakeBack);
        takeBackButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
        previewTexture = findViewById(R.id.surface);
        if (previewTexture != null) {
            // Without a preview texture no controller is created, which is why every later
            // controller call checks for null.
            cameraController = new CameraController(previewTexture, this, 450, 28);
        }

        AccessibilityUtils.setAccessibilityHint(takePhotoButton, null, Button.class.getName());
        AccessibilityUtils.setAccessibilityHint(switchCameraButton, null, Button.class.getName());
        AccessibilityUtils.setAccessibilityHint(takeBackButton, null, Button.class.getName());
        ImmersionBar.with(this, getLogTag())
                .titleBar(rootView, false)
                .transparentBar()
                .fitsLayoutOverlapEnable(false)
                .statusBarColorInt(DEFAULT_FLAG)
                .autoDarkModeEnable(true)
                .init();
        Intent intent = getIntent();
        // From Android 13 the output Uri is read through ShaderHelper; older versions read
        // MediaStore.EXTRA_OUTPUT directly and accept it only if it is a Uri, otherwise saveUri
        // stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveUri = (Uri) ShaderHelper.getOutputUri(intent);
        } else {
            Parcelable parcelableExtra = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            saveUri = parcelableExtra instanceof Uri ? (Uri) parcelableExtra : null;
        }

        VisionLog.debug(getLogTag(), "mSaveUri :" + saveUri);
        shutterPlayer = SoundUtils.createSound(com.vivo.evmevik.common.R.raw.cm_switch_camera);
        // Registered against the lifecycle, so sensor registration follows the activity's
        // lifecycle rather than onPause and onResume here.
        new LightSensorRegister(this, getLifecycle());
    }

    /**
     * 重写按键事件处理方法，处理音量下键按下事件。
     * <p>该方法处理以下逻辑：</p>
     * <ul>
     * <li>检查是否为音量下键按下事件</li>
     * <li>如果按下，检查MMKV中是否允许使用音量下键拍照</li>
     * <li>如果允许，执行拍照按钮的点击事件</li>
     * </ul>
     *
     * @param keyCode 按键码，标识具体的按键
     * @param event   按键事件对象，包含按键的详细信息
     * @return true表示事件已被处理，false表示事件未被处理需要继续传递
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 处理音量下键按下事件
        // 判断按下的按键是否为音量下键
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 检查MMKV中存储的标志位，确定是否允许使用音量下键执行拍照操作
            if (MMKV.defaultMMKV().c("key_volume_down", false)) {
                // When the saved setting allows it, volume-down goes through performClick, so it
                // gets the same 1000 ms repeat guard as a tap. The key is consumed even if the
                // button is missing.
                if (takePhotoButton != null) {
                    takePhotoButton.performClick();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity暂停时调用的方法
     * <p>该方法在Activity失去焦点时被调用，执行以下操作：</p>
     * <ul>
     *   <li>解锁环境光传感器监听</li>
     *   <li>取消语音录制功能</li>
     *   <li>停止相机预览</li>
     *   <li>停止相机后台线程</li>
     * </ul>
     *
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so light readings stop reaching this activity while it is not in the
        // foreground.
        ResUtils.listener = null;
        SpeechHelper.shared.cancelRecord2();
        if (cameraController != null) {
            // Preview is stopped before its background threads, so nothing still running is left
            // posting to a stopped handler.
            cameraController.stopPreview();
        }
        if (cameraController != null) {
            cameraController.stopBackgroundThreads();
        }
    }

    @Override
    public void onDestroy() {
        if (shutterPlayer != null) {
            shutterPlayer.release();
            shutterPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Activity恢复时调用的方法
     * <p>该方法在Activity获得焦点时被调用，执行以下操作：</p>
     * <ul>
     *   <li>注册环境光传感器监听</li>
     *   <li>启动语音录制功能</li>
     *   <li>启动相机预览</li>
     *   <li>创建相机后台线程</li>
     * </ul>
     *
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraController != null) {
            // Threads are started before any preview, because starting the preview may use them.
            cameraController.startBackgroundThreads(new RetakeAnalyzer());
        }

        if (previewTexture != null) {
            // If the texture is not ready yet, the surface listener takes over starting the
            // preview once it is, so the light-state reset does not run here.
            if (previewTexture.isAvailable()) {
                if (cameraController != null) {
                    cameraController.startPreview();
                }
                MMKV.defaultMMKV().c("flash_light_switch", true);
                ResUtils.lightState = -1;
                ResUtils.listener = this;
            } else {
                previewTexture.setSurfaceTextureListener(surfaceListener);
            }
        }

        SpeechHelper.shared.startAsr(recognizeHandler);
    }

    /**
     * 将按钮恢复为拍照前的显示状态。
     * <ul>
     *   <li>拍照按钮：显示</li>
     *   <li>切换摄像头按钮：显示</li>
     *   <li>重拍按钮：隐藏</li>
     *   <li>确认按钮：隐藏</li>
     * </ul>
     */
    public void updateButtonVisibility() {
        FeedbackUtils.setViewVisible(takePhotoButton, true, false);
        FeedbackUtils.setViewVisible(switchCameraButton, true, false);
        FeedbackUtils.setViewVisible(takeBackButton, false, false);
        FeedbackUtils.setViewVisible(confirmButton, false, false);
    }

    @Override
    public void resumePreview() {
        if (cameraController != null) {
            cameraController.setTorch(true);
        }
    }

    @Override
    public void pausePreview() {
        if (cameraController != null) {
            cameraController.setTorch(false);
        }
    }

    public void takePhoto() {
        if (shutterPlayer != null) {
            shutterPlayer.start();
        }

        if (cameraController != null) {
            // A fresh ImageSaver per shot binds the current saveUri; once saving finishes it sets
            // RESULT_OK and finishes this screen (b_2 kind 15), handing the photo to the caller.
            cameraController.imageSaver = new ImageSaver(saveUri, new androidx.activity.b_2(15, this));
            // 触发自动对焦并提交拍照请求
            try {
                CaptureRequest.Builder builder = cameraController.captureBuilder;
                if (builder == null) {
                    VisionLog.debug("CameraController", "lockFocus requestBuild is null");
                } else {
                    // The capture reuses the preview request builder with an autofocus start
                    // trigger and the image reader as an extra target; state 1 is set before
                    // capture so the callback sees it from the first result.
                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                    ImageReader imageReader = cameraController.captureReader;
                    builder.addTarget(imageReader != null ? imageReader.getSurface() : null);
                    cameraController.captureState = 1;
                    CameraCaptureSession captureSession = cameraController.captureSession;
                    if (captureSession != null) {
                        // With no session the trigger and target stay set on the builder, but no
                        // capture is sent.
                        captureSession.capture(builder.build(), cameraController.previewCaptureCallback, cameraController.backgroundHandler);
                    }
                }
            } catch (CameraAccessException e) {
                // Camera access and state errors are only logged; the shutter sound has already
                // played.
                VisionLog.exception("CameraController", "lockFocus error", e);
            } catch (IllegalStateException e) {
                VisionLog.exception("CameraController", "lockFocus error", e);
            }
        }
    }

}
