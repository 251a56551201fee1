/*
 * Sends a decoded code to a fixed browser package as a web-search deep link rather than a plain
 * page load. The code is trimmed of leading and trailing characters up to ' ' and parsed as the
 * intent's first data. That data is then replaced by a search URI whose query parameter holds the
 * trimmed text, form-encoded by encodeQuery, followed by a search_from marker. As in
 * BrowserMiniResultHandler, the result is code 200 with type 8012, and the package switches to the
 * default browser when the fixed one cannot take the intent.
 */
package scan.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import util.AppLogger;
import util.PackageUtils;
import util.QrCodeUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.net.URLEncoder;

import scan.ScanEnvironment;
import scan.ScanResult;

import runtime.Checks;

public final class BrowserPluginResultHandler extends BrowserFamilyResultHandler {

    @Override
    public final void handle(DecodeResult rawResult, ScanResult scanResult) {
        // A null rawResult throws before scanResult is touched.
        if (rawResult == null) {
            Checks.throwNpe();
            throw null;
        }
        String queryType = rawResult.strCode;
        Checks.checkExpressionValueIsNotNull(queryType, "rawResult!!.strCode");
        int endIndex = queryType.length() - 1;
        int startIndex = 0;
        boolean startFound = false;
        // trim characters up to ' ' from both ends
        while (startIndex <= endIndex) {
            boolean match = queryType.charAt(!startFound ? startIndex : endIndex) <= ' ';
            if (!startFound) {
                if (!match) {
                    startFound = true;
                } else {
                    startIndex = startIndex + 1;
                }
            } else {
                if (!match) {
                    break;
                }
                endIndex = endIndex - 1;
            }
        }

        // This parsed URI only seeds the intent; setData further down replaces it with the search
        // deep link.
        Uri uri = QrCodeUtils.parseUri(queryType.subSequence(startIndex, endIndex + 1).toString());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(268435456);
        intent.setPackage("com.vivo.browser");
        ScanEnvironment instance = ScanEnvironment.instance;
        Checks.checkExpressionValueIsNotNull(instance, "ScanSdkManager.getInstance()");
        Checks.checkExpressionValueIsNotNull(instance.getSettings(), "ScanSdkManager.getInstance().scanSdkConfig");
        boolean isWidget;
        if (!TextUtils.isEmpty("") && Checks.areEqual("browser_plugin_icon", "")) {
            isWidget = true;
        } else {
            isWidget = false;
        }

        // Both branches build the same prefix and trimmed, encoded query and differ only in the
        // search_from value appended.
        if (isWidget) {
            String queryType3 = "vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.WEB_SEARCH&browserpackage=com.vivo.browser&query=";
            StringBuilder builderWithQuery = new StringBuilder();
            builderWithQuery.append(queryType3);
            String query = rawResult.strCode;
            Checks.checkExpressionValueIsNotNull(query, "rawResult!!.strCode");
            int queryEnd = query.length() - 1;
            int queryStart = 0;
            boolean startFound2 = false;
            // Same two-phase trim as above, run again on a fresh copy of strCode.
            while (queryStart <= queryEnd) {
                boolean match = query.charAt(!startFound2 ? queryStart : queryEnd) <= ' ';
                if (!startFound2) {
                    if (!match) {
                        startFound2 = true;
                    } else {
                        queryStart = queryStart + 1;
                    }
                } else {
                    if (!match) {
                        break;
                    }
                    queryEnd = queryEnd - 1;
                }
            }

            builderWithQuery.append(encodeQuery(query.subSequence(queryStart, queryEnd + 1).toString()));
            builderWithQuery.append("&search_from=launcher_widget_scan");
            intent.setData(Uri.parse(builderWithQuery.toString()));
        } else {
            String queryType4 = "vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.WEB_SEARCH&browserpackage=com.vivo.browser&query=";
            StringBuilder builderWithQuery = new StringBuilder();
            builderWithQuery.append(queryType4);
            String query = rawResult.strCode;
            Checks.checkExpressionValueIsNotNull(query, "rawResult!!.strCode");
            int queryEnd = query.length() - 1;
            int queryStart = 0;
            boolean startFound2 = false;
            while (queryStart <= queryEnd) {
                boolean match = query.charAt(!startFound2 ? queryStart : queryEnd) <= ' ';
                if (!startFound2) {
                    if (!match) {
                        startFound2 = true;
                    } else {
                        queryStart = queryStart + 1;
                    }
                } else {
                    if (!match) {
                        break;
                    }
                    queryEnd = queryEnd - 1;
                }
            }

            // Example: " a b " trims to "a b" and form-encodes to "a+b", giving
            // ...&query=a+b&search_from=pendant_widget_scan.
            builderWithQuery.append(encodeQuery(query.subSequence(queryStart, queryEnd + 1).toString()));
            builderWithQuery.append("&search_from=pendant_widget_scan");
            intent.setData(Uri.parse(builderWithQuery.toString()));
        }

        scanResult.code = 200;
        scanResult.type = 8012;
        scanResult.intent = intent;
        scanResult.packageName = "com.vivo.browser";
        // On fallback only the package changes, and the search deep link stays as the data.
        if (!PackageUtils.isIntentAvailable(context, intent)) {
            String defaultBrowserPackage = PackageUtils.getDefaultBrowserPackage(context);
            intent.setPackage(defaultBrowserPackage);
            scanResult.packageName = defaultBrowserPackage;
        }
    }

    /**
     * The superclass constructor sets its own tag first; this one overwrites it.
     */
    public BrowserPluginResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        Checks.checkParameterIsNotNull(context, "context");
        Checks.checkParameterIsNotNull(scanRule, "scanRule");
        tag = "BrowserPluginResultHandler";
    }

    /**
     * Form-encodes text as UTF-8 for a query parameter, so spaces become + rather than %20. Null
     * or empty input is returned unchanged, and if encoding throws, the error is logged and the
     * unencoded text is returned.
     */
    public final String encodeQuery(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            AppLogger.logError(tag, "encode fail!");
        }
        return str;
    }
}
