/*
 * Recognises Didi bike codes by substring and routes them to the Didi passenger app or, failing
 * that, to a hybrid quick app. matches tests the code against the rule's didibike list.
 * handleResult URL-encodes the code as UTF-8 and picks the target from three checks: whether the
 * Didi app is installed, whether its meta-data declares QR-scan scheme support, and whether the
 * hybrid platform is available.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.collection.CollectionUtils;
import app.scan3.ScanLog;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import scan.ScanResult;

import text.StringUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Processes QR codes for Didi bike-sharing and mobile app launching.
 */
public final class DidiResultHandler extends ResultHandler {
    /**
     * Constructor for DidiResultHandler.
     *
     * @param context  the application context
     * @param scanRule the scan rules from the SDK
     */
    public DidiResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
    }

    @Override
    public boolean matches(DecodeResult decodeResult) {
        // A missing rule or missing list leaves this null, and the method returns false.
        List<String> didibike = null;
        if (decodeResult == null) {
            // A null decodeResult throws a NullPointerException here instead of returning false.
            Intrinsics.throwJavaNpe();
            throw null;
        }
        String strCode = decodeResult.strCode;
        ScanRule.Rule rule = this.scanRule.getRule();
        if (rule != null) {
            didibike = rule.getDidibike();
        }
        if (didibike != null) {
            for (String pattern : didibike) {
                // Unlike the other handlers, this one does not lower-case the code before the
                // comparison.
                if (StringUtils.contains(strCode, pattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void handleResult(DecodeResult decodeResult, ScanResult scanResult) throws UnsupportedEncodingException {
        Intrinsics.checkNotNullParameter(scanResult, "result");
        scanResult.type = 8015;
        scanResult.packageName = "com.sdu.didi.psnger";
        String result = decodeResult != null ? decodeResult.strCode : null;
        // The code is encoded once and shared by both URI branches; "a b&c" becomes "a+b%26c".
        String encodedCode = URLEncoder.encode(result, "UTF-8");
        Intent intent = new Intent("android.intent.action.VIEW");
        Context context = this.appContext;
        boolean isAppInstall = CollectionUtils.isAppInstalled(context, -1, "com.sdu.didi.psnger");
        boolean isAppSupport = CollectionUtils.getMetaDataBoolean(context, "com.sdu.didi.psnger", "com.sdu.didi.psnger_qrscan_scheme");
        boolean isSupportHybrid = CollectionUtils.isHybridAppAvailable(context);
        ScanLog.debug(this.tag,
                "isAppInstall = " + isAppInstall +
                        ", isAppSupport = " + isAppSupport +
                        ", isSupportHybrid = " + isSupportHybrid);
        // Installed and declaring scheme support: open the OneTravel router with the encoded code
        // and source vivo_scan, with code 200.
        if (isAppInstall && isAppSupport) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
            Object[] args = new Object[]{encodedCode};
            intent.setData(Uri.parse(String.format(locale, "OneTravel://router/page/qrcode?result=%s&source=vivo_scan", Arrays.copyOf(args, args.length))));
            intent.setPackage("com.sdu.didi.psnger");
            scanResult.code = 200;
            scanResult.intent = intent;
        } else if (isAppInstall && !isAppSupport) {
            scanResult.code = 201;
        } else if (isSupportHybrid) {
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
            String data = "hap://app/com.didi.quick.passenger/home?biz=ofo&extra=%s&action=scan";
            Object[] args = new Object[]{encodedCode};
            intent.setData(Uri.parse(String.format(locale, data, Arrays.copyOf(args, args.length))));
            scanResult.code = 200;
            intent.setPackage("com.vivo.hybrid");
            scanResult.intent = intent;
        } else {
            // Neither the app nor the hybrid platform is available, so code 202 is set with no
            // intent.
            scanResult.code = 202;
        }
    }
}
