/*
 * Picks the camera for the controller and stores its id, characteristics, stream configuration map
 * and frame-rate ranges on it. It then has the controller build its surfaces. The first camera
 * whose lens facing equals controller.facing wins, and later cameras are never looked at.
 */
package app.camera2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Range
import app.util.VisionLog

/**
 * Chooses the camera for a preview start: the first one facing the controller's way (its
 * facing field), with its characteristics, stream map and the frame-rate range
 * with the highest top (and then the highest bottom); then makes the preview and photo readers.
 * With no such camera nothing is chosen and the controller keeps its last choice.
 */
internal fun openDriver(controller: CameraController, context: Context) {
    // With no camera service, nothing is chosen and nothing is logged.
    val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager? ?: return
    for (id in manager.cameraIdList) {
        val characteristics = manager.getCameraCharacteristics(id)
        if (characteristics.get(CameraCharacteristics.LENS_FACING) != controller.facing) {
            continue
        }
        controller.cameraId = id
        controller.cameraCharacteristics = characteristics
        controller.streamConfigMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
        controller.fpsRanges = ranges as Array<Range<*>>?
        controller.fpsRange = ranges?.maxWithOrNull(compareBy<Range<Int>>({ it.upper }, { it.lower }))
        VisionLog.debug("CameraOperator", "openDriver: camera $id fps ${controller.fpsRange}")
        // Runs only after every field above is stored for the chosen camera.
        controller.initSurfaces()
        return
    }
    VisionLog.error("CameraOperator", "openDriver: no camera facing ${controller.facing}")
}
