/*
 * Recognises Mobike codes by lower-cased substring and opens the scanned text itself as a URI in
 * the Mobike app. handleResult sets type 8011 and picks code 200, 201 or 202 from two install
 * checks, attaching the intent only for 200.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.List;

import app.collection.CollectionUtils;

import scan.ScanResult;

/**
 * Processes QR codes for Mobike bicycle sharing.
 */
public final class MobikeResultHandler extends ResultHandler {

    /**
     * Constructor for MobikeResultHandler.
     *
     * @param context  the application context
     * @param scanRule the scan rules from the SDK
     */
    public MobikeResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        ScanRule.Rule rule = this.scanRule.getRule();
        if (rule == null) {
            return false;
        }
        List<String> flist = rule.getMobike();
        if (flist == null || flist.size() == 0) {
            return false;
        } else {
            // Only the code is lower-cased, so the rule's patterns must be lower case to match.
            String code = decodeResult.strCode.toLowerCase();
            for (String pattern : flist) {
                if (code.contains(pattern)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final void handleResult(DecodeResult decodeResult, ScanResult scanResult) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The raw code becomes the intent data with no encoding or wrapping.
        Uri uri = Uri.parse(decodeResult.strCode);
        intent.setPackage("com.mobike.mobikeapp");
        intent.setData(uri);
        scanResult.type = 8011;
        Context context = this.appContext;
        // The first check passes -1 and the second 1648. Installed but failing the 1648 check
        // gives 201, and not installed gives 202.
        if (CollectionUtils.isAppInstalled(context, -1, "com.mobike.mobikeapp")) {
            if (CollectionUtils.isAppInstalled(context, 1648, "com.mobike.mobikeapp")) {
                scanResult.code = 200;
                scanResult.intent = intent;
                scanResult.packageName = "com.mobike.mobikeapp";
            } else {
                scanResult.code = 201;
                scanResult.packageName = "com.mobike.mobikeapp";
            }
        } else {
            scanResult.code = 202;
            scanResult.packageName = "com.mobike.mobikeapp";
        }
    }
}
