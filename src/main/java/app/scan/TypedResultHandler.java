/*
 * Decides whether a decoded code belongs to one handler kind and, if it does, fills in a
 * ScanResult for it. handlerType is fixed at construction and picks the branch in both matches and
 * handleResult, as well as the log tag from TAGS. handleResult repeats none of the tests made in
 * matches, so it assumes a code that passed matches for the same handlerType. The helpers read
 * package metadata, declared features and the scan rule's keyword lists through the inherited
 * appContext and scanRule.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import com.vivo.scan.sdk.entry.ContactCodeEntry;
import com.vivo.scan.sdk.entry.WifiEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.collection.CollectionUtils;
import app.qrcode.QrPayload;
import app.qrcode.QrScanResult;
import app.scan3.CameraConfig;
import app.scan3.ScanLog;
import scan.ScanResult;

/**
 * The minified build's merged handler for the codes that no app's rule list claims, told apart
 * by handlerType: 0 browser (the rule's browser keywords), 1 empty code, 2 PC-suite connect code,
 * 3 contact card, 4 Wi-Fi network, 5 EasyShare transfer code, 6 any other text (the fallback
 * that every handler hands on to), 7 product code (looked up through the Alipay inside SDK).
 */
public class TypedResultHandler extends ResultHandler {
    private static final String[] TAGS = {"BrowserResultHandler", "EmptyHandler", "PcSuiteResultHandler",
            "ContactResultHandler", "WiFiResultHandler", "EasyShareResultHandler", "TextResultHandler",
            "ProductResultHandler"};

    public final int handlerType;

    public TypedResultHandler(Context context, ScanRule scanRule, int handlerType) {
        super(context, scanRule);
        this.handlerType = handlerType;
        // A handlerType outside 0 to 7 throws ArrayIndexOutOfBoundsException here, so no instance
        // exists with an unknown type.
        this.tag = TAGS[handlerType];
    }

    @Override
    public boolean matches(DecodeResult rawResult) {
        // A null result gives a null code. Case 1 then matches, while cases 0, 2, 3, 4, 5 and 6 do
        // not.
        String code = rawResult == null ? null : rawResult.strCode;
        switch (handlerType) {
            case 0:
                return code != null && containsKeyword(code);
            case 1:
                return TextUtils.isEmpty(code);
            case 2:
                return code != null && isPcSuiteCode(code);
            case 3:
                // The vCard and MECARD prefixes are compared after one leading byte-order mark is
                // dropped, and handleResult parses the same stripped text.
                code = stripBom(code);
                return code != null && (code.startsWith("BEGIN:VCARD") || code.startsWith("MECARD:"));
            case 4:
                code = stripBom(code);
                // All three tests must hold: the settings metadata allows sharing, the code has
                // the WIFI: prefix, and WifiEntry finds an SSID in it. A WIFI: code with no SSID
                // does not match.
                return code != null && isWifiShareSupported() && code.startsWith("WIFI:")
                        && !TextUtils.isEmpty(wifiSsid(code));
            case 5:
                // The full parse runs only as a test; its result is dropped, and handleResult
                // works from the raw code.
                return code != null && parseEasyShare(code) != null;
            case 6:
                return !TextUtils.isEmpty(code);
            default:
                // The product lookup goes through the Alipay inside SDK; without it no code is a
                // product code.
                try {
                    Class.forName("com.alipay.android.phone.inside.api.model.request.ScanCodeV2Model");
                } catch (ClassNotFoundException e) {
                    ScanLog.debug(tag, "no inside sdk: " + e);
                    return false;
                }
                // Once the class loads, only results whose decode type is 0 match, and the code
                // text is not looked at.
                return rawResult.type == 0;
        }
    }

    @Override
    public void handleResult(DecodeResult rawResult, ScanResult result) {
        // Unlike matches, a null result gives an empty code here, though a null strCode on a
        // non-null result stays null.
        String code = rawResult == null ? "" : rawResult.strCode;
        switch (handlerType) {
            case 0: {
                String packageName = CollectionUtils.getBrowserPackage(appContext);
                Intent intent = new Intent(Intent.ACTION_VIEW, CameraConfig.toUri(code.trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(packageName);
                result.code = 200;
                result.type = 8012;
                result.intent = intent;
                result.packageName = packageName;
                return;
            }
            case 1:
                result.code = 404;
                result.type = 8000;
                return;
            case 2: {
                Intent intent = new Intent();
                intent.setData(Uri.parse("pcsuite://connect"));
                intent.putExtra("connect_type", 4);
                intent.putExtra("extra_key_connecturl", code);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                result.code = 200;
                result.type = 8023;
                result.intent = intent;
                return;
            }
            case 3: {
                ContactCodeEntry entry = new ContactCodeEntry();
                // A card that fails to parse leaves result untouched, so its code, type and entry
                // keep whatever they held before.
                if (entry.dataParse(stripBom(code))) {
                    result.code = 100;
                    result.type = 8016;
                    result.entry = entry;
                }
                return;
            }
            case 4: {
                WifiEntry entry = new WifiEntry();
                // As with contacts, result is filled only when WifiEntry parses the stripped code.
                if (entry.dataParse(stripBom(code))) {
                    result.code = 100;
                    result.type = 8001;
                    result.entry = entry;
                }
                return;
            }
            case 5: {
                Intent intent = new Intent("vivo.intent.action.EASYSHARE_INTENT");
                intent.setPackage("com.vivo.easyshare");
                // The type is set before the branch, so both outcomes report it; only the code,
                // intent and package name differ.
                result.type = 8004;
                // EasyShare takes https codes from version 6601 on.
                if (CollectionUtils.canResolveIntent(appContext, intent)
                        && hasFeature("com.vivo.easyshare", "com.vivo.easyshare.support_system_scanner")
                        && (!code.startsWith("https://")
                        || CollectionUtils.isPackageAvailable(appContext, 6601, "com.vivo.easyshare"))) {
                    intent.putExtra("data", code);
                    intent.putExtra("intent_from", 1006);
                    result.code = 200;
                    result.intent = intent;
                } else {
                    // Otherwise the result is 201 if isPackageAvailable accepts the package with
                    // -1, else 202. The package name is set either way and no intent is attached.
                    result.code = CollectionUtils.isPackageAvailable(appContext, -1, "com.vivo.easyshare") ? 201 : 202;
                    result.packageName = "com.vivo.easyshare";
                }
                return;
            }
            case 6:
                result.code = 403;
                result.type = 8013;
                return;
            default:
                // Type 7 defers to the inherited handleFallback with true, so this class builds no
                // product-specific result.
                handleFallback(rawResult, result, true);
        }
    }

    private boolean containsKeyword(String code) {
        ScanRule.Rule rule = scanRule.getRule();
        if (rule == null) {
            return false;
        }
        List<String> keywords = new ArrayList<>();
        if (rule.getBrowser() != null) {
            keywords.addAll(rule.getBrowser());
        }
        if (rule.getBrowserHealth() != null) {
            keywords.addAll(rule.getBrowserHealth());
        }
        String lowerCase = code.toLowerCase(Locale.ROOT);
        for (String keyword : keywords) {
            if (lowerCase.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** A URL whose query names at least s, f, t and u, on a phone whose PC suite takes them. */
    private boolean isPcSuiteCode(String code) {
        // A zero from metaDataInt, which also covers a missing package or key, rules the code out
        // before it is parsed.
        if (metaDataInt("com.vivo.pcsuite", "com.vivo.pcsuite.onlineId") < 1) {
            return false;
        }
        try {
            Uri uri = Uri.parse(code);
            // All four parameters must be present, and only null is rejected, so
            // "x?s=&f=1&t=2&u=3" passes with an empty s. A non-hierarchical URI such as mailto:x
            // makes getQueryParameterNames throw, and the catch turns that into false.
            return uri.getQueryParameterNames().size() >= 4 && uri.getQueryParameter("s") != null
                    && uri.getQueryParameter("f") != null && uri.getQueryParameter("t") != null
                    && uri.getQueryParameter("u") != null;
        } catch (Exception e) {
            ScanLog.debug(tag, "checkHandler error: " + e.getMessage());
            return false;
        }
    }

    /** The phone's Wi-Fi settings take shared networks (API 30 on: in the settings package). */
    private boolean isWifiShareSupported() {
        // An SDK_INT above Q (29), that is API 30 or later, reads the flag from the settings
        // package; older releases read it from the separate Wi-Fi settings package. Only the exact
        // value 1 counts.
        String settingsPackage = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? "com.android.settings" : "com.android.wifisettings";
        return metaDataInt(settingsPackage, "com.vivo.wifisettings.QR_CODE") == 1;
    }

    private static String wifiSsid(String code) {
        WifiEntry entry = new WifiEntry();
        // The boolean result of the parse is ignored; only the SSID left in the entry decides.
        entry.dataParse(code);
        return entry.getSsid();
    }

    private int metaDataInt(String packageName, String key) {
        try {
            // Any failure yields 0, including a missing package or a null metadata bundle throwing
            // inside the try. A missing key also gives the default 0.
            return appContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData.getInt(key, 0);
        } catch (Exception e) {
            ScanLog.debug("InteractionUtils", "get metaData failed");
            return 0;
        }
    }

    private boolean hasFeature(String packageName, String feature) {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            // reqFeatures holds the package's declared uses-feature entries. A package with none,
            // or one that is not installed, reports false.
            if (info.reqFeatures != null) {
                for (android.content.pm.FeatureInfo featureInfo : info.reqFeatures) {
                    if (feature.equals(featureInfo.name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ScanLog.debug(tag, "no " + packageName);
        }
        return false;
    }

    private static String stripBom(String code) {
        // Removes one leading U+FEFF only; null and empty input are returned as they are.
        return code != null && code.length() > 0 && code.charAt(0) == '\ufeff' ? code.substring(1) : code;
    }

    /**
     * An EasyShare code: a phone-id code ("vendor#ID#xx") or a web-connect link, or
     * "[http(s) url#]T" followed by items, where T (a to e) is the transfer kind and each item is
     * a length letter (A-Z for 0-25, a-z for 26-51), a type letter (a to d), one more character
     * and that many characters of value. Null for anything else.
     */
    static QrScanResult parseEasyShare(String code) {
        // A match of either pattern returns at once with an empty url and no entries. Otherwise a
        // '#' past index 1 splits off an http or https url; with another prefix, the whole code,
        // '#' included, becomes data. A '#' at index 0 or 1 drops everything up to it. Example:
        // "cBaxh" has no '#', so its kind is 0, followed by one item of length 1, type 0 and value
        // "h".
        QrScanResult parsed = new QrScanResult();
        parsed.url = "";
        parsed.entries = new ArrayList<QrPayload>();
        if (QrScanResult.SCHEME_PATTERN.matcher(code).matches()
                || QrScanResult.WEB_CONNECT_PATTERN.matcher(code).matches()) {
            return parsed;
        }
        int hash = code.indexOf('#');
        String data = code;
        if (hash > 1) {
            String url = code.substring(0, hash);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                parsed.url = url;
                data = code.substring(hash + 1);
            }
        } else if (hash >= 0) {
            data = code.substring(hash + 1);
        }
        if (data.isEmpty()) {
            return null;
        }
        // The index in "cdabe" is the kind: c gives 0, d 1, a 2, b 3 and e 4. Any other first
        // character returns null.
        parsed.type = "cdabe".indexOf(data.charAt(0));
        if (parsed.type < 0) {
            return null;
        }
        String rest = data.substring(1);
        while (!rest.isEmpty()) {
            // A rest of three characters or fewer cannot hold the three-character header plus any
            // value, so a trailing item with an empty value also returns null.
            if (rest.length() <= 3) {
                return null;
            }
            char lengthChar = rest.charAt(0);
            int length;
            if (lengthChar >= 'A' && lengthChar <= 'Z') {
                // 'A' is 0 and 'Z' is 25; 'a' is 26 and 'z' is 51. So 'c' calls for 28 value
                // characters.
                length = lengthChar - 'A';
            } else if (lengthChar >= 'a' && lengthChar <= 'z') {
                length = lengthChar - 'a' + 26;
            } else {
                return null;
            }
            // A rest shorter than the header plus the stated length returns null rather than
            // cutting the value short.
            if (3 + length > rest.length()) {
                return null;
            }
            QrPayload item = new QrPayload();
            // The character at index 2 is never read. A second character outside a to d gives type
            // -1 rather than null.
            item.type = "abcd".indexOf(rest.charAt(1));
            item.value = rest.substring(3, 3 + length);
            parsed.entries.add(item);
            rest = rest.substring(3 + length);
        }
        return parsed;
    }
}
