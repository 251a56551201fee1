/*
 * A thin forwarder that holds the page and runs its checkNetworkAndUpdate on every onWait call,
 * keeping no state between calls.
 */
package actions;

import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity;

/**
 * Told when the in-screen description switch is tapped while it waits for the on-device model: the
 * page then checks the network and looks for the model.
 */
public final class WaitListener {
    public final InScreenDescriptionActivity activity;
    public final int kind;

    public WaitListener(InScreenDescriptionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onWait() {
        activity.checkNetworkAndUpdate();
    }
}
