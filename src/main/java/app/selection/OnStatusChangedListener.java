/*
 * Callback receiving a compound button and its new integer status.
 */
package app.selection;

import android.widget.CompoundButton;

public interface OnStatusChangedListener {
    void onStatusChanged(CompoundButton button, int status);
}
