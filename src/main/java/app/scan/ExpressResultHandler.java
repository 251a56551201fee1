/*
 * Handles type-2 codes that fit the rule's express patterns and are not medicine codes, turning
 * them into delivery-tracking results. handleResult works asynchronously: an SF-pattern code is
 * answered at once with code 100, and any other code is posted through the express HTTP client and
 * completed later by ExpressCallback. processResult sends the same request synchronously on the
 * calling thread. Both request paths end in parseResponse, which maps the response body, or its
 * absence, to code 100 or 403 and type 8002 or 8018.
 */
package app.scan;

import android.content.Context;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import com.vivo.scan.sdk.entry.DeliveryEntry;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.express.ExpressHttpUtils;
import app.scan3.ScanCache;
import app.scan3.ScanLog;

import scan.ScanResult;

public final class ExpressResultHandler extends ResultHandler {
    /**
     * Constructor for ExpressResultHandler.
     *
     * @param context  the application context
     * @param scanRule the scan rules from the SDK
     */
    public ExpressResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        // match becomes true when any Express entry matches. An empty list
        // leaves it false.
        java.util.ArrayList<ScanRule.Rule.Express> express = (java.util.ArrayList<ScanRule.Rule.Express>) this.scanRule.getRule().getExpress();
        boolean match = false;
        for (int i = 0; i < express.size(); i++) {
            match = match || Pattern.matches(express.get(i).getAllExpress(), decodeResult.strCode);
        }
        // Medicine codes are left out here, and MedicineResultHandler.matches accepts exactly
        // those type-2 codes.
        if (decodeResult.type == 2 && !ScanCache.isMedicineCode(decodeResult.strCode) && match) {
            return true;
        }
        return false;
    }

    @Override
    public final void handleResult(DecodeResult decodeResult, ScanResult scanResult) {
        scanResult.type = 8002;
        Context context = this.appContext;
        // When U(context) is false, code 401 is set, dispatchEnabled is raised and no request is
        // made.
        if (!com.torviria.core.utils.MiscUtils.isNetworkConnected(context)) {
            scanResult.code = 401;
            this.dispatchEnabled = true;
            return;
        }
        ScanLog.debug(this.tag, "requestFromService.result = " + scanResult);
        java.util.ArrayList<ScanRule.Rule.Express> express = (java.util.ArrayList<ScanRule.Rule.Express>) this.scanRule.getRule().getExpress();
        boolean matchSF = false;
        for (int i = 0; i < express.size(); i++) {
            // Unlike matching, only the last entry's SF pattern counts.
            matchSF = Pattern.matches(express.get(i).getSf(), decodeResult.strCode);
        }
        // SF codes skip the network. The entry holds only the express number, and the result is
        // dispatched on this thread before handleResult returns.
        if (matchSF) {
            ScanLog.debug(this.tag, "SF express");
            DeliveryEntry deliveryEntry = new DeliveryEntry();
            deliveryEntry.setExpressNo(decodeResult.strCode);
            scanResult.code = 100;
            scanResult.entry = deliveryEntry;
            dispatchResult(decodeResult, scanResult);
        } else {
            String result = decodeResult.strCode;
            // From here on the result is finished on OkHttp's callback thread, usually after
            // handleResult has returned and set dispatchEnabled to false.
            ExpressCallback callback = new ExpressCallback(this, decodeResult, scanResult);
            OkHttpClient client = ExpressHttpUtils.getClient();
            Request request = ExpressHttpUtils.buildDeliveryRequest(context, result);
            if (request != null) {
                try {
                    // If enqueue throws, the exception is only logged, the callback never runs and
                    // no result is dispatched.
                    client.newCall(request).enqueue(callback);
                } catch (Exception e) {
                    ScanLog.error("HttpUtils", "postDeliveryRequest.exception = " + e);
                }
            } else {
                // A null request goes through the same failure path synchronously, so parse and
                // dispatch happen before dispatchEnabled is cleared below.
                callback.onFailure(null, new IOException("postDeliveryRequest:request is null"));
                ScanLog.error("HttpUtils", "postDeliveryRequest:request is null");
            }
        }
        this.dispatchEnabled = false;
    }

    /**
     * Blocking counterpart of handleResult that returns the filled result. There is no SF
     * shortcut, so every code is sent, and any failure to build or execute the request leaves
     * response null.
     */
    @Override
    public final ScanResult processResult(DecodeResult decodeResult, ScanResult scanResult) {
        scanResult.type = 8002;
        Context context = this.appContext;
        if (!com.torviria.core.utils.MiscUtils.isNetworkConnected(context)) {
            scanResult.code = 401;
            return scanResult;
        }
        String result = decodeResult.strCode;
        OkHttpClient client = ExpressHttpUtils.getClient();
        Request request = ExpressHttpUtils.buildDeliveryRequest(context, result);
        Response response = null;
        if (request != null) {
            try {
                response = client.newCall(request).execute();
            } catch (Exception e) {
                ScanLog.error("HttpUtils", "postDeliveryRequest.exception = " + e);
            }
        } else {
            ScanLog.error("HttpUtils", "request is null");
        }
        parseResponse(decodeResult, response, scanResult);
        return scanResult;
    }
    public final void parseResponse(DecodeResult decodeResult, Response response, ScanResult scanResult) {
        // expressNo comes from scanResult.decodeResult, not from the decodeResult argument, and is
        // empty when that field is null.
        if (scanResult == null) return;
        DecodeResult dr = scanResult.decodeResult;
        String expressNo = dr != null ? dr.strCode : "";
        
        if (response == null) {
            DeliveryEntry deliveryEntry = new DeliveryEntry();
            deliveryEntry.setExpressNo(expressNo);
            scanResult.code = 403;
            scanResult.type = 8018;
            scanResult.entry = deliveryEntry;
        } else {
            String json;
            try {
                ResponseBody body = response.body();
                json = body.string();
                ScanLog.debug(this.tag, "parseResponse.express json = " + json);
                DeliveryEntry deliveryEntry2 = new DeliveryEntry();
                // When dataParse rejects the body, code 403 and type 8018 are set, and the entry
                // still carries the express number.
                if (!deliveryEntry2.dataParse(json)) {
                    deliveryEntry2.setExpressNo(expressNo);
                    scanResult.type = 8018;
                    scanResult.code = 403;
                } else {
                    int retcode = deliveryEntry2.getRetcode();
                    // Retcode 28 is passed to handleFallback instead of being reported. Any other
                    // parsed retcode gives code 100, with type left as the caller set it, 8002.
                    if (retcode != 28) {
                        scanResult.code = 100;
                    } else {
                        handleFallback(decodeResult, scanResult, false);
                    }
                }
                // This is assigned after the branch, so it replaces any entry handleFallback may
                // have set.
                scanResult.entry = deliveryEntry2;
            } catch (Exception e) {
                ScanLog.error(this.tag, "parseResponse.onResponse.exception = " + e);
                DeliveryEntry deliveryEntry3 = new DeliveryEntry();
                deliveryEntry3.setExpressNo(expressNo);
                scanResult.entry = deliveryEntry3;
                scanResult.type = 8018;
                scanResult.code = 403;
            }
        }
    }
}
