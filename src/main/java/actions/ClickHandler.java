/*
 * Handles taps on the in-screen description activity. It looks the switch up at click time rather
 * than holding it, so a switch the activity creates or replaces later is still found.
 */
package actions;

import android.view.View;

import app.switchview.ToggleSwitch;

import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;

/**
 * Clicks on the in-screen description page: 0 is the switch row, which works its switch as a tap on
 * the switch itself would; any other kind is the toolbar's back arrow.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final InScreenDescriptionActivity activity;

    public ClickHandler(int kind, InScreenDescriptionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ToggleSwitch imageDesSwitch = activity.getImageDesSwitch();
            // A null or disabled switch ignores the row tap, so the row cannot change a switch
            // that is locked.
            if (imageDesSwitch != null && imageDesSwitch.isEnabled()) {
                // performClick runs the switch's own click handling, so a row tap and a direct tap
                // share one code path.
                imageDesSwitch.performClick();
            }
            // Returning here keeps a row tap from also closing the page.
            return;
        }
        activity.onBackPressed();
    }
}
