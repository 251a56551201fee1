/*
 * Receives ScanRegion result lists and a separate cleared notification.
 */
package app.detect;

import app.scan.overlay.ScanRegion;

import java.util.List;

public interface ResultListener {
    void onCleared();

    void onResults(List<? extends ScanRegion> list);
}
