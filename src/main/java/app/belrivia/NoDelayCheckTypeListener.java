/*
 * A check-type listener that reports a zero animation delay for the toolbar check box.
 */
package app.belrivia;

import com.torviria.widget.toolbar.VToolbarCheckBox;

public final class NoDelayCheckTypeListener implements VToolbarCheckBox.OnCheckTypeChangedListener {

    @Override
    public long getCheckBoxAnimDelay() {
        return 0;
    }
}
