/*
 * Claims codes whose trimmed lowercase text contains any keyword from the rule's wechat, wechat
 * health or wechat payment lists, and prepares a launch of the scanner shortcut in com.tencent.mm.
 * The result carries type 8014. It gets code 200 with the intent when the package is available,
 * and 202 without an intent otherwise.
 */
package app.scan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.ArrayList;
import java.util.Iterator;

import app.collection.CollectionUtils;
import scan.ScanResult;

public class WechatResultHandler extends ResultHandler {
    public final int resultType = 8014;

    public WechatResultHandler(Context context, ScanRule rule) {
        super(context, rule);
        this.tag = "WechatResultHandler";
    }

    @Override
    public boolean matches(DecodeResult result) {
        ScanRule.Rule rule = this.scanRule.getRule();
        if (rule == null) {
            return false;
        }
        // The three lists are merged so that one pass checks them all; addAll needs each list to
        // be non-null.
        ArrayList mergedList = new ArrayList();
        mergedList.addAll(rule.getWechat());
        mergedList.addAll(rule.getWechatHealth());
        mergedList.addAll(rule.getWechatPayment());
        String resultText = result.strCode;
        if (mergedList.size() > 0) {
            Iterator it = mergedList.iterator();
            while (it.hasNext()) {
                String s = (String) it.next();
                // The text is lowercased with the default locale and trimmed on every iteration,
                // while keywords are compared as given.
                if (resultText.toLowerCase().trim().contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void handleResult(DecodeResult rawResult, ScanResult result) {
        Intent launchIntent = new Intent();
        launchIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        launchIntent.setPackage("com.tencent.mm");
        launchIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        // The flags start the activity in a new task and clear any activities above it in that
        // task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        result.type = this.resultType;
        if (CollectionUtils.isPackageAvailable(this.appContext, -1, "com.tencent.mm")) {
            result.code = 200;
            result.intent = launchIntent;
            result.packageName = "com.tencent.mm";
            return;
        }
        // packageName is set in both branches, so the caller can identify the missing app.
        result.code = 202;
        result.packageName = "com.tencent.mm";
    }
}
