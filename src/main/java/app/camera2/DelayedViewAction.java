/*
 * Runs one of two deferred view updates on a CameraFragment, chosen by actionType: 0 resizes the
 * fragment's surface views and then makes its surface view visible, and any other value restores
 * the surface view to full opacity. Both branches skip a null surface view.
 */
package app.camera2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedViewAction implements Runnable {
    public final int actionType;
    public final CameraFragment owner;

    public DelayedViewAction(CameraFragment cameraFragment, int actionType) {
        this.actionType = actionType;
        this.owner = cameraFragment;
    }

    @Override
    public void run() {
        int i = this.actionType;
        CameraFragment cameraFragment = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                cameraFragment.resizeSurfaceViews();
                View view = cameraFragment.surfaceView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                View view2 = cameraFragment.surfaceView;
                if (view2 != null) {
                    view2.setAlpha(1.0f);
                }
                break;
        }
    }
}
