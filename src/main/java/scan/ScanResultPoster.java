/*
 * Captures a handler and a result when built; run, on the main looper, only writes one verbose log
 * line with the result's string form.
 */
package scan;

import app.scan3.ScanLog;

/**
 * Runnable posted to the main looper with a scan result for its ScanQrHandler; logs the result when run.
 */
public final class ScanResultPoster implements Runnable {
    public final ScanResult result;
    public final ScanQrHandler owner;
    public ScanResultPoster(final ScanQrHandler caller, final ScanResult scanResult) {
        this.owner = caller;
        this.result = scanResult;
    }
    @Override
    public final void run() {
        final ScanResult r = this.result;
        // String concatenation, so a null result logs as the text null.
        ScanLog.verbose("ScanQrHandler", "onCallback.result = " + r);
        final ScanQrHandler handler = this.owner;
    }
}
