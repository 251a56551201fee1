/*
 * Holds the params, a mode and the activity. run picks the list view by mode, casting the activity
 * to the matching page class, then sets the params again and requests a layout.
 */
package settingsui;

import android.view.View;
import android.view.ViewGroup;

import app.ui.BaseActivity;
import com.vivo.evmevik.settings.ui.AdjustSpeechRateActivity;
import com.vivo.evmevik.settings.ui.AdjustToneColorActivity;

/**
 * Posted to the decor view of the speech rate (mode 12) and tone colour (mode 13) pages when the
 * window can't blur: after the first layout pass, when the grid indent is known, the list's margin
 * params are set on it again so the opaque toolbar page lays the list out with them.
 */
public final class ListMarginTask implements Runnable {
    public final ViewGroup.MarginLayoutParams params;
    public final int mode;
    public final BaseActivity activity;

    public ListMarginTask(ViewGroup.MarginLayoutParams params, int mode, BaseActivity activity) {
        this.params = params;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any mode other than 12 is taken as the tone colour page, so for any other mode the
        // activity must be an AdjustToneColorActivity for the cast to hold.
        View list = this.mode == 12 ? ((AdjustSpeechRateActivity) this.activity).recyclerView : ((AdjustToneColorActivity) this.activity).toneColorList;
        // If either the list or the params is null, the layout is left as it was.
        if (list != null && this.params != null) {
            list.setLayoutParams(this.params);
            list.requestLayout();
        }
    }
}
