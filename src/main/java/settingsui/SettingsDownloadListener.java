/*
 * Holds only a final reference to its SettingsActivity; the class body adds no behaviour beyond
 * that field.
 */
package settingsui;

import app.listener.StatusChangeListener;

import com.vivo.evmevik.settings.ui.SettingsActivity;

/**
 * Status listener of the image description download button; it ties the button to its settings
 * page, whose rows the button updates on each status change.
 */
public final class SettingsDownloadListener implements StatusChangeListener {
    public final SettingsActivity activity;

    public SettingsDownloadListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
