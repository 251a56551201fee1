/*
 * Routes a decoded code to an external app. matches accepts the code when its lower-cased text
 * contains a configured keyword or fully matches a configured regex. handle then wraps the raw
 * text in a fixed deep-link URI aimed at that app's package. It fills the ScanResult with the
 * intent, package name, result type and a status code chosen by whether the intent resolves.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.VisionLog;
import app.collection.CollectionUtils;
import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import scan.ScanResult;

import java.net.URLEncoder;
import java.util.ArrayList;

public final class AlipayResultHandler
  extends ResultHandler
{
  /**
   * matches sets this to 8006 on a match, and handle copies it into the result type. handle
   * therefore relies on matches having run first on this instance.
   */
  public int resultType = 0;
  
  public AlipayResultHandler(Context paramContext, ScanRule paramScanRule)
  {
    super(paramContext, paramScanRule);
    this.tag = "AliResultHandler";
  }
  
  @Override
  public final void handle(DecodeResult paramDecodeResult, ScanResult paramScanResult)
  {
    String str1 = paramDecodeResult.strCode;
    Intent localIntent = new Intent("android.intent.action.VIEW");
    // The decoded text is URL-encoded so characters such as & or = stay inside the qrcode query
    // value instead of splitting the query.
    str1 = "alipays://platformapi/startapp?appId=10000007&actionType=route&qrcode=" + URLEncoder.encode(str1);
    Uri localUri = Uri.parse(str1);
    String str2 = this.tag;
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("url = ");
    localStringBuilder.append(localUri);
    VisionLog.info(str2, localStringBuilder.toString());
    localIntent.setPackage("com.eg.android.AlipayGphone");
    localIntent.setData(localUri);
    localIntent.putExtra("directly", true);
    paramScanResult.type = this.resultType;
    paramScanResult.packageName = "com.eg.android.AlipayGphone";
    // Status 200 comes with the intent when something can handle it, 201 when the package is
    // installed but nothing resolves, and 202 when it is not installed; intent is set only in the
    // 200 case.
    if (CollectionUtils.canResolveIntent(this.context, localIntent))
    {
      paramScanResult.code = 200;
      paramScanResult.intent = localIntent;
      return;
    }
    if (CollectionUtils.isAppInstalled(this.context, -1, "com.eg.android.AlipayGphone"))
    {
      paramScanResult.code = 201;
      return;
    }
    paramScanResult.code = 202;
  }
  
  @Override
  public final boolean matches(DecodeResult paramDecodeResult)
  {
    ScanRule.Rule localRule = this.rule.getRule();
    if (localRule == null) {
      return false;
    }
    String code = paramDecodeResult.strCode;
    ArrayList<String> alipay = (ArrayList<String>) localRule.getAlipay();
    if ((alipay != null) && (alipay.size() != 0))
    {
      for (String keyword : alipay) {
        if (code.toLowerCase().contains(keyword))
        {
          this.resultType = 8006;
          return true;
        }
      }
      // The regex list is reached only when the keyword list is non-empty and none of its keywords
      // occurred. String.matches needs the whole lower-cased code to match, not just a part of it.
      ArrayList<String> alipayment = (ArrayList<String>) localRule.getAlipayment();
      if ((alipayment != null) && (alipayment.size() != 0)) {
        for (String regex : alipayment) {
          if (code.toLowerCase().matches(regex))
          {
            this.resultType = 8006;
            return true;
          }
        }
      }
    }
    return false;
  }
}
