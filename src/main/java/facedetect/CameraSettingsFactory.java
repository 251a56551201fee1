/*
 * Zero-argument function that builds a new CameraHintPanel on each call; FaceDetectModel passes
 * the shared FACTORY instance to the lazy holder of its hint panel.
 */
package facedetect;

import kotlin.jvm.functions.Function0;
import app.hint.CameraHintPanel;
import kotlin.jvm.internal.Lambda;

public final class CameraSettingsFactory extends Lambda implements Function0 {
    public static final CameraSettingsFactory FACTORY = new CameraSettingsFactory(0);

    @Override
    public final Object invoke() {
        return new CameraHintPanel();
    }

    public CameraSettingsFactory(int arity) {
        super(arity);
    }
}
