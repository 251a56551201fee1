/*
 * Claims type-2 codes that QrCodeUtils recognises as medicine codes, and opens them in a quick app
 * when the device supports one. Otherwise it hands the scan to fallback(): handle() takes the
 * asynchronous route and process() the synchronous one.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import scan.ScanResult;
import scan.ScanSdkManager;
import com.vivo.modelsdk.common.utils.NetworkUtils;
import utils.PackageUtils;
import utils.QrCodeUtils;

public final class MedicineResultHandler extends ResultHandler {
    /**
     * Field initialisers run after super(), so context is already the application context here;
     * support is checked once for each instance.
     */
    public final boolean hapAvailable = PackageUtils.isHapSupported(context);

    public MedicineResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "MedicineHandler";
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        return decodeResult != null
                && decodeResult.type == 2
                && QrCodeUtils.isMedicineCode(decodeResult.strCode);
    }

    @Override
    public final void handle(DecodeResult decodeResult, ScanResult result) {
        handleMedicine(decodeResult, result, false);
    }

    @Override
    public final ScanResult process(DecodeResult decodeResult, ScanResult result) {
        handleMedicine(decodeResult, result, true);
        return result;
    }

    public final ScanResult handleMedicine(DecodeResult decodeResult, ScanResult result, boolean sync) {
        result.resultType = 8010;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without network the result ends as 401, with no fallback and no change to
            // continueChain.
            result.code = 401;
            return result;
        }

        if (hapAvailable) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // For code 123 the URI becomes ...?code=123&from= followed by the SDK's package name;
            // the code is inserted as it is, without encoding.
            String url = "hap://app/com.alihealth.quickapp_msfx/pages/qaWebView/?code=" + (decodeResult != null ? decodeResult.strCode : null);
            intent.setData(Uri.parse(url + "&from=" + ScanSdkManager.instance.packageName));

            result.code = 200;
            result.intent = intent;
            return result;
        }

        fallback(decodeResult, result, sync);
        return result;
    }

}
