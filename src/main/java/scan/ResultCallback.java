package scan;

import account.AccountLoginProxy;

import app.scan3.ScanLog;

/**
 * Runnable that logs a scan result for the given owner when run.
 */
public final class ResultCallback implements Runnable {
    public final ScanResult result;
    public final AccountLoginProxy owner;
    public ResultCallback(final AccountLoginProxy caller, final ScanResult scanResult) {
        this.owner = caller;
        this.result = scanResult;
    }
    @Override
    public final void run() {
        final ScanResult r = this.result;
        ScanLog.verbose("ScanQrHandler", "onCallback.result = " + r);
        // The owner's delegate must be a ScanQrHandler, or the cast throws ClassCastException.
        final ScanQrHandler handler = (ScanQrHandler) this.owner.delegate;
    }
}
