/*
 * Base for handlers that each decide with matches() whether a decoded code is theirs, and fill a
 * ScanResult with handle(). process() is the synchronous entry and by default just calls handle().
 * continueChain starts true, and subclasses clear it once they deliver the result themselves.
 */
package app.scan.result;

import android.content.Context;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import scan.ResultCallback;
import scan.ScanResult;

/**
 * 结果拦截处理器基类
 */
public abstract class ResultHandler {
    public String tag = "ResultHandler";
    public Context context;
    public ScanRule rule;
    public ResultCallback listener;

    public boolean continueChain = true;

    public ResultHandler(Context context, ScanRule scanRule) {
        // Only the application context is kept, not the caller's context.
        this.context = context.getApplicationContext();
        this.rule = scanRule;
    }

    public abstract boolean matches(DecodeResult decodeResult);

    public abstract void handle(DecodeResult decodeResult, ScanResult result);

    public ScanResult process(DecodeResult decodeResult, ScanResult result) {
        handle(decodeResult, result);
        return result;
    }

    public final void notifyListener(DecodeResult decodeResult, ScanResult result) {
        if (result == null)
            result = new ScanResult();
        // rawType stays -1 and decodedCode is empty when there is no decode result.
        int type = -1;
        if (decodeResult != null) {
            result.decodedCode = decodeResult.strCode;
            type = decodeResult.type;
        } else
            result.decodedCode = "";

        result.rawType = type;
        if (listener != null)
            listener.onScanResult(result);

    }

    public final ScanResult fallback(DecodeResult decodeResult, ScanResult result, boolean sync) {
        // Synchronous mode fills the result in place through a type-3 TypedResultHandler that has
        // no listener, and leaves continueChain unchanged.
        if (sync) {
            TypedResultHandler resultHandler = new TypedResultHandler(context, rule, 3);
            resultHandler.handle(decodeResult, result);
            return result;
        }

        // 不继续拦截处理器判断
        continueChain = false;
        TypedResultHandler resultHandler = new TypedResultHandler(context, rule, 3);
        resultHandler.listener = this.listener;
        resultHandler.handle(decodeResult, result);
        // The listener is notified only if the typed handler left its own continueChain true.
        if (resultHandler.continueChain) {
            resultHandler.notifyListener(decodeResult, result);
        }
        return result;
    }
}
