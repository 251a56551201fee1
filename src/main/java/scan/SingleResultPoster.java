/*
 * Delivers one ScanResult to the handler's callback on the main thread, reading the callback only
 * when the runnable runs.
 */
package scan;

import utils.AppLogger;

public final class SingleResultPoster implements Runnable {
    public final MainThreadCallback owner;
    public final ScanResult result;

    public SingleResultPoster(MainThreadCallback mainThreadCallback, ScanResult scanResult) {
        this.owner = mainThreadCallback;
        this.result = scanResult;
    }

    @Override // java.lang.Runnable
    public void run() {
        AppLogger.verbose("ScanQrHandler", "onCallback.result = " + this.result);
        MainThreadCallback mainThreadCallback = this.owner;
        ResultCallback resultCallback = mainThreadCallback.handler.callback;
        // Unlike the list poster, this one does not catch exceptions thrown by the callback.
        if (resultCallback != null) {
            resultCallback.onScanResult(this.result);
        }
    }
}
