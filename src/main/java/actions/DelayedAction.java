/*
 * A Runnable that reads the toolbar's measured height and applies it as the list's top padding,
 * leaving the other paddings as they were read.
 */
package actions;

import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;

/**
 * Runs after the in-screen description page's first layout (kind 1): the list starts below the
 * toolbar, whose height is known only then.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final InScreenDescriptionActivity activity;

    public DelayedAction(int kind, InScreenDescriptionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        VToolbar toolbar = activity.findViewById(R.id.titleBar);
        View list = activity.findViewById(R.id.settingsList);
        // If either view is missing from the layout, nothing changes.
        if (toolbar != null && list != null) {
            // For example, a toolbar measured at 144 px gives the list 144 px of top padding, so
            // its first row starts just below the bar.
            list.setPadding(list.getPaddingStart(), toolbar.getVToolbarMeasureHeight(), list.getPaddingEnd(), list.getPaddingBottom());
        }
    }
}
