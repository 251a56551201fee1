/*
 * Accepts codes that look like web links by fixed prefixes or suffixes. Every match gets the same
 * explicit intent to a scanner activity in another app, with status 204 and type 8019, and the
 * decoded text itself is not passed on.
 */
package app.scan.result;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import scan.ScanResult;

public final class WeChatResultHandler extends ResultHandler
{
  public WeChatResultHandler(Context paramContext, ScanRule paramScanRule)
  {
    super(paramContext, paramScanRule);
  }
  
  @Override
  public final void handle(DecodeResult paramDecodeResult, ScanResult paramScanResult)
  {
    ComponentName localComponentName = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.scanner.ui.BaseScanUI");
    Intent localIntent = new Intent();
    localIntent.setComponent(localComponentName);
    localIntent.setPackage("com.tencent.mm");
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    paramScanResult.intent = localIntent;
    paramScanResult.code = 204;
    paramScanResult.type = 8019;
  }
  
  @Override
  public final boolean matches(DecodeResult paramDecodeResult)
  {
    String str = paramDecodeResult.strCode;
    return (str.startsWith("http://")) || (str.startsWith("https://")) || (str.startsWith("www.")) || (str.endsWith(".com")) || (str.endsWith(".cn"));
  }
}
