/*
 * Serves five handler kinds chosen by handlerType: 0 for web links opened in the browser package,
 * 1 for empty decodes, 2 for PC-connection links, 3 for plain text, and any other value for Wi-Fi
 * codes. matches and handle branch on the same field, so each kind pairs its test with its own
 * result. The PC and Wi-Fi kinds read another app's manifest meta-data to decide whether the
 * device supports them, and any lookup failure counts as unsupported. Types 1 and 3 produce fixed
 * status/type pairs (404/8000 and 403/8013) with no intent.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.text.StringUtils;
import app.util.VisionLog;
import app.collection.CollectionUtils;
import android.util.Patterns;
import app.scan3.CameraConfig;
import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import com.vivo.scan.sdk.entry.WifiEntry;
import scan.ScanResult;
import kotlin.jvm.internal.Intrinsics;
import app.resources.DeviceUtils2;

import java.util.List;
import java.util.regex.Pattern;

public class TypedResultHandler extends ResultHandler {
    /**
     * Fixed at construction. Values 1–4 get their own log tags, while 0 and every value outside
     * 1–4 get the browser tag; in matches and handle, any value other than 0–3 takes the Wi-Fi
     * branch.
     */
    public final int handlerType;

    public TypedResultHandler(Context context, ScanRule scanRule, int i) {
        super(context, scanRule);
        this.handlerType = i;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        Intrinsics.checkNotNullParameter(scanRule, "scanRule");
                        this.tag = "BrowserResultHandler";
                        return;
                    } else {
                        this.tag = "WiFiResultHandler";
                        return;
                    }
                }
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(scanRule, "scanRule");
                this.tag = "TextResultHandler";
                return;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(scanRule, "scanRule");
            this.tag = "PcSuiteResultHandler";
            return;
        }
        this.tag = "EmptyHandler";
    }

    @Override
    public boolean matches(DecodeResult decodeResult) {
        int i = this.handlerType;
        boolean matched = false;
        if (i != 0) {
            boolean hasCode = true;
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        // The text kind accepts any non-null, non-empty code.
                        if (decodeResult == null || TextUtils.isEmpty(decodeResult.strCode)) {
                            hasCode = false;
                        }
                        return hasCode;
                    }
                    Context context = this.context;
                    int wifiShareFlag;
                    try {
                        PackageManager packageManager;
                        String settingsPackage;
                        // Above Android 10 (SDK > Q) the flag is read from the settings package,
                        // and otherwise from a separate Wi-Fi settings package. A missing package
                        // or an absent meta-data bundle throws, which is caught and gives 0.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            VisionLog.debug("InteractionUtils", "isSupportWifiShare:Above VERSION_CODES R");
                            packageManager = context.getPackageManager();
                            settingsPackage = "com.android.settings";
                        } else {
                            packageManager = context.getPackageManager();
                            settingsPackage = "com.android.wifisettings";
                        }
                        wifiShareFlag = packageManager.getApplicationInfo(settingsPackage, PackageManager.GET_META_DATA).metaData
                                .getInt("com.vivo.wifisettings.QR_CODE", 0);
                    } catch (Exception unused) {
                        VisionLog.debug("InteractionUtils", "get metaData failed");
                        wifiShareFlag = 0;
                    }
                    VisionLog.debug("InteractionUtils", "isSupportWifiShare:" + wifiShareFlag);
                    // Wi-Fi matching is enabled only by a flag value of exactly 1. The code, after
                    // dropping a BOM, must then start with "WIFI:" and yield a non-empty value for
                    // the "S:" key from DeviceUtils2.parseFirstEscapedValue.
                    if (wifiShareFlag == 1 && decodeResult != null && decodeResult.strCode != null) {
                        String strCode = decodeResult.strCode;
                        Pattern urlPattern = Patterns.WEB_URL;
                        // Drop a leading byte order mark
                        if (strCode.length() > 0 && strCode.charAt(0) == '\ufeff') {
                            strCode = strCode.substring(1);
                        }
                        if (strCode.startsWith("WIFI:")) {
                            String strSubstring = strCode.substring(5);
                            String value = DeviceUtils2.parseFirstEscapedValue("S:", strSubstring);
                            if (value != null && !value.isEmpty()) {
                                matched = true;
                            }
                        }
                        return matched;
                    }
                    return matched;
                }
                Intrinsics.checkNotNullParameter(decodeResult, "rawResult");
                Context context2 = this.context;
                int pcSuiteOnlineId;
                try {
                    pcSuiteOnlineId = context2.getPackageManager().getApplicationInfo("com.vivo.pcsuite", PackageManager.GET_META_DATA).metaData
                            .getInt("com.vivo.pcsuite.onlineId", 0);
                } catch (Exception unused2) {
                    VisionLog.debug("InteractionUtils", "get metaData failed");
                    pcSuiteOnlineId = 0;
                }
                VisionLog.debug("InteractionUtils", "isSupportPcSuite:" + pcSuiteOnlineId);
                // An online id of 1 or more enables PC matching; 0, including the fallback after a
                // failed lookup, returns false.
                if (pcSuiteOnlineId >= 1) {
                    try {
                        Uri uri = Uri.parse(decodeResult.strCode);
                        Intrinsics.checkNotNullExpressionValue(uri, "uri");
                        if (uri.getQueryParameterNames().size() >= 4) {
                            String queryParameter = uri.getQueryParameter("s");
                            String queryParameter2 = uri.getQueryParameter("f");
                            String queryParameter3 = uri.getQueryParameter("t");
                            String queryParameter4 = uri.getQueryParameter("u");
                            if (queryParameter != null && queryParameter2 != null && queryParameter3 != null && queryParameter4 != null) {
                                matched = true;
                            }
                            return matched;
                        }
                    } catch (Exception e) {
                        VisionLog.debug(this.tag, "checkHandler error: e :" + e.getMessage());
                    }
                    return matched;
                }
                return matched;
            }
            if (decodeResult == null || TextUtils.isEmpty(decodeResult.strCode)) {
                hasCode = false;
            }
            // The test is inverted, so the empty kind matches exactly when the code is null or
            // empty.
            return !hasCode;
        }
        if (decodeResult != null) {
            String code = decodeResult.strCode;
            if (code != null) {
                ScanRule.Rule scanRule = this.rule.getRule();
                List<String> browser = scanRule == null ? null : scanRule.getBrowser();
                if (browser != null) {
                    if (!browser.isEmpty()) {
                        for (String keyword : browser) {
                            // Browser keywords are tested first as substrings, and only if none
                            // hits must the whole code match Patterns.WEB_URL; a null rule goes
                            // straight to the pattern.
                            if (StringUtils.contains(code, keyword)) {
                                return true;
                            }
                        }
                    }
                }
                if (Patterns.WEB_URL.matcher(code).matches()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void handle(DecodeResult decodeResult, ScanResult scanResult) {
        int i = this.handlerType;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        WifiEntry wifiEntry = new WifiEntry();
                        // If the text does not parse as Wi-Fi data, the ScanResult is left
                        // unchanged with no code or type set.
                        if (wifiEntry.dataParse(decodeResult.strCode)) {
                            scanResult.code = 100;
                            scanResult.type = 8001;
                            try {
                                scanResult.entry = wifiEntry;
                                return;
                            } catch (Exception e) {
                                VisionLog.error(this.tag, "onHandler.exception = " + e);
                                return;
                            }
                        }
                        return;
                    }
                    Intrinsics.checkNotNullParameter(scanResult, "result");
                    scanResult.code = 403;
                    scanResult.type = 8013;
                    return;
                }
                Intrinsics.checkNotNullParameter(decodeResult, "rawResult");
                Intent intent = new Intent();
                // The connect intent carries the raw code as extra_key_connecturl. Because of the
                // null checks on scanResult, a null result is tolerated here, unlike the kinds
                // that write to it directly.
                intent.setData(Uri.parse("pcsuite://connect"));
                intent.putExtra("connect_type", 4);
                intent.putExtra("extra_key_connecturl", decodeResult.strCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (scanResult != null) {
                    scanResult.type = 8023;
                }
                if (scanResult != null) {
                    scanResult.code = 200;
                }
                if (scanResult != null) {
                    scanResult.intent = intent;
                }
                return;
            }
            scanResult.code = 404;
            scanResult.type = 8000;
            return;
        }
        Intrinsics.checkNotNullParameter(scanResult, "result");
        if (decodeResult == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String code = decodeResult.strCode;
        Intrinsics.checkNotNullExpressionValue(code, "rawResult!!.strCode");
        // Trim leading and trailing whitespace and control characters
        int length = code.length() - 1;
        boolean startFound = false;
        int start = 0;
        while (start <= length) {
            boolean blank = code.charAt(!startFound ? start : length) <= ' ';
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!blank) {
                    break;
                }
                length--;
            }
        }
        Uri uri = CameraConfig.toUri(code.subSequence(start, length + 1).toString());
        Intent intent2 = new Intent("android.intent.action.VIEW", uri);
        // The VIEW intent is pinned to the browser package (CollectionUtils.getBrowserPackage), and the result
        // records that same package.
        String scanPackageName = CollectionUtils.getBrowserPackage(this.context);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.setPackage(scanPackageName);
        scanResult.code = 200;
        scanResult.type = 8012;
        scanResult.intent = intent2;
        scanResult.packageName = scanPackageName;
    }
}
