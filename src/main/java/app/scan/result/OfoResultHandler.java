/*
 * Routes codes that contain one of the rule's ofo fragments into the Alipay app under result type
 * 8005. matches() records the type on a hit. handle() builds an alipays scheme URI with the
 * URL-encoded code as its qrcode parameter and adds the directly extra. Using PackageUtils, it
 * then picks 200 with the intent when the intent resolves, 201 when only the Alipay package is
 * installed, and 202 otherwise.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.net.URLEncoder;
import java.util.ArrayList;

import scan.ScanResult;
import utils.AppLogger;
import utils.PackageUtils;

public final class OfoResultHandler extends ResultHandler {

    public OfoResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "OfoResultHandler";
    }

    /**
     * Written by matches() on a hit and read by handle(), so both must run on the same instance
     * in that order.
     */
    public int resultType = 0;

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        ScanRule.Rule rule = this.rule.getRule();
        if (rule == null) {
            return false;
        }

        String code = decodeResult.strCode;
        ArrayList<String> ofo = (ArrayList<String>) rule.getOfo();
        if (ofo == null || ofo.size() == 0) {
            return false;
        }

        for (String item : ofo) {
            // The first fragment found in the lower-cased code wins; an upper-case fragment can
            // never match.
            if (code.toLowerCase().contains(item)) {
                resultType = 8005;
                return true;
            }
        }

        return false;
    }

    @Override
    public final void handle(DecodeResult decodeResult, ScanResult result) {
        String url = decodeResult.strCode;
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode=" + URLEncoder.encode(url));

        AppLogger.info(tag, "url = " + uri);

        intent.setPackage("com.eg.android.AlipayGphone");
        intent.setData(uri);
        intent.putExtra("directly", true);
        // Written to the resultType field, so a handle() call with no earlier match reports 0.
        result.resultType = resultType;

        result.packageName = "com.eg.android.AlipayGphone";

        boolean support = PackageUtils.canResolve(context, intent);
        if (support) {
            result.code = 200;
            result.intent = intent;
        } else {
            int code = 202;
            if (PackageUtils.isInstalled(context, "com.eg.android.AlipayGphone", -1)) {
                code = 201;
            }
            result.code = code;

        }
    }
}
