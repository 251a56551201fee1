/*
 * Starts the camera preview in several steps. Calls made within 300 ms of the previous start are
 * rejected. Otherwise it opens the camera device with retries, creates a capture session over the
 * preview surface and any reader surfaces, then builds a preview request and posts it to the main
 * thread. lastTimestamp is the shared debounce state, and the session failure paths reset it to -1
 * so the next call is not rejected.
 */
package app.camera2

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.view.Surface
import app.base.AppContextHolder
import app.text.StringUtils
import app.thread.MainThreadPoster
import app.util.CommonUtils
import app.util.UiUtils
import app.util.VisionLog
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.suspendCancellableCoroutine
import android.hardware.camera2.CameraDevice as Device
import android.util.Range
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

private const val TAG = "CameraOperator"

/**
 * 启动预览：参数刷新 -> 打开设备/重试 -> 建 Session -> 提交预览请求
 */
internal suspend fun CameraController.startPreview() {
    // This runs before the debounce check, so even rejected calls reset the preview sizes.
    resetPreviewSizes()
    VisionLog.debug(TAG, "startPreview: ")
    // Example: a last start at 1000 ms and a call at 1200 ms give 200, which is below 300, so the
    // call returns. abs also rejects a stored stamp later than now.
    if (abs(System.currentTimeMillis() - lastTimestamp) < 300L) {
        VisionLog.error(TAG, "has already start, do not start again.")
        return
    }
    // The stamp is set before the device opens, so a second call during the open is rejected.
    lastTimestamp = System.currentTimeMillis()
    UiUtils.setLastFacing(facing)
    openDriver(this, AppContextHolder.getApplication())
    val cameraManager = AppContextHolder.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
    if (cameraDevice == null) {
        cameraDevice =
            suspendCoroutineUninterceptedOrReturn<Device?> {
                CameraController.openCamera(this, cameraManager, facing, cameraHandler, it)
            }
    }
    StringUtils.appendAndLog(
        StringBuilder("startPreview mCameraDevice is "),
        if (cameraDevice == null) "null" else "not null",
        TAG
    )
    // 设备未打开时重试，直到打开成功或重试守卫要求停止
    while (cameraDevice == null && !rateLimiter.tryAcquire(true)) {
        cameraDevice =
            suspendCoroutineUninterceptedOrReturn<Device?> {
                CameraController.openCamera(this, cameraManager, facing, cameraHandler, it)
            }
    }
    StringUtils.appendAndLog(
        StringBuilder("startPreview retry mCameraDevice is "),
        if (cameraDevice == null) "null" else "not null",
        TAG
    )
    // The facing is recorded even when no device opened, because the return comes after this.
    CommonUtils.currentFacing = facing
    VisionLog.debug(TAG, "set facing mCurrentFacing = ${facing}")
    val device = cameraDevice ?: return
    VisionLog.debug(TAG, "initializeCamera: $previewSize")
    // 预先建好会话需要用到的输出 Surface 列表
    val surfaces = arrayListOf(surfaceView.holder.surface).apply {
        previewReader?.run { add(surface) }
        pictureReader?.run { add(surface) }
    }
    val session = suspendCancellableCoroutine<CameraCaptureSession?> { continuation ->
        try {
            // Every surface must be valid. One invalid surface skips session creation and resumes
            // with null.
            val useable = surfaces.none { surface: Surface -> !surface.isValid }
            if (useable) {
                device.createCaptureSession(surfaces,
                    CameraSessionCallback(continuation, device, this), cameraHandler)
            } else {
                continuation.resume(null)
                // -1 makes now minus lastTimestamp large, so the next startPreview passes the
                // debounce check.
                lastTimestamp = -1L
            }
        } catch (e: Exception) {
            VisionLog.errorWithThrowable(TAG, "createCaptureSession error: ${e.message}", e)
            lastTimestamp = -1L
            continuation.resume(null)
        }
    }
    // The session may be null when creation was skipped or failed, and the preview request below
    // is still built.
    this.captureSession = session
    // 提交预览请求
    try {
        val captureRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        captureRequestBuilder?.addTarget(surfaceView.holder.surface)
        if (previewReader != null) {
            captureRequestBuilder?.addTarget(previewReader!!.surface)
        }
        captureRequestBuilder?.addTarget(surfaceView.holder.surface)
        fpsRange?.let {
            VisionLog.debug(TAG, it.toString())
            captureRequestBuilder?.run {
                fpsRange?.let {
                    @Suppress("UNCHECKED_CAST")
                    set(
                        CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                        it as Range<Int>
                    )
                }
            }
        }
        applyFlashMode(captureRequestBuilder)

        val request = captureRequestBuilder?.build()
        VisionLog.debug(TAG, "setPreviewSurface: ${request == null} mFPSRange" +
                "${fpsRange == null}")
        // 设置重复预览模式
        request?.let { MainThreadPoster.post(PreviewTask(this, it)) }
    } catch (e: Exception) {
        VisionLog.errorWithThrowable(TAG, "setPreviewSurface error: ", e)
        return
    }
}
