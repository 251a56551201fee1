/*
 * Finishes the activity on every back press.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back handler of a page that closes on back (kind 5).
 */
public final class CloseOnBackHandler extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public CloseOnBackHandler(Activity activity, int kind) {
        // Enabled from construction, so the callback handles back as soon as it is registered with
        // a dispatcher.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        activity.finish();
    }
}
