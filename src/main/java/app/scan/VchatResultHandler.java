/*
 * Recognises codes whose lowercase text contains one of the rule's vchat keywords and turns them
 * into a view intent for the com.sie.mp app. handleResult first reads that package's installed
 * version code. It reports 202 when the package is absent, and 201 when the version is too old or
 * the deep link's target fails the signature or availability check. Otherwise it reports 200 with
 * the intent. matches sets resultType and handleResult copies it into the result, so matches must
 * run first.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.ArrayList;
import java.util.Locale;

import app.collection.CollectionUtils;
import app.scan3.ScanLog;
import app.scan3.SignatureUtils;
import app.text.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import scan.ScanResult;

public final class VchatResultHandler extends ResultHandler {
    /**
     * Stays 0 until matches succeeds and then holds 8017; handleResult copies whatever value it
     * has.
     */
    public int resultType;

    @Override
    public final boolean matches(DecodeResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        ScanRule.Rule rule = scanRule.getRule();
        if (rule != null) {
            String text = result.strCode;
            // The vchat list is cast to ArrayList; a null or empty list means no match.
            ArrayList<String> vchatList = (ArrayList) rule.getVchat();
            if (vchatList != null && vchatList.size() != 0) {
                for (String s : vchatList) {
                    Intrinsics.checkNotNullExpressionValue(text, "text");
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
                    // The text is lowercased with the default locale on each pass, but keywords
                    // are compared as given, so a keyword containing uppercase letters cannot
                    // match.
                    String lowerCase = text.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
                    Intrinsics.checkNotNullExpressionValue(s, "s");
                    if (StringUtils.contains(lowerCase, s)) {
                        resultType = 8017;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void handleResult(DecodeResult rawResult, ScanResult result) {
        Intrinsics.checkNotNullParameter(rawResult, "rawResult");
        Intrinsics.checkNotNullParameter(result, "result");
        Context context = appContext;
        boolean installed;
        boolean appSupport;
        ScanLog.debug("InteractionUtils", "getAppVersionCode: packageName: com.sie.mp");
        long appVersionCode;
        try {
            // From API 28 getLongVersionCode is read, and older releases use the int versionCode;
            // a missing package yields -1.
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo("com.sie.mp", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            ScanLog.error("InteractionUtils",
                    "getAppVersionCode: NameNotFoundException com.sie.mp, exception = " + e.getMessage());
            appVersionCode = -1L;
        }
        // Any positive version counts as installed, but only versions above 5000 get the deep
        // link; e.g. version 4800 is installed yet unsupported and ends with code 201.
        if (appVersionCode > 0) {
            installed = true;
        } else {
            installed = false;
        }
        if (appVersionCode > 5000) {
            appSupport = true;
        } else {
            appSupport = false;
        }
        String logTag = tag;
        ScanLog.debug(logTag, "onHandler: appVersionCode: " + appVersionCode + " , appSupport: " + appSupport);
        result.type = resultType;
        String packageName = "com.sie.mp";
        result.packageName = packageName;
        // Code 202 means the app is not installed; type and package are already set, so the caller
        // can still name the app.
        if (!installed) {
            result.code = 202;
            return;
        }
        if (appSupport) {
            String resultStr = rawResult.strCode;
            Intent intent = new Intent("android.intent.action.VIEW");
            // The decoded text is URL encoded before it is added.
            intent.setData(Uri.parse("vchat://common/CaptureHandle?qr=" + Uri.encode(resultStr)));
            String pkg = null;
            boolean isValidSignature = false;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // The activity that resolves the deep link is checked by its signatures (flag 64
                // requests them); any lookup failure leaves isValidSignature false.
                ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
                if (resolveActivity != null) {
                    pkg = resolveActivity.activityInfo.packageName;
                    try {
                        isValidSignature = SignatureUtils.isTrustedSignature(packageManager.getPackageInfo(pkg, 64).signatures);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            boolean canOpenIntent = CollectionUtils.isIntentAvailable(context, intent);
            ScanLog.debug(logTag, "onHandler: appSignValid: " + isValidSignature);
            ScanLog.debug(logTag, "onHandler: appCanOpen: " + canOpenIntent);
            // Both checks must pass for code 200 with the intent; otherwise the code is 201 and no
            // intent is set.
            if (isValidSignature && canOpenIntent) {
                result.code = 200;
                result.intent = intent;
            } else {
                result.code = 201;
            }
            return;
        }
        // Installed, but version 5000 or lower: code 201.
        result.code = 201;
    }

    public VchatResultHandler(Context context, ScanRule rule) {
        super(context, rule);
    }
}
