/*
 * Runnable that sets the take-photo button's enabled state on one of two camera screens, chosen by
 * kind. Kind 0 treats the target as a DocAndCardFragment and only toggles enabled. Any other kind
 * treats it as a FaceDetectFragment and also sets alpha to 1 when enabled or 0.5 when disabled.
 */
package app.detect;

import android.view.View;

import app.camera.base.CameraActivity;
import facedetect.FaceDetectFragment;

/**
 * 根据 boolean 值，设置 view 的可用状态
 */
public final class EnableViewTask implements Runnable {
    /**
     * kind fixes the type the target must have; a target of the wrong type throws
     * ClassCastException in run.
     */
    public final int kind;
    public final CameraActivity target;
    public final boolean enabled;

    public EnableViewTask(CameraActivity target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        boolean enabled = this.enabled;
        CameraActivity target = this.target;

        switch (kind) {
            case 0: {
                DocAndCardFragment fragment = (DocAndCardFragment) target;

                View button = fragment.takePhotoButton;
                // A missing button is skipped without error.
                if (button != null) {
                    button.setEnabled(enabled);
                }
                break;
            }
            default: {
                FaceDetectFragment fragment = (FaceDetectFragment) target;
                int defaultMode = FaceDetectFragment.defaultMode;
                View button = fragment.takePhotoButton;
                if (button != null) {
                    // 设置 view 是否可用
                    button.setEnabled(enabled);
                }

                // Half opacity marks the disabled state on the face screen; a null button is
                // skipped here too.
                if (enabled) {
                    View button2 = fragment.takePhotoButton;
                    if (button2 != null) {
                        // 设置 view 的透明度
                        button2.setAlpha(1.0F);
                    }
                } else {

                    View button2 = fragment.takePhotoButton;
                    if (button2 != null) {
                        button2.setAlpha(0.5F);
                    }
                }
                break;
            }
        }
    }
}
