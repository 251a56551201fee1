/*
 * Ties the camera preview of FacePhotoActivity to its TextureView's surface lifecycle. Preview
 * starts when the surface becomes available, the transform is reconfigured when its size changes,
 * and on API 35 and later the frame-rate listener is cleared when the surface is destroyed. Frame
 * updates need no handling.
 */
package app.face.ui;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.TextureView;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity;

import app.resources.ResUtils;
import app.util.VisionLog;
import camera.CameraController;

public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final FacePhotoActivity activity;

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        FacePhotoActivity facePhotoActivity = this.activity;
        CameraController cameraController = facePhotoActivity.cameraHelper;
        if (cameraController != null) {
            // With no camera helper, the MMKV and ResUtils steps below still run.
            cameraController.startPreview();
        }
        // Each new surface calls MMKV with flash_light_switch and true, then resets ResUtils with
        // lightState -1 and registers the activity as its listener.
        MMKV.g().c("flash_light_switch", true);
        ResUtils.lightState = -1;
        ResUtils.listener = facePhotoActivity;
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // setOnSetFrameRateListener exists only from API 35 (VANILLA_ICE_CREAM), so older releases
        // just log a debug line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            TextureView textureView = FacePhotoActivity.getTextureView(this.activity);
            SurfaceTexture surfaceTexture2 = textureView != null ? textureView.getSurfaceTexture() : null;
            if (surfaceTexture2 != null) {
                surfaceTexture2.setOnSetFrameRateListener(null, null);
            }
        } else {
            VisionLog.debug("FacePhotoActivity", "setOnSetFrameRateListener is not supported on this API level.");
        }
        // Returning true tells TextureView to release the SurfaceTexture itself after this
        // callback, so nothing may render to it afterwards.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        FacePhotoActivity facePhotoActivity = this.activity;
        CameraController cameraController = facePhotoActivity.cameraHelper;
        if (cameraController != null) {
            // configureTransform receives the new view width and height whenever the surface is
            // resized.
            cameraController.configureTransform(width, height);
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public PreviewSurfaceListener(FacePhotoActivity facePhotoActivity) {
        this.activity = facePhotoActivity;
    }
}
