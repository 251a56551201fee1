package com.vivo.evmevik.recognize.algorithm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native detection and tracking engine behind VAGDetCls
 * (libvivoKanJianSDK_VAG, which no JVM can load). Shadowing the class lets Robolectric skip the
 * library load; without the engine there is no handle, the models do not load (a non-zero status,
 * so initSuccess stays false and the screens take their no-model path) and nothing is detected.
 */
@Implements(VAGDetCls.class)
public class ShadowVAGDetCls {
    static final int NO_ENGINE = -1;

    @Implementation
    protected static int initDetectvivoKJ(long handle, String kjClassificationModelPath, String kjTextRecognitionModelPath,
            String kjObjDetectionSwitchModelPath, String kjObjDetectionLabelNorthPath, String kjObjDetectionModelNorthPath,
            String kjObjDetectionLabelSouthPath, String kjObjDetectionModelSouthPath, String kjObjDetectionLabelChinaPath,
            String kjObjDetectionModelChinaPath, int gpuType, int enableDelegate) {
        return NO_ENGINE;
    }

    @Implementation
    protected static int load(long handle, String frontModelPath, String backModelPath, String onnxLabelPath, String tfliteLabelPath) {
        return NO_ENGINE;
    }
}
