/*
 * Recognises codes that contain any keyword from the scan rule and turns them into a VIEW intent.
 * When the target app is installed and declares the scan-scheme feature, the intent uses the app's
 * own scheme; otherwise it uses a hybrid-app URI handled by a separate package. In either URI the
 * raw text is URL-encoded as UTF-8 and inserted as one query value.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.text.StringUtils;
import app.util.AppLogger;
import app.util.PackageUtils;
import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import scan.ScanResult;
import app.lang.Checks;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public final class DidiResultHandler extends ResultHandler
{
  public DidiResultHandler(Context paramContext, ScanRule paramScanRule)
  {
    super(paramContext, paramScanRule);
    this.tag = "DidiResultHandler";
  }
  
  @Override
  public final void handle(DecodeResult paramDecodeResult, ScanResult paramScanResult)
  {
    try
    {
      // Type and package name are set before any branch, so they are present even for the 201 and
      // 202 outcomes.
      paramScanResult.type = 8015;
      paramScanResult.packageName = "com.sdu.didi.psnger";
      String str = (paramDecodeResult == null) ? null : paramDecodeResult.strCode;
      String encoded = URLEncoder.encode(str, "UTF-8");
      Intent localIntent = new Intent("android.intent.action.VIEW");
      boolean bool1 = PackageUtils.isAppInstalled(this.context, "com.sdu.didi.psnger", -1);
      boolean bool2 = PackageUtils.hasFeature(this.context, "com.sdu.didi.psnger", "com.sdu.didi.psnger_qrscan_scheme");
      boolean bool3 = PackageUtils.isSupportHybrid(this.context);
      AppLogger.d(this.tag, "isAppInstall = " + bool1 + ", isAppSupport = " + bool2 + ", isSupportHybrid = " + bool3);
      // Installed and supported leads to the app scheme with 200; installed but unsupported gives
      // 201. Not installed gives 202, unless hybrid apps are supported, in which case the hybrid
      // URI is used with 200. intent is assigned only on the 200 paths because the early returns
      // skip it.
      if ((!bool1) || (!bool2))
      {
        if ((bool1) && (!bool2))
        {
          paramScanResult.code = 201;
          return;
        }
        if (!bool3)
        {
          paramScanResult.code = 202;
          return;
        }
        String uriString = String.format(Locale.getDefault(), "hap://app/com.didi.quick.passenger/home?biz=ofo&extra=%s&action=scan", new Object[] { encoded });
        Checks.checkNotNullExpressionValue(uriString, "java.lang.String.format(locale, format, *args)");
        localIntent.setData(Uri.parse(uriString));
        paramScanResult.code = 200;
        localIntent.setPackage("com.vivo.hybrid");
      }
      else
      {
        String uriString = String.format(Locale.getDefault(), "OneTravel://router/page/qrcode?result=%s&source=vivo_scan", new Object[] { encoded });
        Checks.checkNotNullExpressionValue(uriString, "java.lang.String.format(locale, format, *args)");
        localIntent.setData(Uri.parse(uriString));
        localIntent.setPackage("com.sdu.didi.psnger");
        paramScanResult.code = 200;
      }
      paramScanResult.intent = localIntent;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      // UTF-8 is a charset every JVM must support, so this branch is not expected to run;
      // sneakyThrow rethrows the checked exception without wrapping it.
      throw sneakyThrow(localUnsupportedEncodingException);
    }
  }
  
  @Override
  public final boolean matches(DecodeResult paramDecodeResult)
  {
    if (paramDecodeResult == null) {
      Checks.throwNpe();
    }
    String str = paramDecodeResult.strCode;
    ScanRule.Rule localRule = this.rule.getRule();
    List<String> keywords = null;
    if (localRule != null) {
      keywords = localRule.getDidibike();
    }
    if ((keywords != null) && (!keywords.isEmpty()))
    {
      for (String keyword : keywords)
      {
        Checks.checkNotNullExpressionValue(str, "result");
        // Keywords are checked with StringUtils.contains in list order and the first hit returns
        // true; a null rule or an empty list gives false.
        if (StringUtils.contains(str, keyword)) {
          return true;
        }
      }
    }
    return false;
  }
  
  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    // The cast to T is unchecked and erased, so the original exception object is thrown as is and
    // the caller's own throw is never reached.
    throw (T) paramThrowable;
  }
}
