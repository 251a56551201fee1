/*
 * Carries one express-tracking request's decode result and scan result across OkHttp's
 * asynchronous call and back into ExpressResultHandler. Both outcomes run the same two steps in
 * the same order: parseResponse fills scanResult, then dispatchResult hands it on.
 */
package app.scan;

import com.alipay.ma.decode.DecodeResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.scan3.ScanLog;

import scan.ScanResult;

// Callback for asynchronous express delivery tracking.
public final class ExpressCallback implements Callback {
    public final ExpressResultHandler parent;
    public final DecodeResult decodeResult;
    public final ScanResult result;

    public ExpressCallback(ExpressResultHandler parent, DecodeResult decodeResult, ScanResult scanResult) {
        this.parent = parent;
        this.decodeResult = decodeResult;
        this.result = scanResult;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        ExpressResultHandler parent = this.parent;
        ScanLog.debug(parent.tag, "Exception is " + iOException.toString());
        // A null response makes parseResponse record code 403 and type 8018 with only the express
        // number.
        parent.parseResponse(this.decodeResult, null, this.result);
        parent.dispatchResult(this.decodeResult, this.result);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ExpressResultHandler parent = this.parent;
        ScanLog.debug(parent.tag, "response is " + response.toString());
        // The HTTP status is not checked here; parseResponse decides the outcome from the body
        // alone.
        parent.parseResponse(this.decodeResult, response, this.result);
        parent.dispatchResult(this.decodeResult, this.result);
    }
}
