/*
 * A stateless singleton Function0; every invoke builds a new DetectorManager, so the manager is
 * created once only if the caller invokes it once.
 */
package callback;

import kotlin.jvm.functions.Function0;

import recognition.DetectorManager;

/**
 * Creates the detector manager of the in-screen description service on first use.
 */
public final class DetectorProvider implements Function0<DetectorManager> {
    public static final DetectorProvider INSTANCE = new DetectorProvider();

    private DetectorProvider() {
    }

    @Override
    public DetectorManager invoke() {
        return new DetectorManager();
    }
}
