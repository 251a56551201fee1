/*
 * Ties a camera fragment's preview to the life of its drawing surface. On creation the fragment
 * becomes the light and temperature listener and, unless it is frozen, the controller starts
 * preview; on destruction a stop task is posted to the controller's handler and both listeners are
 * detached. The fragment's stopped flag records which of the two ran last. The rect-list
 * comparison needs no fragment and works on an instance built with a type.
 */
package app.camera2;

import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.tencent.mmkv.MMKV;
import app.resources.ResUtils;
import app.monitor.TemperatureManager;
import app.util.VisionLog;

import java.util.List;

public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final CameraFragment fragment;

    /** Kind of the merged class: 18 is the track-rect comparator (and monitor) of RectDrawView. */
    public int type;

    /**
     * Instance for the surface callbacks; type stays at its default of 0.
     */
    public CameraSurfaceCallback(CameraFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    /**
     * The fragment is null here, so only isSameRects is usable: surfaceCreated would throw on the
     * first fragment access.
     */
    public CameraSurfaceCallback(int type, int unused) {
        this.fragment = null;
        this.type = type;
    }

    /** Whether two track-rect lists hold the same rects in the same order. */
    public final boolean isSameRects(List oldRects, List newRects) {
        // Differing sizes fail early, which lets the loop index both lists by one position; two
        // empty lists compare equal.
        if (oldRects.size() != newRects.size()) {
            return false;
        }
        for (int i = 0; i < oldRects.size(); i++) {
            // Each old element is cast to RectF and compared by value, so the old list must hold
            // RectF objects, while a null or other type in the new list just yields false.
            if (!((RectF) oldRects.get(i)).equals(newRects.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        // Size and format changes need no action beyond the holder check.
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        VisionLog.debug("CameraFragment", "surfaceCreated: ");
        // The view is hidden while sizes and preview are set up and shown again at the end,
        // whichever branch runs.
        final View view = this.fragment.surfaceView;
        if (view != null) {
            view.setAlpha(0.0f);
        }
        this.fragment.resizeSurfaceViews();
        final CameraFragment cameraFragment = this.fragment;
        Intrinsics.checkNotNullParameter(cameraFragment, "listener");
        MMKV.g().c("flash_light_switch", true);
        ResUtils.lightState = -1;
        ResUtils.listener = cameraFragment;
        TemperatureManager.getInstance().registerListener(cameraFragment);
        // A frozen fragment keeps its current picture: preview is not started and stopped keeps
        // its old value.
        if (cameraFragment.isFreeze) {
            VisionLog.info("CameraFragment", "surfaceCreated: isFreeze, stopPreview");
        } else {
            final CameraController cameraOperator = cameraFragment.cameraOperator;
            if (cameraOperator != null) {
                cameraOperator.startPreview();
            }
            cameraFragment.stopped = false;
        }
        final View view2 = cameraFragment.surfaceView;
        if (view2 != null) {
            view2.setAlpha(1.0f);
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        CameraFragment cameraFragment = this.fragment;
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        VisionLog.debug("CameraFragment", "surfaceDestroyed");
        try {
            final CameraController cameraOperator = cameraFragment.cameraOperator;
            if (cameraOperator != null) {
                VisionLog.debug("CameraOperator", "handlerStopPreview() ===> called");
                // Stopping is posted to the controller's handler, so this callback returns without
                // waiting for the camera to stop.
                cameraOperator.cameraOperatorHandler.post(new CameraActionTask(cameraOperator, 0));
            }
            // The flag is set right after posting, possibly before the stop task has run.
            cameraFragment.stopped = true;
            TemperatureManager.getInstance().unregisterListener(cameraFragment);
            ResUtils.listener = null;
        }
        catch (final Throwable t) {
            VisionLog.errorWithThrowable("CameraFragment", "Error closing camera", t);
        }
    }
}
