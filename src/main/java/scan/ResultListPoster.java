/*
 * Delivers a list of results to the handler's callback on the main thread. The callback is read
 * when the runnable runs, so if it is cleared after posting, the list is dropped.
 */
package scan;

import java.util.List;

import utils.AppLogger;

public final class ResultListPoster implements Runnable {
    public final MainThreadCallback owner;
    public final List results;

    public ResultListPoster(MainThreadCallback mainThreadCallback, List list) {
        this.owner = mainThreadCallback;
        this.results = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        // An exception thrown by the downstream callback is caught and logged, so it does not
        // escape the main thread's message dispatch.
        try {
            AppLogger.verbose("ScanQrHandler", "onCodeResult.result = " + this.results);
            MainThreadCallback mainThreadCallback = this.owner;
            ResultCallback resultCallback = mainThreadCallback.handler.callback;
            if (resultCallback != null) {
                resultCallback.onScanResults(this.results);
            }
        } catch (Exception e) {
            AppLogger.error("ScanQrHandler", "onCodeResult error: " + e.getMessage());
        }
    }
}
