/*
 * Sends codes whose text begins with one of the rule's projection prefixes to a mirror-preparation
 * activity in targetPackage. handleResult and processResult both call launchMirrorActivity. They
 * differ only in how a missing activity is handled: with processResult the fallback fills the
 * result and the caller dispatches, and with handleResult the fallback dispatches itself.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.Collection;
import java.util.Iterator;

import app.collection.CollectionUtils;
import app.text.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import scan.ScanResult;

public final class UpnpResultHandler extends ResultHandler {
    /**
     * Package that the mirror intent is restricted to; it must be non-null once an available
     * intent is found, because it passes a not-null check before it is stored in the result.
     */
    public String targetPackage;

    @Override
    public final boolean matches(DecodeResult result) {
        boolean matched = false;
        // A null raw result leaves strCode null, which never matches, so the loop ends with false.
        String strCode = result != null ? result.strCode : null;
        ScanRule.Rule rule = scanRule.getRule();
        Iterable<String> projection = rule != null ? rule.getProjection() : null;
        // With no rule or no projection list, the handler never matches.
        if (projection == null) {
            return false;
        }
        if ((projection instanceof Collection) && ((Collection) projection).isEmpty()) {
            matched = false;
        } else {
            Iterator<String> iterator = projection.iterator();
            do {
                if (!iterator.hasNext()) {
                    matched = false;
                    break;
                }
                String type = iterator.next();
                if (strCode != null && StringUtils.startsWith(strCode, type)) {
                    matched = true;
                    break;
                }
            } while (!matched);
        }
        return matched;
    }

    @Override
    public final void handleResult(DecodeResult rawResult, ScanResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        launchMirrorActivity(rawResult, result, false);
    }

    @Override
    public final ScanResult processResult(DecodeResult rawResult, ScanResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        launchMirrorActivity(rawResult, result, true);
        return result;
    }

    public final void launchMirrorActivity(DecodeResult rawResult, ScanResult result, boolean usesFallback) {
        Intrinsics.checkNotNullParameter(result, "result");
        // The type is set before the availability check, so a result handed to the fallback starts
        // with 8021 unless the fallback overwrites it.
        result.type = 8021;
        Intent intent = new Intent("com.vivo.upnpserver.capture.ScanMirrorPrepareActivity");
        String packageName = targetPackage;
        intent.setPackage(packageName);
        intent.putExtra("qr_scan_result", rawResult != null ? rawResult.strCode : null);
        // Success requires some activity that resolves the intent; the caller then gets code 200
        // with the intent to launch.
        if (CollectionUtils.isIntentAvailable(appContext, intent)) {
            result.code = 200;
            result.intent = intent;
            Intrinsics.checkNotNullParameter(packageName, "<set-?>");
            result.packageName = packageName;
            return;
        }
        // Otherwise the fallback handler fills the result, in the mode chosen by the caller.
        handleFallback(rawResult, result, usesFallback);
    }

    public UpnpResultHandler(Context appContext, ScanRule scanRule) {
        super(appContext, scanRule);
    }

}
