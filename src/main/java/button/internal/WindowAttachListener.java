/*
 * Window attach listener shared by two view types and chosen by mode: 0 treats the view as a
 * VButton and any other value as a VProgressBar, so the mode and the view type must match or the
 * cast throws ClassCastException. A button does nothing on attach; on detach it unregisters from
 * its view tree observer and clears its handler's queue.
 */
package button.internal;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;

public final class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {
    public final int mode;
    public final View view;

    public WindowAttachListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onWindowAttached() {
        switch (mode) {
            case 0:
                break;
            default:
                TorviRiaLog.d("VProgressBar", "onWindowAttached");
                VProgressBar progressBar = (VProgressBar) view;
                progressBar.k(progressBar.q, progressBar.s);
                break;
        }
    }

    @Override
    public void onWindowDetached() {
        switch (mode) {
            case 0:
                if (TorviRiaLog.DEBUG) {
                    TorviRiaLog.d("vbutton_6.0.1.3_VButton", "onWindowDetached");
                }
                VButton button = (VButton) view;
                button.getViewTreeObserver().removeOnWindowAttachListener(button.c);
                // When button.a or its handler is null, no queue is cleared.
                if (button.a != null) {
                    Handler h = button.a.handler;
                    if (h != null) {
                        // A null token drops every pending callback and message on that handler,
                        // so none runs after the view leaves the window.
                        h.removeCallbacksAndMessages(null);
                    }
                }
                break;
            default:
                TorviRiaLog.d("VProgressBar", "onWindowDetached");
                VProgressBar progressBar = (VProgressBar) view;
                progressBar.getViewTreeObserver().removeOnWindowAttachListener(progressBar.i0);
                TorviRiaLog.d("VProgressBar", "closeRepeat");
                progressBar.r();
                break;
        }
    }
}
