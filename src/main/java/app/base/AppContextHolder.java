/*
 * Returns the Application that CameraApplication.mInstance holds, through one static getter.
 */
package app.base;

import android.app.Application;

import com.vivo.evmevik.camera.CameraApplication;

/**
 * 提供全局 Application 实例。
 */
public final class AppContextHolder {
    public static Application getApplication() {
        return CameraApplication.mInstance.getApplication();
    }
}
