/*
 * Base for focus setters: holds the focus listener and preview size that subclasses read, with
 * detection and reset hooks that do nothing beyond a null check.
 */
package app.focus;

import app.core.FocusHandler;
import app.runtime.Checks;
import app.scan.overlay.ScanRegion;

import java.util.List;

public class FocusSetter {
    public FocusHandler listener;
    public int width;
    public int height;

    public void onDetections(List<? extends ScanRegion> list) {
        Checks.checkNotNullParameter(list, "list");
    }

    public void reset() {
    }
}
