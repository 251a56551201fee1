/*
 * Recognises scanned codes that contain one of the rule's polymer-code fragments and routes them
 * into the Alipay app. matches() must run first on the same instance, because it stores the result
 * type that handle() later copies. handle() embeds the URL-encoded raw code in an alipays scheme
 * URI. It then reports 200 with the intent when the intent resolves, 201 when only the Alipay
 * package is installed, and 202 otherwise.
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

/**
 * 阿里聚合码
 */
public final class AliResultHandler extends ResultHandler {
    public AliResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "AliResultHandler";
    }

    /**
     * Holds 8008 after a match. handle() copies it, so calling handle() without matches() reports
     * 0.
     */
    public int resultType = 0;

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        ScanRule.Rule rule = this.rule.getRule();
        if (rule == null) {
            return false;
        }

        String code = decodeResult.strCode;
        ArrayList<String> polymerCode = (ArrayList<String>) rule.getPolymerCode();// 阿里大类，如聚合码判断
        if (polymerCode == null || polymerCode.size() == 0) {
            return false;
        }

        for (String item : polymerCode) {
            // Only the scanned text is lower-cased, so a fragment can match only if it is itself
            // lower case; the first fragment found wins.
            if (code.toLowerCase().contains(item)) {
                resultType = 8008;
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
