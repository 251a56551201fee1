/*
 * Live data holding the camera-relative rotation, which starts the orientation listener while it
 * has active observers and stops it when none remain. The listener is built once over the
 * application context and posts values back into this object, and the registered flag keeps enable
 * and disable paired.
 */
package app.camera;

import app.util.VisionLog;

import app.util2.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;

import androidx.lifecycle.MutableLiveData;

public final class OrientationLiveData extends MutableLiveData<Integer> {
    public static final int DEFAULT_ROTATION = 0;
    public final CameraOrientationListener listener;
    public final String logTag = "OrientationLiveData";
    public boolean registered;

    /**
     * The application context is passed so the long-lived listener does not hold the Activity.
     */
    public OrientationLiveData(Activity context, CameraCharacteristics cameraCharacteristics) {
        super();
        CommonUtils.checkNotNullParam(context, "context");
        CameraCharacteristics characteristics = cameraCharacteristics;
        Context appContext = context.getApplicationContext();
        this.listener = new CameraOrientationListener(characteristics, this, appContext);
    }

    @Override
    public final void onActive() {
        VisionLog.debug(this.logTag, "registerOrientationSensorListener mHadRegistered = " + this.registered);
        try {
            if (this.registered) {
                VisionLog.warn(this.logTag, "onActive,it had been registied,just return");
                return;
            }
            // The flag is set only after enable returns, so a failed enable leaves it false and a
            // later activation retries.
            this.listener.enable();
            this.registered = true;
        } catch (Exception e) {
            VisionLog.errorWithThrowable(this.logTag, "onActive error", e);
        }
    }

    @Override
    public final void onInactive() {
        unregisterListener("onInactive");
    }

    /**
     * Public so callers can stop the sensor early; reason only feeds the log lines, and a second
     * call while unregistered just logs a warning.
     */
    public final void unregisterListener(String reason) {
        VisionLog.debug(this.logTag, reason + "," + "unRegisterOrientationSensorListener" + "  " + "mHadRegistered = " + this.registered);
        try {
            if (!this.registered) {
                VisionLog.warn(this.logTag, reason + " , " + "it had not been registered,just return");
                return;
            }
            this.listener.disable();
            this.registered = false;
        } catch (Exception e) {
            VisionLog.errorWithThrowable(this.logTag, "onInactive error", e);
        }
    }
}
