/*
 * Answers a route query for a scanned code as a JSON string under the Bundle key result. Codes
 * matching a client URL pattern get a fixed successful reply carrying a launch scheme, built
 * locally. All other codes go to the consultRoute RPC with product, device and optional location
 * context, and the response is copied field by field into the same JSON keys. startForResult is
 * the entry point and expects a Bundle holding codeType and code.
 */
package com.alipay.android.phone.inside.scan.plugin.service;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.scansdk.comm.DeviceInfo;
import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.commonbiz.ids.model.LocationInfo;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.scan.rpc.ScanFacadeFactory;
import com.alipay.android.phone.inside.scan.rpc.req.ConsultRoutePbReqPB;
import com.alipay.android.phone.inside.scan.rpc.req.MapStringString;
import com.alipay.android.phone.inside.scan.rpc.res.ConsultRoutePbResPB;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanCodeV2Service extends AbstractInsideService {

    /**
     * Computed once at class load as BRAND|MODEL|RELEASE and sent as sceneChannelId. The local
     * DeviceInfo variable in buildConsultRequest shadows it, which is why it is read there with
     * the class name.
     */
    private static final String deviceInfo = Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;

    public static final String[] clientUrlPatterns = {"^https?://qr\\.alipay\\.com/(.*)(\\?.*)?$", "^HTTPS?://QR\\.ALIPAY\\.COM/(.*)(\\?.*)?$"};

    private ConsultRoutePbReqPB buildConsultRequest(String codeType, String code) {
        ConsultRoutePbReqPB consultReq = new ConsultRoutePbReqPB();
        consultReq.paiType = codeType;

        consultReq.decodeData = new MapStringString();
        consultReq.decodeData.put("code", code);

        consultReq.productContext = new MapStringString();
        AppInfo appInfo = AppInfo.getInstance();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        consultReq.productContext.put("productId", appInfo.getProductId());
        consultReq.productContext.put("productVersion", appInfo.getProductVersion());
        // Here productChannel is built from the SDK version, whereas CodeRouteRequest takes it
        // from AppInfo.
        consultReq.productContext.put("productChannel", "alipay-inside-sdk_" + StaticConfig.getSdkVersion());
        consultReq.productContext.put("clientId", deviceInfo.getClientId());

        consultReq.extData = new MapStringString();
        consultReq.extData.put("scene", "alipay-inside-sdk");
        consultReq.extData.put("sceneChannelId", ScanCodeV2Service.deviceInfo);

        // Location is optional; if a put throws, a warning is logged and the fields already
        // written are still sent.
        LocationInfo locationInfo = OutsideConfig.getLocationInfo();
        if (locationInfo != null) {
            JSONObject lbsInfo = new JSONObject();
            try {
                lbsInfo.put("accuracy", locationInfo.getAccuracy());
                lbsInfo.put("altitude", locationInfo.getAltitude());
                lbsInfo.put("latitude", locationInfo.getLatitude());
                lbsInfo.put("longitude", locationInfo.getLongitude());
                lbsInfo.put("time", locationInfo.getTime());
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn("inside", t);
            }

            consultReq.extData.put("lbsInfo", lbsInfo.toString());
        }

        return consultReq;
    }

    private boolean isClientUrl(String url) {
        boolean flag = false;
        for (int i = 0; i < clientUrlPatterns.length; i++) {
            Pattern pattern = Pattern.compile(clientUrlPatterns[i]);
            Matcher matcher = pattern.matcher(url);
            // Stops at the first pattern that matches the whole string.
            flag = matcher.matches();
            if (flag) {
                break;
            }
        }

        LoggerFactory.getTraceLogger().info("inside", "ScanCodeV2Service::isClientMatch > flag:" + flag);
        return flag;
    }

    /**
     * Emits the same keys toResultJson does, so callers read a local answer and a server answer
     * alike: success true, resultCode 100, empty memo, no risk, routeSupport true, the launch
     * scheme and an empty recommendChannels array.
     */
    private Bundle buildClientResult(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", true);
            json.put("resultCode", 100);
            json.put("memo", "");
            json.put("routeHasRisk", false);
            json.put("routeSupport", true);

            JSONObject suppportParams = new JSONObject();
            suppportParams.put("alipayRouteScheme", buildRouteScheme(code));
            json.put("supportParams", suppportParams);

            JSONArray out = new JSONArray();
            json.put("recommendChannels", out);
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("scan", "ParseRouteEx", t);
        }

        Bundle result = new Bundle();
        result.putString("result", json.toString());

        LoggerFactory.getTraceLogger().info("inside", "ScanCodeV2Service::buildClientResult > result:" + result);
        return result;
    }

    private String buildRouteScheme(String code) {
        // The code is percent-encoded with Uri.encode before substitution, so a b becomes a%20b
        // and any ? or & stays inside the qrcode value; the source id ends with the SDK version
        // plus _LOC.
        return "alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode={{KEY1}}&sourceId=codecQrCode_alipay-inside-sdk_{{KEY2}}"
                .replace("{{KEY1}}", Uri.encode(code))
                .replace("{{KEY2}}", StaticConfig.getSdkVersion() + "_" + "LOC");
    }

    private Bundle toResultBundle(ConsultRoutePbResPB resPB) {
        Bundle result = new Bundle();

        result.putString("result", toResultJson(resPB));
        return result;
    }

    private String toResultJson(ConsultRoutePbResPB resPB) {
        JSONObject json = new JSONObject();
        // A null response yields the string {} rather than null.
        if (resPB == null) {
            return json.toString();
        }

        try {
            json.put("success", resPB.success);
            json.put("resultCode", resPB.resultCode);
            json.put("memo", resPB.memo);
            json.put("routeHasRisk", resPB.routeHasRisk);
            json.put("routeSupport", resPB.routeSupport);
            if (resPB.supportParams != null) {
                json.put("supportParams", resPB.supportParams.toJSONObject());
            }

            // recommendChannels arrives as JSON array text and is parsed last, so if parsing
            // throws, the fields already written are still returned and the failure is only
            // logged.
            if (!TextUtils.isEmpty(resPB.recommendChannels)) {
                json.put("recommendChannels", new JSONArray(resPB.recommendChannels));
            }
        } catch (Throwable t) {
            LoggerFactory.getExceptionLogger().addException("scan", "ParseRouteResEx", t);
        }

        return json.toString();
    }

    public Bundle resolveRoute(Bundle args)
            throws Exception {
        String codeType = args.getString("codeType");
        String code = args.getString("code");

        // Client URLs short-circuit here, so no RPC is made for them.
        if (isClientUrl(code)) {
            return buildClientResult(code);
        }

        ConsultRoutePbReqPB consultReq = buildConsultRequest(codeType, code);
        ConsultRoutePbResPB consultRes = ScanFacadeFactory.getFacade().consultRoute(consultReq);
        return toResultBundle(consultRes);
    }

    @Override
    public Object startForResult(Object args)
            throws Exception {
        // Any non-Bundle argument, such as the JSONObject that ScanCodeService accepts, fails this
        // cast.
        Bundle bundle = (Bundle)args;
        return resolveRoute(bundle);
    }
}
