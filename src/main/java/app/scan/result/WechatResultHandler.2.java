/*
 * Matches codes that contain any configured keyword and answers them with an explicit intent to a
 * fixed scanner activity of another app. It reports 200, 201 or 202 depending on whether that
 * intent resolves and whether the app is installed.
 */
package app.scan.result;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import util.PackageUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.ArrayList;

import scan.ScanResult;

public class WechatResultHandler extends ResultHandler {
   /**
    * Defaults to 8014; subclasses overwrite it in their constructors.
    */
   public int resultType = 8014;

   @Override
   public final void handle(DecodeResult rawResult, ScanResult scanResult) {
      ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.scanner.ui.BaseScanUI");
      Intent intent = new Intent();
      intent.setPackage("com.tencent.mm");
      intent.setComponent(cmp);
      intent.addFlags(335544320);
      scanResult.type = resultType;
      // 200 carries the intent; otherwise 201 means the app is installed but the component is
      // unreachable, and 202 means it is not installed.
      if(PackageUtils.isIntentAvailable(context, intent)) {
         scanResult.code = 200;
         scanResult.intent = intent;
      } else {
         boolean installed = PackageUtils.isAppInstalled(context, "com.tencent.mm", -1);
         if(installed) {
            scanResult.code = 201;
         } else {
            scanResult.code = 202;
         }
      }

      scanResult.packageName = "com.tencent.mm";
   }

   public WechatResultHandler(Context context, ScanRule rule) {
      super(context, rule);
      tag = "WechatResultHandler";
   }

   @Override
   public boolean matches(DecodeResult result) {
      ScanRule.Rule rule1 = rule.getRule();
      if(rule1 == null) {
         return false;
      } else {
         ArrayList<String> group = (ArrayList) rule1.getWechat();
         String text = result.strCode;
         if(group != null && group.size() > 0) {
            for (String keyword : group) {
               // The code is lowercased with the default locale and trimmed before a substring
               // test, so keywords must be lowercase to match.
               if(text.toLowerCase().trim().contains(keyword)) {
                  return true;
               }
            }
         }

         return false;
      }
   }
}
