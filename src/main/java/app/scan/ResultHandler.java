/*
 * Defines the shared base for scan result handlers: a subclass decides in matches whether a
 * decoded code belongs to it and fills a ScanResult in handleResult. dispatchResult then copies
 * the decoded text and type into the result and posts it to the owning ScanQrHandler on the main
 * thread. When a handler cannot serve a code, handleFallback passes it to a TypedResultHandler
 * built with type 6. The dispatchEnabled flags on the two handlers decide which one posts the
 * result.
 */
package app.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.io.UnsupportedEncodingException;

import app.scan3.HeavyWorker;
import kotlin.jvm.internal.Intrinsics;
import scan.ScanResultPoster;
import scan.ScanQrHandler;
import scan.ScanResult;

/**
 * Base class for scan result handlers: matches decides whether a handler applies, and
 * handleResult fills in the ScanResult.
 */
public abstract class ResultHandler {
    public final Context appContext;
    public final ScanRule scanRule;
    /** The scanner the results go back to; none is set on the Discover path. */
    public ScanQrHandler resultCallback;
    public String tag = "ResultHandler";
    /**
     * When false, dispatching has been handed to the fallback handler that handleFallback created.
     */
    public boolean dispatchEnabled = true;

    public ResultHandler(Context context, ScanRule scanRule) {
        // Keeps the application context rather than the given one, so a handler does not hold on
        // to a shorter-lived context such as an activity.
        this.appContext = context.getApplicationContext();
        this.scanRule = scanRule;
    }

    public abstract boolean matches(DecodeResult rawResult);

    // Without usesFallback the fallback handler takes over dispatching the result itself.
    public final ScanResult handleFallback(DecodeResult rawResult, ScanResult result, boolean usesFallback) {
        // In this mode the fallback only fills in result, and dispatching stays with the caller.
        if (usesFallback) {
            new TypedResultHandler(appContext, scanRule, 6).handleResult(rawResult, result);
            return result;
        }
        // Clears this handler's own dispatch flag and gives the fallback the callback so that the
        // fallback can post the result itself.
        this.dispatchEnabled = false;
        TypedResultHandler fallbackHandler = new TypedResultHandler(appContext, scanRule, 6);
        fallbackHandler.resultCallback = resultCallback;
        fallbackHandler.handleResult(rawResult, result);
        // Posts only if the fallback's handleResult left its own flag set.
        if (fallbackHandler.dispatchEnabled) {
            fallbackHandler.dispatchResult(rawResult, result);
        }
        return result;
    }

    public abstract void handleResult(DecodeResult rawResult, ScanResult result) throws UnsupportedEncodingException;

    /**
     * By default this only fills the result; UpnpResultHandler overrides it to take the fallback
     * mode in which the caller dispatches.
     */
    public ScanResult processResult(DecodeResult rawResult, ScanResult result) throws UnsupportedEncodingException {
        handleResult(rawResult, result);
        return result;
    }

    public final void dispatchResult(DecodeResult rawResult, ScanResult result) {
        ScanResult result2;
        // A null result is replaced by a fresh ScanResult, so the scanner always receives an
        // object.
        if (result != null) {
            result2 = result;
        } else {
            result2 = new ScanResult();
        }
        if (rawResult != null) {
            String decodedCode = rawResult.strCode;
            Intrinsics.checkNotNullParameter(decodedCode, "<set-?>");
            result2.decodedCode = decodedCode;
            result2.rawType = rawResult.type;
        } else {
            result2.decodedCode = "";
            result2.rawType = -1;
        }
        // Nothing is posted when no callback is set; otherwise a ScanResultPoster carrying result2
        // runs on the main looper.
        ScanQrHandler owner = this.resultCallback;
        if (owner != null) {
            HeavyWorker worker = owner.heavyWorker;
            ScanResultPoster delegate = new ScanResultPoster(owner, result2);
            new Handler(Looper.getMainLooper()).post(delegate);
        }
    }
}
