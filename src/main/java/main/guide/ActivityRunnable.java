/*
 * Deferred UI step for MainActivity. Mode 0 hides the sub-model text view; any other mode clears
 * the guide view with the reason "timeout".
 */
package main.guide;

import android.view.View;

import com.vivo.evmevik.main.MainActivity;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ActivityRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Mode 0 does nothing when subModelTextView is null. Every other mode value goes to
        // clearGuideView.
        switch (this.mode) {
            case 0:
                View view = mainActivity.subModelTextView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                mainActivity.clearGuideView("timeout");
                return;
        }
    }
}
