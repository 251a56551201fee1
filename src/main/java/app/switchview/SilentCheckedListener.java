package app.switchview;

import android.widget.BbkMoveBoolButton;

/**
 * No-op listener that setCompatCheckedChangedListener installs on the legacy button.
 */
public final class SilentCheckedListener implements BbkMoveBoolButton.OnCheckedChangeListener {
}
