/*
 * Browser-side variant of WechatResultHandler.matches that first rejects blacklisted codes,
 * keeping the parent's intent building and result type.
 */
package scan.browser;

import android.content.Context;

import app.scan.result.WechatResultHandler;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;

import java.util.ArrayList;

public final class WechatForBrowserResultHandler extends WechatResultHandler {
   @Override
   public final boolean matches(DecodeResult result) {
      ScanRule.Rule rule1 = rule.getRule();
      if(rule1 == null) {
         return false;
      } else {
         ArrayList<String> group = (ArrayList) rule1.getWechat();
         ArrayList<String> blackList = (ArrayList) rule1.getWechatBlackList();
         String text = result.strCode;
         // Each blacklist entry is a regular expression that must match the whole raw code,
         // untrimmed and in its original case. One hit returns false even when a keyword would
         // match, and an invalid pattern throws PatternSyntaxException.
         if(blackList != null && blackList.size() > 0) {
            for (String pattern : blackList) {
               if(text.matches(pattern)) {
                  return false;
               }
            }
         }

         if(group != null && group.size() > 0) {
            for (String keyword : group) {
               // Keywords are matched as in the parent, as lowercase substrings of the lowercased,
               // trimmed code.
               if(text.toLowerCase().trim().contains(keyword)) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public WechatForBrowserResultHandler(Context context, ScanRule rule) {
      super(context, rule);
      this.tag = "WechatForBrowserResultHandler";
   }
}
