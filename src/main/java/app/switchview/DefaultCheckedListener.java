/*
 * BbkMoveBoolButton listener that ignores every checked change; LegacySwitchBridge installs it
 * from setComptCheckedChangedListener.
 */
package app.switchview;

import android.widget.BbkMoveBoolButton;

public final class DefaultCheckedListener implements BbkMoveBoolButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(BbkMoveBoolButton button, boolean checked) {
    }
}
