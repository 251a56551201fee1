/*
 * Hands codes that contain one of the rule's projection fragments to an activity in targetPackage
 * when that intent resolves, and otherwise to fallback(). handle() uses the asynchronous fallback
 * and process() the synchronous one, and the result type is 8021 in every case.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.List;

import scan.ScanResult;
import app.text.StringUtils;
import app.collection.CollectionUtils;

/**
 * 投屏
 */
public final class ProjectionResultHandler extends ResultHandler {
    /**
     * Public and mutable; it sets both the intent's package and result.packageName, so changing it
     * redirects the whole handler.
     */
    public String targetPackage = "com.vivo.upnpserver";

    public ProjectionResultHandler(Context context, ScanRule scanRule) {
        super(context, scanRule);
        this.tag = "ProjectionHandler";
    }

    @Override
    public final boolean matches(DecodeResult decodeResult) {
        // A null decode result or code is tolerated and never matches.
        String code = decodeResult != null ? decodeResult.strCode : null;
        List<String> codes = null;
        ScanRule.Rule rule = this.rule.getRule();
        if (rule != null) {
            codes = rule.getProjection();
        }

        if (codes == null || codes.isEmpty()) {
            return false;
        }

        for (String item : codes) {
            if (code != null && StringUtils.contains(code, item)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void handle(DecodeResult decodeResult, ScanResult result) {
        handleProjection(decodeResult, result, false);
    }

    @Override
    public final ScanResult process(DecodeResult decodeResult, ScanResult result) {
        handleProjection(decodeResult, result, true);
        return result;
    }

    public final ScanResult handleProjection(DecodeResult decodeResult, ScanResult result, boolean sync) {
        result.type = 8021;

        // The string is the intent action, and the raw code goes in the qr_scan_result extra.
        Intent projectionIntent = new Intent("com.vivo.upnpserver.capture.ScanMirrorPrepareActivity");
        projectionIntent.setPackage(targetPackage);
        projectionIntent.putExtra("qr_scan_result", decodeResult != null ? decodeResult.strCode : null);
        // Only a resolvable intent gives 200, and packageName is set on that branch alone.
        if (CollectionUtils.canResolveIntent(context, projectionIntent)) {
            result.code = 200;
            result.intent = projectionIntent;
            result.packageName = targetPackage;
            return result;
        }
        fallback(decodeResult, result, sync);
        return result;
    }
}
