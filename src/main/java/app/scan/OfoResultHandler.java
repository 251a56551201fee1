/*
 * Recognises codes whose lower-cased text contains one of the rule's ofo substrings and opens them
 * in Alipay through its route URI. matches records type 8005 on success. handleResult copies that
 * type into the result and reports 200, 201 or 202, depending on whether the intent resolves and
 * whether Alipay is installed.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.net.URLEncoder;

import app.collection.CollectionUtils;
import app.scan3.ScanLog;

import scan.ScanResult;

/**
 * Processes QR codes for Ofo bike-sharing via Alipay platform API.
 */
public final class OfoResultHandler extends ResultHandler {
    /**
     * Stays 0 until matches succeeds on this instance, after which it holds 8005. handleResult
     * copies whatever value is present.
     */
    public int resultType;

    /**
     * Constructor for OfoResultHandler.
     *
     * @param context  the application context
     * @param scanRule the scan rules from the SDK
     */
    public OfoResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
    }

    @Override
    public boolean matches(DecodeResult decodeResult) {
        ScanRule.Rule rule = this.scanRule.getRule();
        if (rule == null) {
            return false;
        }
        String strCode = decodeResult.strCode;
        java.util.ArrayList<String> flist = (java.util.ArrayList<String>) rule.getOfo();
        if (flist == null || flist.size() == 0) {
            return false;
        } else {
            // The rule's substrings are compared against the lower-cased code, so an upper-case
            // pattern never matches.
            String code = strCode.toLowerCase();
            for (String pattern : flist) {
                if (code.contains(pattern)) {
                    this.resultType = 8005;
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void handleResult(DecodeResult decodeResult, ScanResult scanResult) {
        String code = decodeResult.strCode;
        Intent intent = new Intent("android.intent.action.VIEW");
        // The code is URL-encoded with the platform default charset, for example "a b&c" becomes
        // qrcode=a+b%26c.
        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode=" + URLEncoder.encode(code));
        ScanLog.info(this.tag, "url = " + uri);
        intent.setPackage("com.eg.android.AlipayGphone");
        intent.setData(uri);
        intent.putExtra("directly", true);
        scanResult.type = resultType;
        scanResult.packageName = "com.eg.android.AlipayGphone";
        Context context = this.appContext;
        // The intent is attached only with code 200. When it does not resolve, 201 means Alipay is
        // installed and 202 means it is not.
        if (CollectionUtils.canResolveIntent(context, intent)) {
            scanResult.code = 200;
            scanResult.intent = intent;
        } else if (CollectionUtils.isAppInstalled(context, -1, "com.eg.android.AlipayGphone")) {
            scanResult.code = 201;
        } else {
            scanResult.code = 202;
        }
    }
}
