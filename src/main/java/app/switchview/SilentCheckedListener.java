package app.switchview;

import android.widget.BbkMoveBoolButton;

/**
 * No-op listener for the legacy button.
 */
public final class SilentCheckedListener implements BbkMoveBoolButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(BbkMoveBoolButton button, boolean checked) {
    }
}
