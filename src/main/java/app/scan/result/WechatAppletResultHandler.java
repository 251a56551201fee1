/*
 * Reuses the parent's keyword matching and intent building, changing only the log tag and the
 * result type to 8022.
 */
package app.scan.result;

import android.content.Context;

import com.vivo.scan.sdk.config.ScanRule;

public final class WechatAppletResultHandler extends WechatResultHandler {
   public WechatAppletResultHandler(Context context, ScanRule rule) {
      super(context, rule);
      tag = "WechatAppletResultHandler";
      resultType = 8022;
   }
}
