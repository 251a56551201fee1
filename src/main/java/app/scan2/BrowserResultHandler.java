/*
 * Turns a decoded code into a browser intent and stores it in the ScanResult passed in, choosing
 * the route by the mode given at construction. Mode 0 views the trimmed code directly as a URI.
 * Every other mode shares the default branch, which URL-encodes the trimmed code and wraps it in a
 * browser search deep link. Both routes mark the result with code 200 and type 8012 and pin a
 * fixed browser package. Both fall back to the device's default browser package when nothing
 * resolves the intent.
 */
package app.scan2;

import app.collection.CollectionUtils;
import app.scan3.CameraConfig;
import app.scan3.ScanLog;
import scan.ScanResult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.net.URLEncoder;
import kotlin.jvm.internal.Intrinsics;

public final class BrowserResultHandler extends BrowserDefaultResultHandler {
    /**
     * Fixed routing choice: 0 selects the direct-view branch in handleResult and any other value
     * selects the search branch. Only 1 also picks the plugin log tag.
     */
    public final int mode;

    public BrowserResultHandler(Context context, ScanRule scanRule, int mode) {
        super(context, scanRule);
        this.mode = mode;
        // Only mode 1 gets the plugin tag; 0 and every other value get the mini tag, even though
        // handleResult sends every non-zero mode down the same search branch.
        if (mode != 1) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(scanRule, "scanRule");
            tag = "BrowserMiniResultHandler";
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(scanRule, "scanRule");
            tag = "BrowserPluginResultHandler";
        }
    }

    /**
     * Fills scanResult in place and returns nothing. A null decode result raises a
     * NullPointerException after scanResult itself has been checked non-null.
     */
    @Override
    public final void handleResult(DecodeResult result, ScanResult scanResult) {
        String query;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(scanResult, "result");
                if (result != null) {
                    String code = result.strCode;
                    Intrinsics.checkNotNullExpressionValue(code, "rawResult!!.strCode");
                    // strips leading and trailing characters up to ' '
                    int end = code.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // Walks start forward over characters at or below space, then walks end
                    // backward. For example, "  a.b \n" (length 7) ends with start 2 and end 4, so
                    // subSequence(2, 5) gives "a.b". An empty or all-blank code leaves start past
                    // end and yields an empty string.
                    while (start <= end) {
                        boolean blank = code.charAt(!startFound ? start : end) <= ' ';
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (!blank) {
                            break;
                        } else {
                            end--;
                        }
                    }
                    Uri uri = CameraConfig.toUri(code.subSequence(start, end + 1).toString());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.vivo.minibrowser");
                    // The fixed package is written first and replaced below only when it cannot
                    // handle the intent.
                    scanResult.code = 200;
                    scanResult.type = 8012;
                    scanResult.intent = intent;
                    scanResult.packageName = "com.vivo.minibrowser";
                    Context context = this.appContext;
                    // When the pinned package has no matching activity, the intent and the result
                    // are both retargeted to the default browser package, so the two always name
                    // the same package.
                    if (!CollectionUtils.canResolveIntent(context, intent)) {
                        String packageName = CollectionUtils.getDefaultBrowserPackage(context);
                        intent.setPackage(packageName);
                        scanResult.packageName = packageName;
                    }
                } else {
                    // throwJavaNpe throws, so the throw null after it is never reached.
                    Intrinsics.throwJavaNpe();
                    throw null;
                }
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(scanResult, "result");
                if (result != null) {
                    String code = result.strCode;
                    Intrinsics.checkNotNullExpressionValue(code, "rawResult!!.strCode");
                    // Same trim as the direct branch. The trimmed code becomes the intent's
                    // initial data, which setData below replaces.
                    int end = code.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    while (start <= end) {
                        boolean blank = code.charAt(!startFound ? start : end) <= ' ';
                        if (!startFound) {
                            if (!blank) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else if (!blank) {
                            break;
                        } else {
                            end--;
                        }
                    }
                    Uri uri = CameraConfig.toUri(code.subSequence(start, end + 1).toString());
                    Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setPackage("com.vivo.browser");
                    // The SDK manager and its config are only null-checked here; neither value
                    // feeds into the intent.
                    androidx.appcompat.app.e_2 sdkManager = androidx.appcompat.app.e_2.f;
                    Intrinsics.checkNotNullExpressionValue(sdkManager, "ScanSdkManager.getInstance()");
                    Intrinsics.checkNotNullExpressionValue(sdkManager.x(), "ScanSdkManager.getInstance().scanSdkConfig");
                    // Both branches build the same search link and differ only in the search_from
                    // value appended at the end.
                    if (!TextUtils.isEmpty("") && Intrinsics.areEqual("browser_plugin_icon", "")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.WEB_SEARCH&browserpackage=com.vivo.browser&query=");
                        String str = result.strCode;
                        Intrinsics.checkNotNullExpressionValue(str, "rawResult!!.strCode");
                        // The query is trimmed again from strCode with the same start/end walk
                        // rather than reusing the earlier trimmed value.
                        int queryEnd = str.length() - 1;
                        int queryStart = 0;
                        boolean queryStartFound = false;
                        while (queryStart <= queryEnd) {
                            boolean blank = str.charAt(!queryStartFound ? queryStart : queryEnd) <= ' ';
                            if (!queryStartFound) {
                                if (!blank) {
                                    queryStartFound = true;
                                } else {
                                    queryStart++;
                                }
                            } else if (!blank) {
                                break;
                            } else {
                                queryEnd--;
                            }
                        }
                        query = str.subSequence(queryStart, queryEnd + 1).toString();
                        // An empty query skips encoding, so the link ends in query= directly.
                        // Encoding turns "a b&c" into "a+b%26c" so the text cannot break the query
                        // string. If encoding throws, the trimmed text is appended unencoded and
                        // the failure is only logged.
                        if (!TextUtils.isEmpty(query)) {
                            try {
                                query = URLEncoder.encode(query, "utf-8");
                            } catch (Exception e) {
                                ScanLog.error(this.tag, "encode fail!");
                            }
                        }
                        sb.append(query);
                        sb.append("&search_from=launcher_widget_scan");
                        // setData replaces the URI passed to the Intent constructor, so the intent
                        // carries the search link rather than the raw code.
                        intent2.setData(Uri.parse(sb.toString()));
                    } else {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("vivobrowser://browser.vivo.com/browserapp?intentaction=com.vivo.browser.action.pendant.WEB_SEARCH&browserpackage=com.vivo.browser&query=");
                        String str2 = result.strCode;
                        Intrinsics.checkNotNullExpressionValue(str2, "rawResult!!.strCode");
                        int queryEnd = str2.length() - 1;
                        int queryStart = 0;
                        boolean queryStartFound = false;
                        while (queryStart <= queryEnd) {
                            boolean blank = str2.charAt(!queryStartFound ? queryStart : queryEnd) <= ' ';
                            if (!queryStartFound) {
                                if (!blank) {
                                    queryStartFound = true;
                                } else {
                                    queryStart++;
                                }
                            } else if (!blank) {
                                break;
                            } else {
                                queryEnd--;
                            }
                        }
                        query = str2.subSequence(queryStart, queryEnd + 1).toString();
                        if (!TextUtils.isEmpty(query)) {
                            try {
                                query = URLEncoder.encode(query, "utf-8");
                            } catch (Exception e2) {
                                ScanLog.error(this.tag, "encode fail!");
                            }
                        }
                        sb2.append(query);
                        sb2.append("&search_from=pendant_widget_scan");
                        intent2.setData(Uri.parse(sb2.toString()));
                    }
                    scanResult.code = 200;
                    scanResult.type = 8012;
                    scanResult.intent = intent2;
                    scanResult.packageName = "com.vivo.browser";
                    // Same fallback as the direct branch: retarget to the default browser when the
                    // pinned package cannot resolve the search intent.
                    if (!CollectionUtils.canResolveIntent(this.appContext, intent2)) {
                        String packageName2 = CollectionUtils.getDefaultBrowserPackage(this.appContext);
                        intent2.setPackage(packageName2);
                        scanResult.packageName = packageName2;
                    }
                } else {
                    Intrinsics.throwJavaNpe();
                    throw null;
                }
                break;
            }
        }

    }
}
