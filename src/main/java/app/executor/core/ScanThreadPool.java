/*
 * A BaseThreadPool subclass whose constructor ignores its mode argument.
 */
package app.executor.core;

public final class ScanThreadPool extends BaseThreadPool {

    public ScanThreadPool(int mode) {
    }
}
