/*
 * Performs one-time native detector setup on the handle from DetectExecutors, and does nothing
 * once DetectObserver.initSuccess is true. It first probes the CPU hardware and only logs an error
 * if the probe throws, so a probe failure never blocks setup. It then calls initDetectvivoKJ with
 * two model files resolved through ModelUtils, their input and output tensor names, and a cache
 * subdirectory.
 */
package app.listeners;

import android.os.Build;

import app.detect.DetectExecutors;
import app.detect2.DetectObserver;
import app.model.ModelUtils;
import app.util.UiUtils;
import app.util.VisionLog;

import checks.Checks;

import com.vivo.evmevik.app.EvmeVikApplication;
import com.vivo.evmevik.recognize.algorithm.VAGDetCls;

public final class DetectInitTask implements Runnable {
    public static final DetectInitTask INSTANCE = new DetectInitTask();

    @Override
    public final void run() {
        int flag = EvmeVikApplication.DEFAULT_STATE;
        DetectExecutors detectExecutors = DetectExecutors.INSTANCE;
        // Reading this field initializes DetectExecutors if needed, which is when the native
        // handle is created.
        long handle = DetectExecutors.vivoKJHandle;
        if (!DetectObserver.initSuccess) {
            // Probes the chip vendor; the result is not used.
            try {
                String chipName = VAGDetCls.getCpuHardware();
                String hardware = Build.HARDWARE;
                String product = Build.PRODUCT;
                if (hardware != null && product != null && !chipName.contains("MSM8917")
                        && !chipName.contains("MSM8916") && !chipName.contains("MSM8926")) {
                    hardware.matches("qcom");
                }
            } catch (Exception e) {
                VisionLog.error("VAGDetCls", "isHardWareVendorQualcomm: choose runtime fail!");
            }
            VisionLog.debug("DetectObserver", "run: init test detect init before");
            int status = VAGDetCls.initDetectvivoKJ(handle, ModelUtils.getModelPath("vivokj_yolov5_20220830.vaimlite"),
                    "images",
                    "Postprocessor/YoloDetectionOutput:num_detections",
                    "Postprocessor/YoloDetectionOutput:detection_boxes",
                    "Postprocessor/YoloDetectionOutput:detection_scores",
                    ModelUtils.getModelPath("mobilenet_v3_0905_sim.vaimlite"),
                    "input.1", "Transpose_282", UiUtils.getCacheSubDir("detect"), 1, 1);
            VisionLog.debug("DetectObserver", Checks.concat("run: detect init ,status is ", status));
            // Only status 0 counts as success; any other status leaves initSuccess false, so a
            // later run retries the whole setup.
            DetectObserver.initSuccess = status == 0;
        }
    }
}
