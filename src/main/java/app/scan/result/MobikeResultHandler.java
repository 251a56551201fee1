/*
 * Sends codes that contain one of the rule's mobike fragments straight to that app, with the raw
 * code as the intent data and result type 8011.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.List;

import scan.ScanResult;
import app.collection.CollectionUtils;

/**
 * 美团单车
 */
public final class MobikeResultHandler extends ResultHandler {

    public MobikeResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "MobikeResultHandler";
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        ScanRule.Rule rule = this.rule.getRule();
        if (rule == null) {
            return false;
        }

        List<String> mobike = rule.getMobike();
        if (mobike == null || mobike.size() == 0) {
            return false;
        }

        for (String item : mobike) {
            // Only the code is lower-cased, so a fragment must be lower case to match; an empty
            // list never matches.
            if (decodeResult.strCode.toLowerCase().contains(item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void handle(DecodeResult decodeResult, ScanResult result) {

        String url = decodeResult.strCode;

        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setPackage("com.mobike.mobikeapp");
        intent.setData(uri);

        result.type = 8011;

        // Two install checks pick the code: failing the -1 check gives 202, passing it but failing
        // the 1648 check gives 201, and passing both attaches the intent with 200.
        if (!CollectionUtils.isAppInstalled(context, -1, "com.mobike.mobikeapp")) {
            result.code = 202;
        } else {
            if (CollectionUtils.isAppInstalled(context, 1648, "com.mobike.mobikeapp")) {
                result.code = 200;
                result.intent = intent;
            } else {
                result.code = 201;
            }
        }

        // Set on all three outcomes, even when the app is missing.
        result.packageName = "com.mobike.mobikeapp";
    }
}
