/*
 * Decides whether a decoded code belongs to a chat app with a fixed package name and builds the
 * scan result for it. matches compares the lowercased code with the rule's prefix list and records
 * the result type in a field. handle copies that type into the result and checks that the app is
 * installed and new enough. It returns a launch intent only when the deep link resolves to an
 * activity whose signatures pass SignatureUtils and the intent is available.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import util.AppLogger;
import util.PackageUtils;
import util.SignatureUtils;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.ArrayList;
import java.util.Locale;

import scan.ScanResult;

import runtime.Checks;

public final class VchatResultHandler extends ResultHandler {
   /**
    * Stays 0 until matches succeeds, and handle copies it into scanResult.type, so matches must
    * run first for the type to be set.
    */
   public int resultType;

   @Override
   public final boolean matches(DecodeResult result) {
      Checks.checkParameterIsNotNull(result, "result");
      ScanRule.Rule rule1 = rule.getRule();
      if(rule1 == null) {
         return false;
      } else {
         String s = result.strCode;
         // Prefixes are tested against the lowercased code but are not lowercased themselves, so
         // only lowercase entries can match; a null or empty list gives false.
         ArrayList<String> list = (ArrayList) rule1.getVchat();
         if(list != null) {
            if(list.isEmpty()) {
               return false;
            } else {
               for (String wechat : list) {
                  Checks.checkExpressionValueIsNotNull(s, "text");
                  Locale locale = Locale.getDefault();
                  Checks.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
                  // Uses the default locale and is redone for each prefix; e.g. "ABC123" becomes
                  // "abc123" and matches the prefix "abc".
                  String text = s.toLowerCase(locale);
                  Checks.checkExpressionValueIsNotNull(text, "(this as java.lang.String).toLowerCase(locale)");
                  Checks.checkExpressionValueIsNotNull(wechat, "s");
                  if(text.startsWith(wechat)) {
                     resultType = 8017;
                     return true;
                  }
               }
               return false;
            }
         } else {
            return false;
         }
      }
   }

   @Override
   public final void handle(DecodeResult rawResult, ScanResult scanResult) {
      Checks.checkParameterIsNotNull(rawResult, "rawResult");
      // A version code of 0 or less counts as not installed, and only above 5000 is the deep link
      // tried; e.g. 4000 gives code 201 with no intent.
      long appVersionCode = PackageUtils.getAppVersionCode(context, "com.sie.mp");
      boolean appInstalled = appVersionCode > (long)0;
      boolean appSupport = appVersionCode > (long)5000;
      StringBuilder ssb;
      String code;
      String scanUrl;
      Intent schemeIntent;
      PackageManager pm;
      Throwable throwable;
      ResolveInfo resolveInfo;
      String packageName;
      PackageInfo packageInfo;
      boolean appSignValid;
      boolean appCanOpen;
      ssb = new StringBuilder();
      ssb.append("onHandler: appVersionCode: ");
      ssb.append(appVersionCode);
      ssb.append(" , appSupport: ");
      ssb.append(appSupport);
      AppLogger.log(tag, ssb.toString());

      scanResult.type = resultType;
      scanResult.packageName = "com.sie.mp";
      if(!appInstalled) {
         scanResult.code = 202;
      } else if(appSupport) {
         code = rawResult.strCode;
         scanUrl = "vchat://common/CaptureHandle?qr=";
         ssb = new StringBuilder();
         ssb.append(scanUrl);
         // The whole code is percent-encoded into the qr parameter, so a code "a b" ends up as
         // qr=a%20b and cannot break the URI.
         ssb.append(Uri.encode(code));
         scanUrl = ssb.toString();
         schemeIntent = new Intent("android.intent.action.VIEW");
         schemeIntent.setData(Uri.parse(scanUrl));
         appSignValid = false;
         pm = context.getPackageManager();
         if(pm != null) {
            // Signatures are read from the package of whichever activity resolves the deep link;
            // if nothing resolves, appSignValid stays false.
            resolveInfo = pm.resolveActivity(schemeIntent, 0);
            if(resolveInfo != null) {
               packageName = resolveInfo.activityInfo.packageName;

               try {
                  packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                  appSignValid = SignatureUtils.isSignatureValid(packageInfo.signatures);
               } catch (PackageManager.NameNotFoundException e) {
                  throwable = e;
                  throwable.printStackTrace();
               } catch (Exception e) {
                  throwable = e;
                  throwable.printStackTrace();
               }
            }
         }

         appCanOpen = PackageUtils.isIntentAvailable(context, schemeIntent);
         AppLogger.log(tag, "onHandler: appSignValid: " + appSignValid);
         AppLogger.log(tag, "onHandler: appCanOpen: " + appCanOpen);

         // Code 200 with the intent needs both checks; otherwise the app is installed but reported
         // as 201 without an intent.
         if(appSignValid && appCanOpen) {
            scanResult.code = 200;
            scanResult.intent = schemeIntent;
         } else {
            scanResult.code = 201;
         }
      } else {
         scanResult.code = 201;
      }

   }

   public VchatResultHandler(Context context, ScanRule scanRule) {
      super(context, scanRule);
      Checks.checkParameterIsNotNull(context, "context");
      Checks.checkParameterIsNotNull(scanRule, "scanRule");
   }
}
