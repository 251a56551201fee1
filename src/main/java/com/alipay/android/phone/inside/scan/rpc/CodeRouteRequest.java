/*
 * Builds a RouteCommandReq for a scanned code and sends it through the route RPC of whichever
 * facade ScanFacadeFactory picks, returning the RouteRes as is. The request carries the decode
 * data, scene and device extras, optional location and product context.
 */
package com.alipay.android.phone.inside.scan.rpc;

import android.os.Build;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.scansdk.comm.DeviceInfo;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.model.LocationInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class CodeRouteRequest {

    /**
     * Evaluated once at class load as BRAND|MODEL|RELEASE; the local deviceInfo inside
     * requestRoute shadows it, hence the class-qualified read.
     */
    private static final String deviceInfo = Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;

    public static RouteRes requestRoute(String codeType, String code) throws Exception {
        RouteCommandReq req = new RouteCommandReq();
        req.paiType = codeType;
        req.decodeData = new HashMap<>();
        req.decodeData.put("code", code);

        req.extData = new HashMap<>();
        req.extData.put("scene", "alipay-inside-sdk");
        req.extData.put("sceneChannelId", CodeRouteRequest.deviceInfo);

        LocationInfo locationInfo = OutsideConfig.getLocationInfo();
        // Unlike the consultRoute request builder, this block does not catch a failing put, so the
        // exception propagates out of requestRoute.
        if (locationInfo != null) {
            JSONObject lbsInfo = new JSONObject();
            lbsInfo.put("accuracy", locationInfo.getAccuracy());
            lbsInfo.put("altitude", locationInfo.getAltitude());
            lbsInfo.put("latitude", locationInfo.getLatitude());
            lbsInfo.put("longitude", locationInfo.getLongitude());
            lbsInfo.put("time", locationInfo.getTime());

            req.extData.put("lbsInfo", lbsInfo.toString());
        }

        HashMap<String, String> productContext = new HashMap<>();

        AppInfo appInfo = AppInfo.getInstance();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();

        productContext.put("productId", appInfo.getProductId());
        productContext.put("productVersion", appInfo.getProductVersion());
        productContext.put("productChannel", appInfo.getProductChannel());
        productContext.put("clientId", deviceInfo.getClientId());

        req.productContext = productContext;
        return ScanFacadeFactory.getFacade().route(req);
    }
}
