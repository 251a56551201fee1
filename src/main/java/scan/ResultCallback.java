package scan;

import app.scan3.ScanLog;

/**
 * Runnable that logs a scan result for the given owner when run.
 */
public final class ResultCallback implements Runnable {
    public final ScanResult result;
    public final ScanQrHandler owner;
    public ResultCallback(final ScanQrHandler caller, final ScanResult scanResult) {
        this.owner = caller;
        this.result = scanResult;
    }
    @Override
    public final void run() {
        final ScanResult r = this.result;
        ScanLog.verbose("ScanQrHandler", "onCallback.result = " + r);
        final ScanQrHandler handler = this.owner;
    }
}
