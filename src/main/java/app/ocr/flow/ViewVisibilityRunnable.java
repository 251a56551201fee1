/*
 * Runnable that hides the host's overlay view for type 0 and shows it for any other type. Each
 * branch does nothing when the view is null or already in the wanted state.
 */
package app.ocr.flow;

import android.view.View;

public final class ViewVisibilityRunnable implements Runnable {
    public final int type;
    public final DownloadProgressCallback host;

    public ViewVisibilityRunnable(DownloadProgressCallback downloadProgressCallback, int i) {
        this.type = i;
        this.host = downloadProgressCallback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                View view = this.host.overlayView;
                // 0 is View.VISIBLE and 8 is View.GONE, so only a visible overlay is set to gone;
                // an INVISIBLE one is left alone.
                if (view != null && view.getVisibility() == 0) {
                    view.setVisibility(8);
                }
                break;
            default:
                DownloadProgressCallback downloadProgressCallback = this.host;
                View view2 = downloadProgressCallback.overlayView;
                // Any overlay that is not visible, whether INVISIBLE or GONE, is set to VISIBLE
                // (0).
                if (view2 == null || view2.getVisibility() != 0) {
                    View view3 = downloadProgressCallback.overlayView;
                    if (view3 != null && view3.getVisibility() != 0) {
                        view3.setVisibility(0);
                    }
                }
                break;
        }
    }
}
