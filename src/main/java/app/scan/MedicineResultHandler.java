/*
 * Claims type-2 codes that ScanCache.isMedicineCode accepts, and opens them in a health quick app
 * when the hybrid platform is available. handleResult and processResult both run fillMedicine and
 * differ only in the skipHybrid flag, which is used only when falling back to handleFallback.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import app.collection.CollectionUtils;
import app.scan3.ScanCache;

import scan.ScanResult;
import kotlin.jvm.internal.Intrinsics;

public final class MedicineResultHandler extends ResultHandler {
    /**
     * Checked once in the constructor, so this instance never sees a hybrid platform installed or
     * removed later.
     */
    public final boolean hybridSupported;

    /**
     * Constructor for MedicineResultHandler.
     *
     * @param context  the application context
     * @param scanRule the scan rules from the SDK
     */
    public MedicineResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(scanRule, "scanRule");
        this.hybridSupported = CollectionUtils.isHybridAppAvailable(this.appContext);
        this.tag = "MedicineHandler";
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        // Null-safe. It must stay the exact complement of the medicine exclusion in
        // ExpressResultHandler.matches.
        return decodeResult != null && decodeResult.type == 2 && ScanCache.isMedicineCode(decodeResult.strCode);
    }

    @Override
    public final void handleResult(DecodeResult decodeResult, ScanResult scanResult) {
        Intrinsics.checkNotNullParameter(scanResult, "result");
        fillMedicine(decodeResult, scanResult, false);
    }

    @Override
    public final ScanResult processResult(DecodeResult decodeResult, ScanResult scanResult) {
        Intrinsics.checkNotNullParameter(scanResult, "result");
        fillMedicine(decodeResult, scanResult, true);
        return scanResult;
    }

    public final void fillMedicine(DecodeResult decodeResult, ScanResult scanResult, boolean skipHybrid) {
        Intrinsics.checkNotNullParameter(scanResult, "result");
        scanResult.type = 8010;
        // Without a network connection, only type 8010 and code 401 are set, and neither route is
        // tried.
        if (!com.torviria.core.utils.MiscUtils.isNetworkConnected(this.appContext)) {
            scanResult.code = 401;
            return;
        }
        if (this.hybridSupported) {
            Intent intent = new Intent("android.intent.action.VIEW");
            StringBuilder sb = new StringBuilder();
            sb.append("hap://app/com.alihealth.quickapp_msfx/pages/qaWebView/?code=");
            // The code goes into the URI unencoded, and a null decodeResult appends the text
            // "null".
            sb.append(decodeResult != null ? decodeResult.strCode : null);
            sb.append("&from=");
            androidx.appcompat.app.e_2 instance = androidx.appcompat.app.e_2.f;
            Intrinsics.checkNotNullExpressionValue(instance, "ScanSdkManager.getInstance()");
            sb.append((String) instance.c);
            intent.setData(Uri.parse(sb.toString()));
            // No package is set on this intent, and skipHybrid has no effect on this branch.
            scanResult.code = 200;
            scanResult.intent = intent;
            return;
        }
        // With no hybrid platform, the flag decides how handleFallback proceeds: false when called
        // from handleResult, true when called from processResult.
        this.handleFallback(decodeResult, scanResult, skipHybrid);
    }
}
