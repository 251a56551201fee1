/*
 * Scans one tracked region of a camera frame for codes as a coroutine body. invokeSuspend takes a
 * ScanHandlerExecutor from the presenter's pool and crops the frame to the track's rectangle. It
 * decodes the crop with the executor's ScanQrHandler, passes the bitmaps to
 * BitmapUtils.recycleBitmap, and dispatches the first result. It returns that result as a
 * CodeBean, or null when nothing is found. create builds a fresh instance over the same processor,
 * bitmap and track for a new continuation, and invoke runs that instance with Unit.
 */
package app.scan4;

import app.recognize.ScanHandlerExecutor;

import app.compat.StringLogHelper;
import app.lazy.Unit;
import scan.ScanQrHandler;
import scan.ScanResult;
import app.util.BitmapUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.vivo.evmevik.common.bean.ARTrackResultBean;
import com.vivo.evmevik.common.bean.CodeBean;
import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

public final class ProcessBeanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScanProcessor processor;
    public final Bitmap bitmap;
    public final ARTrackResultBean trackResult;

    public ProcessBeanCoroutine(ScanProcessor scanProcessor, Bitmap bitmap, ARTrackResultBean aRTrackResultBean, Continuation continuation) {
        super(2, continuation);
        this.processor = scanProcessor;
        this.bitmap = bitmap;
        this.trackResult = aRTrackResultBean;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final Bitmap bitmap = this.bitmap;
        final ARTrackResultBean aRTrackResultBean = this.trackResult;
        return new ProcessBeanCoroutine(this.processor, bitmap, aRTrackResultBean, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProcessBeanCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure; after this, obj is reused to hold
        // the chosen executor.
        ResultKt.throwOnFailure(obj);
        RecognizePresenter recognizePresenter = this.processor.presenter;
        CodeBean codeBean = null;
        // Without a presenter no scan is attempted and the result is null.
        if (recognizePresenter != null) {
            Bitmap bitmap = this.bitmap;
            ARTrackResultBean aRTrackResultBean = this.trackResult;
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(aRTrackResultBean, "arTrackResultBean");
            int id = aRTrackResultBean.getId();
            VisionLog.debug(recognizePresenter.logTag, "start scanCode: " + id);
            // Take an idle executor, else reset and reuse the first one.
            synchronized (recognizePresenter.getScannerPool()) {
                Iterator it = recognizePresenter.getScannerPool().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // Reached when every executor is busy; an empty pool makes get(0) throw
                        // IndexOutOfBoundsException.
                        obj = recognizePresenter.getScannerPool().get(0);
                        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                        ((ScanHandlerExecutor) obj).stopRunning();
                        break;
                    }
                    obj = it.next();
                    if (!((ScanHandlerExecutor) obj).running) {
                        break;
                    }
                }
            }
            ScanHandlerExecutor scanHandlerExecutor = (ScanHandlerExecutor) obj;
            synchronized (scanHandlerExecutor.lock) {
                // The flag is checked again under the executor's own lock; if it is still set, the
                // scan is skipped and null is returned.
                if (scanHandlerExecutor.running) {
                    VisionLog.debug("ScanHandlerExecutor", scanHandlerExecutor + " isRunning return null");
                } else {
                    try {
                        // Set inside try so the finally block clears it even when cropping or
                        // decoding throws, which keeps the executor available for later scans.
                        scanHandlerExecutor.running = true;
                        RectF rectF = aRTrackResultBean.getRectF();
                        // A track with no rectangle produces no scan and a null result.
                        if (rectF != null) {
                            Bitmap cropped = app.util2.Intrinsics.cropBitmap(rectF, bitmap);
                            ScanQrHandler scanQrHandler = scanHandlerExecutor.scanner;
                            String trackId = String.valueOf(aRTrackResultBean.getId());
                            scanQrHandler.getClass();
                            // decodeBitmap is static; the getClass call above only makes a missing
                            // scanner fail at once with NullPointerException.
                            ArrayList arrayList = ScanQrHandler.decodeBitmap(trackId, cropped);
                            VisionLog.debug("ScanHandlerExecutor", scanHandlerExecutor + " start recycle :" + aRTrackResultBean.getId());
                            BitmapUtils.recycleBitmap(cropped);
                            // The result bitmaps go to recycleBitmap before dispatch, yet the
                            // dispatched ScanResult and the CodeBean still reference them.
                            Iterator it2 = arrayList.iterator();
                            while (it2.hasNext()) {
                                BitmapUtils.recycleBitmap(((ScanResult) it2.next()).bitmap);
                            }
                            // Only the first decoded result is dispatched and returned; any others
                            // are dropped. For example, two codes in the crop yield a CodeBean for
                            // the first one.
                            if (!arrayList.isEmpty()) {
                                ScanResult scanResult = (ScanResult) arrayList.get(0);
                                scanHandlerExecutor.dispatchResult(scanResult);
                                Intrinsics.checkNotNull(scanResult);
                                codeBean = new CodeBean(scanResult, aRTrackResultBean.getId(), aRTrackResultBean.getParentCls(), rectF);
                            }
                        }
                    } finally {
                        VisionLog.debug("ScanHandlerExecutor", scanHandlerExecutor + " finish :" + aRTrackResultBean.getId());
                        scanHandlerExecutor.running = false;
                    }
                }
            }
            // Logged whether or not a code was found and whether or not the executor was busy.
            StringLogHelper.logIntMessageVerbose("end scanCode: ", id, recognizePresenter.logTag);
        }
        return codeBean;
    }
}
