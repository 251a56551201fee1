/*
 * Handles scans whose whole text matches an express-number pattern from the rule, and looks the
 * number up online. handle() is the asynchronous path. With no network it reports 401 and leaves
 * continueChain true. Otherwise it either completes an SF-pattern number at once or enqueues an
 * HTTP request with a callback that holds this handler and the result. process() runs the same
 * request synchronously, and parseResponse() turns missing or unparsable replies into code 403
 * with type 8018.
 */
package app.scan.result;

import android.content.Context;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import com.vivo.scan.sdk.entry.DeliveryEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import app.express.ExpressHttpUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import scan.ScanResult;
import app.util.VisionLog;
import com.vivo.modelsdk.common.utils.NetworkUtils;
import app.scan3.ScanCache;

public final class DeliveryResultHandler extends ResultHandler {

    public DeliveryResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "ExpressResultHandler";
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        ArrayList<ScanRule.Rule.Express> expresses = (ArrayList<ScanRule.Rule.Express>) rule.getRule().getExpress();
        boolean matches = false;
        for (int i = 0; i < expresses.size(); i++) {
            // Pattern.matches needs the entire code to match; the loop ORs the result over every
            // express entry.
            matches = matches || Pattern.matches(expresses.get(i).getAllExpress(), decodeResult.strCode);
        }
        // A pattern hit is not enough: the decode type must be 2 and ScanCache must not class the
        // code as a medicine code.
        return decodeResult.type == 2 && !ScanCache.isMedicineCode(decodeResult.strCode) && matches;
    }

    @Override
    public final void handle(DecodeResult decodeResult, ScanResult result) {
        result.type = 8002;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            result.code = 401;
            continueChain = true;
            return;
        }

        VisionLog.debug(tag, "requestFromService.result = " + result);

        // 是否顺丰
        boolean show = false;
        ArrayList<ScanRule.Rule.Express> expresses = (ArrayList<ScanRule.Rule.Express>) rule.getRule().getExpress();
        for (int i = 0; i < expresses.size(); i++) {
            // Each pass overwrites show, so only the last express entry's SF pattern decides the
            // branch.
            show = Pattern.matches(expresses.get(i).getSf(), decodeResult.strCode);
        }
        if (show) {

            VisionLog.debug(tag, "SF express");

            DeliveryEntry entry = new DeliveryEntry();
            entry.setExpressNo(decodeResult.strCode);
            // SF numbers are not looked up: the entry carries just the number, with code 100, and
            // the listener is told at once.
            result.code = 100;
            result.entry = entry;

            notifyListener(decodeResult, result);
        } else {
            String expressNo = decodeResult.strCode;
            Context context = this.context;
            ResponseCallback callback = new ResponseCallback(this, decodeResult, result);
            OkHttpClient client = ExpressHttpUtils.getClient();
            Request request = ExpressHttpUtils.buildDeliveryRequest(context, expressNo);
            if (request != null) {
                try {
                    client.newCall(request).enqueue(callback);
                } catch (Exception e) {
                    VisionLog.error("HttpUtils", "postDeliveryRequest.exception = " + e);
                }
            } else {
                // A request that cannot be built is reported through the same callback's failure
                // method, with a null call.
                callback.onFailure(null, new IOException("postDeliveryRequest:request is null"));
                VisionLog.error("HttpUtils", "postDeliveryRequest:request is null");
            }
        }

        // Cleared on both branches because this handler has taken the result, either notifying
        // above or passing it to the callback.
        continueChain = false;
    }

    @Override
    public final ScanResult process(DecodeResult decodeResult, ScanResult result) {
        result.type = 8002;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            result.code = 401;
            return result;
        }

        String expressNo = decodeResult.strCode;
        Context context = this.context;
        OkHttpClient client = ExpressHttpUtils.getClient();
        Response response = null;
        Request request = ExpressHttpUtils.buildDeliveryRequest(context, expressNo);
        if (request != null) {
            try {
                // Any exception leaves response null, so parseResponse() reports 403 with type
                // 8018.
                response = client.newCall(request).execute();
            } catch (Exception e) {
                VisionLog.error("HttpUtils", "postDeliveryRequest.exception = " + e);
            }
        } else {
            VisionLog.error("HttpUtils", "request is null");
        }
        parseResponse(decodeResult, response, result);

        return result;
    }

    public final void parseResponse(DecodeResult decodeResult, Response response, ScanResult result) {
        if (result == null) return;

        String expressNo = "";
        // The number comes from result.decodeResult, not from the decodeResult argument, and is
        // empty when that field is null.
        if (result.decodeResult != null) {
            expressNo = result.decodeResult.strCode;
        }
        if (response == null) {
            DeliveryEntry entry = new DeliveryEntry();
            entry.setExpressNo(expressNo);

            result.code = 403;
            result.type = 8018;
            result.entry = entry;
            return;
        }
        try {
            // 获取json对象
            String json = response.body().string();
            VisionLog.debug(tag, "parseResponse.express json = " + json);
            DeliveryEntry entry = new DeliveryEntry();

            if (!entry.dataParse(json)) {
                entry.setExpressNo(expressNo);

                result.type = 8018;
                result.code = 403;
            } else {
                // Retcode 28 calls fallback() in asynchronous mode even when reached from
                // process(); that clears continueChain and may notify the listener, and the parsed
                // entry is still stored below.
                if (entry.getRetcode() != 28) {
                    result.code = 100;
                } else {
                    fallback(decodeResult, result, false);
                }
            }

            result.entry = entry;
        } catch (Exception e) {
            VisionLog.error(tag, "parseResponse.onResponse.exception = " + e);
            DeliveryEntry entry = new DeliveryEntry();
            entry.setExpressNo(expressNo);

            result.entry = entry;
            result.type = 8018;
            result.code = 403;
        }
    }

}
