/*
 * Receives QR scanner output for one scan region and resumes a waiting continuation. The result is
 * a CodeItem that pairs the scan result with the region's index, position and scan area, or null.
 * onScanResult handles a single result. onScanResults frees every bitmap and sends the first
 * result through the scanner's handler table. It passes any decoded code to the presenter and
 * removes the scanner from the presenter's scanHandlers before resuming.
 */
package app.recognize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import app.scan.overlay.CodeItem;
import app.scan.overlay.ScanRegion;
import app.scan.result.ResultHandler;
import app.scan.result.TypedResultHandler;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.visionaid.recognize.mvp.RecognizePresenter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.AppLogger;

import scan.ResultCallback;
import scan.ScanQrHandler;
import scan.ScanResult;

import app.util.BitmapUtils;
import util.Logger;

public final class QrScanCallback implements ResultCallback {
    public final Bitmap bitmap;
    public final j5.g_2<CodeItem> continuation;
    public final ScanQrHandler scanner;
    public final RecognizePresenter presenter;
    public final ScanRegion params;
    public final RectF scanArea;

    @Override
    public final void onScanResult(ScanResult scanResult) {
        RecognizePresenter recognizePresenter = this.presenter;
        Logger.info(recognizePresenter.tag, "onCallback: ");
        if (scanResult != null) {
            ScanRegion params = this.params;
            RectF scanArea = this.scanArea;
            v4.d_2 continuation = this.continuation;
            // The result's bitmap is recycled and its reference cleared before wrapping, so the
            // CodeItem holds no recycled bitmap.
            BitmapUtils.recycle(scanResult.bitmap);
            scanResult.bitmap = null;
            continuation.l(new CodeItem(scanResult, params.index, params.position, scanArea));
        } else {
            // A null result still resumes the continuation, with null, so the waiting caller must
            // accept a missing item.
            this.continuation.l(null);
        }
    }

    @Override
    public final void onScanResults(List<ScanResult> results) {
        // The source bitmap is recycled first on both paths, including when results is null.
        BitmapUtils.recycle(this.bitmap);
        if (results != null) {
            ScanQrHandler handler = this.scanner;
            RecognizePresenter recognizePresenter = this.presenter;
            ScanRegion params = this.params;
            RectF scanArea = this.scanArea;
            v4.d_2 continuation = this.continuation;
            // Every result's bitmap is freed, though only the first result is dispatched below.
            Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                ScanResult result = (ScanResult) iterator.next();
                BitmapUtils.recycle(result.bitmap);
                result.bitmap = null;
            }
            // Only the first result is used; an empty list throws IndexOutOfBoundsException here.
            ScanResult result2 = results.get(0);
            DecodeResult request;
            if (result2 != null && (request = result2.decodeResult) != null) {
                ResultHandler matched;
                // first registered handler that accepts the code wins, otherwise a default handler is used
                found: {
                    // The scanner's lock is held only while its handlers map is walked; it is
                    // released before handle() runs.
                    synchronized (handler.lock) {
                        for (Map.Entry entry : (Set<Map.Entry>) handler.handlers.entrySet()) {
                            matched = (ResultHandler) entry.getValue();
                            if (matched.canHandle(request)) {
                                AppLogger.info("ScanQrHandler",
                                        "obtainHandler.match handler = " + matched + ", tag = " + matched.tag);
                                break found;
                            }
                            AppLogger.debug("ScanQrHandler",
                                    "obtainHandler.not match handler = " + matched + ", tag = " + matched.tag);
                        }
                    }
                    // Reached when no registered handler accepts the request, including when the
                    // map is empty; break found skips this line.
                    matched = new TypedResultHandler(handler.context, handler.listener, 3);
                }
                // handle() may return a different result or null, and that return value replaces
                // result2 for the checks below.
                result2 = handler.handle(matched, result2);
            } else {
                AppLogger.error("ScanQrHandler", "dispatchResult.invalid request");
            }
            // Only a result with a non-empty decoded code goes on to the presenter.
            if (result2 != null && !TextUtils.isEmpty(result2.decodedCode)) {
                Intent reference = result2.intent;
                if (reference == null) {
                    RecognizePresenter.handleScanResult(recognizePresenter, result2);
                } else {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags the
                    // intent already had.
                    reference.setFlags(268435456);
                    if (i5.f_2.w("", "场所码")) {
                        RecognizePresenter.handleScanResult(recognizePresenter, result2);
                    }
                }
            }
            // Logs the decode result of the original first element, not the value returned by
            // handle().
            Logger.info(recognizePresenter.tag, u.d_2.r("onCodeResult: ", results.get(0).decodeResult));
            // The item wraps the original first list element, so changes handle() returned in
            // result2 do not reach the continuation.
            CodeItem result3 = new CodeItem(results.get(0), params.index, params.position, scanArea);
            // The scanner is removed from the presenter's registry before resuming, so the resumed
            // code no longer finds it there.
            recognizePresenter.scanHandlers.remove(handler);
            continuation.l(result3);
            return;
        }
        // A null list resumes the continuation with null, after the source bitmap has already been
        // recycled above.
        this.continuation.l(null);
    }

    public QrScanCallback(Bitmap bitmap2, j5.g_2<? super CodeItem> continuation, ScanQrHandler scanner, RecognizePresenter presenter, ScanRegion params, RectF scanArea) {
        this.bitmap = bitmap2;
        this.continuation = (j5.g_2<CodeItem>) continuation;
        this.scanner = scanner;
        this.presenter = presenter;
        this.params = params;
        this.scanArea = scanArea;
    }
}
