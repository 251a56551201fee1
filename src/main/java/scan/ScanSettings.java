/*
 * Holds an enabled flag that starts false; constructing it throws unless ScanEnvironment.instance
 * is set.
 */
package scan;

import java.util.Objects;

public final class ScanSettings {
    public boolean enabled = false;

    public ScanSettings() {
        Objects.requireNonNull(ScanEnvironment.instance);
    }
}
