/*
 * Reacts to the retake screen's TextureView surface. When the surface arrives, it starts the
 * camera preview and points ResUtils at the activity. On a resize it reconfigures the preview
 * transform, and on destruction it lets the view release the surface.
 */
package app.analysis;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.chat.retake.RetakeActivity;

import app.resources.ResUtils;
import camera.CameraController;

/**
 * Starts the retake preview once its TextureView surface is ready (what onResume does when the
 * surface already stands) and keeps the preview transform in step with the surface size.
 */
public final class RetakeSurfaceListener implements TextureView.SurfaceTextureListener {
    public final RetakeActivity activity;

    public RetakeSurfaceListener(RetakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        CameraController cameraController = activity.cameraController;
        // Without a camera controller no preview starts, but the settings below are still written.
        if (cameraController != null) {
            cameraController.startPreview();
        }
        MMKV.defaultMMKV().c("flash_light_switch", true);
        // The light state is reset before the activity becomes the listener.
        ResUtils.lightState = -1;
        ResUtils.listener = activity;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        CameraController cameraController = activity.cameraController;
        if (cameraController != null) {
            cameraController.configureTransform(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells TextureView to release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
