/*
 * Handles codes that contain one of the rule's fcbox fragments by routing them into the Alipay app
 * under result type 8007. The raw code is URL-encoded into an alipays scheme URI aimed at the
 * Alipay package. handle() then reports 200 with the intent if the intent resolves, 201 if the
 * package is installed but the intent does not resolve, and 202 otherwise.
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
import app.util.VisionLog;
import app.collection.CollectionUtils;

public final class FcBoxResultHandler extends ResultHandler {

    public FcBoxResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "FCBoxResultHandler";
    }

    /**
     * Set by matches() and copied into the result by handle(), so matches() must run first.
     * Stays 0 until a match.
     */
    public int resultType = 0;

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        ScanRule.Rule rule = this.rule.getRule();
        if (rule == null) {
            return false;
        }

        String code = decodeResult.strCode;
        ArrayList<String> fcbox = (ArrayList<String>) rule.getFcbox();
        if (fcbox == null || fcbox.size() == 0) {
            return false;
        }

        for (String item : fcbox) {
            // The fragment is compared with the lower-cased code, and the first fragment found
            // decides the match.
            if (code.toLowerCase().contains(item)) {
                resultType = 8007;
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

        VisionLog.info(tag, "url = " + uri);

        intent.setPackage("com.eg.android.AlipayGphone");
        intent.setData(uri);
        intent.putExtra("directly", true);
        result.type = resultType;

        result.packageName = "com.eg.android.AlipayGphone";

        // Resolution is tested before installation, so 201 means Alipay is present but the resolve
        // check failed.
        boolean support = CollectionUtils.canResolveIntent(context, intent);
        if (support) {
            result.code = 200;
            result.intent = intent;
        } else {
            int code = 202;
            if (CollectionUtils.isAppInstalled(context, -1, "com.eg.android.AlipayGphone")) {
                code = 201;
            }
            result.code = code;

        }


    }
}
