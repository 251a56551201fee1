/*
 * Moves results from worker threads to the main thread. Each callback wraps the results in a
 * poster runnable and posts it through a new Handler on the main looper, where the poster forwards
 * them to the handler's callback.
 */
package scan;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Objects;

import utils.HeavyWorkerThread;

public final class MainThreadCallback implements ResultCallback {
    public final ScanQrHandler handler;

    public MainThreadCallback(ScanQrHandler scanQrHandler) {
        this.handler = scanQrHandler;
    }

    @Override
    public void onScanResult(ScanResult result) {
        HeavyWorkerThread worker = this.handler.worker;
        SingleResultPoster poster = new SingleResultPoster(this, result);
        // The worker is only null-checked here. Posting uses the main looper, not the worker.
        Objects.requireNonNull(worker);
        new Handler(Looper.getMainLooper()).post(poster);
    }

    @Override
    public void onScanResults(List<ScanResult> result) {
        HeavyWorkerThread worker = this.handler.worker;
        ResultListPoster resultListPoster = new ResultListPoster(this, result);
        Objects.requireNonNull(worker);
        new Handler(Looper.getMainLooper()).post(resultListPoster);
    }
}
