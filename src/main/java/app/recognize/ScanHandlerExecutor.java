/*
 * Holds a ScanQrHandler built on the application and decides how a decoded scan is acted on.
 * dispatchResult picks the first registered handler whose matches accepts the decode result,
 * searching under the handler's lock and falling back to a type 6 text handler; that handler then
 * turns the result into a processed one. When that result has a non-empty code but no intent, it
 * builds a VIEW intent for a fixed external package that carries the URL-encoded code.
 * stopRunning, which PendingTaskCoroutine calls, releases the scanner under this object's own lock
 * only while running is set.
 */
package app.recognize;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.scan.TypedResultHandler;
import app.scan.ResultHandler;
import app.scan3.ScanLog;
import app.util.VisionLog;

import com.alipay.ma.decode.DecodeResult;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;

import app.base.AppContextHolder;
import scan.ScanQrHandler;
import scan.ScanResult;

public final class ScanHandlerExecutor {

    public final ScanQrHandler scanner;
    /**
     * Read and cleared only inside the lock in stopRunning, so the release happens at most once
     * per running period.
     */
    public volatile boolean running;

    public final Object lock;

    public ScanHandlerExecutor() {
        Application application = AppContextHolder.getApplication();

        this.scanner = new ScanQrHandler(application);

        this.lock = new Object();
    }

    public final void dispatchResult(ScanResult result) {
        try {
            // A null result is logged and ignored.
            if (result == null) {
                VisionLog.debug("ScanHandlerExecutor", "setResultData result is null");
            } else {
                ScanQrHandler qrHandler = this.scanner;
                DecodeResult decodeResult = result.decodeResult;
                // Without a decode result, no handler is chosen and the unprocessed result goes on
                // to the code check below.
                if (decodeResult == null) {
                    ScanLog.error("ScanQrHandler", "dispatchResult.invalid request");
                } else {
                    ResultHandler retHandler = null;
                    Object handlerLock = qrHandler.lock;
                    // The handlers map is walked under the handler's own lock so it cannot change
                    // mid-search; the first match in the map's iteration order wins.
                    synchronized (handlerLock) {
                        Iterator iterator = qrHandler.handlers.entrySet().iterator();

                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            ResultHandler handler = (ResultHandler) entry.getValue();
                            if (handler.matches(decodeResult)) {
                                retHandler = handler;
                                ScanLog.info("ScanQrHandler", "obtainHandler.match handler = " +
                                        handler + ", tag = " + handler.tag);
                                break;
                            }

                            ScanLog.verbose("ScanQrHandler", "obtainHandler.not match handler = " +
                                    handler + ", tag = " + handler.tag);
                        }
                    }

                    if (retHandler == null) {
                        // No registered handler matched, so the text handler (type 6) is used instead.
                        retHandler = new TypedResultHandler(qrHandler.context, qrHandler.scanRule, 6);
                    }

                    if (((ScanResult) result).decodeResult != null) {
                        ScanLog.verbose("ScanQrHandler", "handleResult.begin " + "result = " +
                                result);
                        ScanResult scanRet = retHandler.processResult(((ScanResult) result).decodeResult, result);
                        ScanLog.info("ScanQrHandler", "handleResult.end = " + retHandler +
                                ", tag = " + retHandler.tag + ", result = " + result);
                        // The processed result replaces the input, and every later step reads it;
                        // a null return would throw at the decodedCode check and be rethrown by
                        // the catch.
                        result = scanRet;
                    }
                }

                ScanResult scanResult = result;
                // A null or empty code leaves the result's intent untouched.
                if (!TextUtils.isEmpty(result.decodedCode)) {
                    Intent intent = scanResult.intent;
                    if (intent != null) {
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                        // non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // flagsApplied is null exactly when the handler produced no intent, so the
                    // fallback below runs only in that case.
                    Unit flagsApplied;
                    if (intent != null) {
                        flagsApplied = Unit.INSTANCE;
                    } else {
                        flagsApplied = null;
                    }

                    if (flagsApplied == null) {
                        String code = scanResult.decodedCode;
                        Intent alipayIntent = new Intent("android.intent.action.VIEW");
                        // URL encoding keeps the code intact as one query value: "a b&c" becomes
                        // "a+b%26c".
                        Uri v = Uri.parse("alipays://platformapi/startapp?appId=10000007" +
                                "&actionType=route&qrcode=" + URLEncoder.encode(code, "UTF-8"));
                        ScanLog.info("ScanHandlerExecutor", "url = " + v);
                        alipayIntent.setPackage("com.eg.android.AlipayGphone");
                        alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        alipayIntent.setData(v);
                        alipayIntent.putExtra("directly", true);

                        // These four fields are overwritten together, so callers see the fallback
                        // package, intent, type and code as a consistent set.
                        scanResult.type = 8000;
                        scanResult.packageName = "com.eg.android.AlipayGphone";
                        scanResult.code = 200;
                        scanResult.intent = alipayIntent;
                    }
                }

                VisionLog.debug("ScanHandlerExecutor", "onCodeResult: " +
                        ((ScanResult) result).decodeResult);
            }
        } catch (Throwable throwable) {
            // Any Throwable, including the checked UnsupportedEncodingException that encode can
            // throw, propagates unchanged without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    public final void stopRunning() {
        synchronized (this.lock) {
            VisionLog.debug("ScanHandlerExecutor", "stopRunning() called：" + this.running);
            // A second call, or a call before running was set, only logs.
            if (this.running) {
                ScanQrHandler qrHandler = this.scanner;
                // initFlag is cleared every time; releaseFlag is cleared only when appletEnabled;
                // the scanner is released before running drops to false.
                qrHandler.initFlag.getAndSet(false);
                if (qrHandler.appletEnabled) {
                    qrHandler.releaseFlag.getAndSet(false);
                }

                this.scanner.release();
                this.running = false;
            }

        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is, whatever
        // its type.
        throw (T) thrown;
    }
}
