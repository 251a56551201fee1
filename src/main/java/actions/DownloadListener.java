/*
 * Both callbacks may be called from any thread. Each posts its work through runOnUiThread, so the
 * row and the switch are only touched on the main thread, at once if already there.
 */
package actions;

import com.torviria.widget.listitem.VListContent;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;

/**
 * The in-screen description page's side of the model download: kind 1 shows the progress on the
 * model row, kind 0 turns the feature on when the model is installed and off when the download
 * fails.
 */
public final class DownloadListener {
    public final int kind;
    public final InScreenDescriptionActivity activity;

    public DownloadListener(int kind, InScreenDescriptionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public void onProgress(float progress) {
        activity.runOnUiThread(() -> {
            // The row is looked up on every update, so progress that arrives after the row has
            // left the layout is dropped.
            VListContent modelRow = activity.findViewById(R.id.lcUpdateModel);
            if (modelRow != null) {
                // Progress is rounded to a whole percent after the downloading label, e.g. 42.6
                // shows the label, a space and 43%.
                modelRow.setSummary(activity.getString(R.string.cm_downloading) + " " + Math.round(progress) + "%");
            }
        });
    }

    public void onResult(boolean success) {
        activity.runOnUiThread(() -> {
            if (success) {
                // On success the switch is set back on through the activity, using the switch as
                // it is at that moment.
                activity.setImgDesStatus(activity.getImageDesSwitch(), true);
            } else {
                activity.turnOffImageDesc();
            }
        });
    }
}
