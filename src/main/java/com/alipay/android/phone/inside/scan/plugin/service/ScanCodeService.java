/*
 * Resolves a scanned code's route through CodeRouteRequest and reduces the answer to one integer
 * statusCode in a Bundle, returned directly or passed to a callback; the plain start is
 * unsupported.
 */
package com.alipay.android.phone.inside.scan.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.scan.rpc.CodeRouteRequest;
import com.alipay.android.phone.inside.scan.rpc.RouteRes;

import org.json.JSONObject;

public class ScanCodeService implements IInsideService {

    @Override
    public void start(IInsideServiceCallback callback, Object args)
            throws Exception {
        runWithCallback(callback, (JSONObject)args);
    }

    @Override
    public void start(Object args)
            throws Exception {
        startUnsupported((JSONObject)args);
    }

    @Override
    public Object startForResult(Object args)
            throws Exception {
        return buildRouteBundle((JSONObject)args);
    }

    /**
     * With a null callback nothing runs, not even the route request; otherwise any Throwable,
     * including a missing codeType or code, goes to onException.
     */
    public void runWithCallback(IInsideServiceCallback<Bundle> callback, JSONObject args) {
        if (callback != null) {

            try {
                callback.onComplted(buildRouteBundle(args));
            } catch (Throwable t) {
                callback.onException(t);
            }
        }
    }

    public void startUnsupported(JSONObject args) {

        throw new UnsupportedOperationException();
    }

    public Bundle buildRouteBundle(JSONObject args) throws Exception {
        Bundle result = new Bundle();
        // getString throws when codeType or code is absent, and startForResult lets that exception
        // propagate.
        RouteRes routeRes = CodeRouteRequest.requestRoute(args.getString("codeType"), args.getString("code"));

        // success wins over resultCode; failing that, 20002 maps to 0, 40001 to 2, and anything
        // else stays -1, e.g. success false with resultCode 40001 gives 2.
        int statusCode = -1;
        if (routeRes.success) {
            statusCode = 1;
        } else if (routeRes.resultCode == 20002) {
            statusCode = 0;
        } else if (routeRes.resultCode == 40001) {
            statusCode = 2;
        }

        result.putInt("statusCode", statusCode);
        return result;
    }
}
