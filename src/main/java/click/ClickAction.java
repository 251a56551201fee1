/*
 * Starts the model update check from the clicked view's own activity, found through the view's
 * context.
 */
package click;

import android.view.View;

import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;

/**
 * Click on the in-screen description page's model row (kind 3): looks for a newer model, after
 * checking the network.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;

    public ClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The context must be the activity itself; a view inflated under a wrapping context skips
        // the check.
        if (view.getContext() instanceof InScreenDescriptionActivity) {
            ((InScreenDescriptionActivity) view.getContext()).checkNetworkAndUpdate();
        }
    }
}
