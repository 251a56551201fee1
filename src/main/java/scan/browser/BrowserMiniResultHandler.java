/*
 * Opens a decoded web address in a fixed browser package and falls back to the default browser's
 * package when that target cannot take the intent. After the null check the result is always code
 * 200 with type 8012 and the VIEW intent, whichever package is chosen.
 */
package scan.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import util.PackageUtils;
import util.QrCodeUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import scan.ScanResult;

import runtime.Checks;

public final class BrowserMiniResultHandler extends BrowserFamilyResultHandler {
   @Override
   public final void handle(DecodeResult rawResult, ScanResult scanResult) {
      // A null rawResult throws before scanResult is touched.
      if(rawResult == null) {
         Checks.throwNpe();
         throw null;
      }
      String code = rawResult.strCode;
      Checks.checkExpressionValueIsNotNull(code, "rawResult!!.strCode");
      int endIndex = code.length() - 1;
      int startIndex = 0;
      boolean startFound = false;

      // trim characters up to ' ' from both ends
      while(startIndex <= endIndex) {
         boolean blank = code.charAt(!startFound ? startIndex : endIndex) <= ' ';
         if(!startFound) {
            if(!blank) {
               startFound = true;
            } else {
               ++startIndex;
            }
         } else {
            if(!blank) {
               break;
            }
            --endIndex;
         }
      }

      Uri uri = QrCodeUtils.parseUri(code.subSequence(startIndex, endIndex + 1).toString());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      intent.setFlags(268435456);
      intent.setPackage("com.vivo.minibrowser");
      scanResult.code = 200;
      scanResult.type = 8012;
      scanResult.intent = intent;
      scanResult.packageName = "com.vivo.minibrowser";
      // On fallback only the package changes; the data, flags, type and code 200 stay as set
      // above.
      if(!PackageUtils.isIntentAvailable(this.context, intent)) {
         String defaultBrowserPackage = PackageUtils.getDefaultBrowserPackage(this.context);
         intent.setPackage(defaultBrowserPackage);
         scanResult.packageName = defaultBrowserPackage;
      }

   }

   public BrowserMiniResultHandler(Context context, ScanRule scanRule) {
      super(context, scanRule);
      Checks.checkParameterIsNotNull(context, "context");
      Checks.checkParameterIsNotNull(scanRule, "scanRule");
      this.tag = "BrowserMiniResultHandler";
   }
}
