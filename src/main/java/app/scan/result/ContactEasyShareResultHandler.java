/*
 * Holds two handlers in one class, picked by handlerType. Type 0 recognises contact-card text
 * (vCard or MECARD) and parses it into a ContactCodeEntry; any other value recognises codes for a
 * file-sharing app and builds an intent to that app. matches decides and handle fills the
 * ScanResult, and both switch on the same field, which is fixed at construction. For the sharing
 * branch, matches accepts either of two QrScanResult patterns or a "url#payload" format that it
 * decodes item by item.
 */
package app.scan.result;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.qr.QrData;
import app.qr.QrScanResult;
import app.util.AppLogger;
import app.util.PackageUtils;
import app.util.QrCodeUtils;
import com.alipay.ma.decode.DecodeResult;
import com.vivo.scan.sdk.config.ScanRule;
import com.vivo.scan.sdk.entry.ContactCodeEntry;
import scan.ScanResult;
import app.lang.Checks;
import app.version.VersionUtils;

import java.util.regex.Pattern;

public final class ContactEasyShareResultHandler extends ResultHandler {
  /**
   * Set once in the constructor; 0 selects the contact-card branch in both matches and handle, and
   * every other value selects the sharing branch.
   */
  public final int handlerType;
  
  public ContactEasyShareResultHandler(Context paramContext, ScanRule paramScanRule, int paramInt)
  {
    super(paramContext, paramScanRule);
    this.handlerType = paramInt;
    if (paramInt != 1)
    {
      Checks.checkNotNullParameter(paramContext, "context");
      Checks.checkNotNullParameter(paramScanRule, "scanRule");
      return;
    }
    // Only type 1 sets its own log tag; every other type keeps the inherited tag and instead has
    // both arguments null-checked.
    this.tag = "EasyShareResultHandler";
  }
  
  @Override
  public final void handle(DecodeResult paramDecodeResult, ScanResult paramScanResult)
  {
    switch (this.handlerType)
    {
    case 0: 
    {
      ContactCodeEntry localContactCodeEntry = new ContactCodeEntry();
      // When dataParse fails or the raw result is null, the ScanResult is left untouched.
      if ((paramDecodeResult != null) && (localContactCodeEntry.dataParse(paramDecodeResult.strCode)))
      {
        paramScanResult.code = 100;
        paramScanResult.type = 8016;
        try
        {
          paramScanResult.entry = localContactCodeEntry;
        }
        catch (Exception localException)
        {
          AppLogger.e(this.tag, "onHandler.exception = " + localException);
        }
      }
      return;
    }
    default: 
    {
      String str = paramDecodeResult.strCode;
      Intent localIntent = new Intent();
      localIntent.setAction("vivo.intent.action.EASYSHARE_INTENT");
      localIntent.setPackage("com.vivo.easyshare");
      paramScanResult.type = 8004;
      if ((PackageUtils.isIntentResolvable(this.context, localIntent))
          && (PackageUtils.hasFeature(this.context, "com.vivo.easyshare", "com.vivo.easyshare.support_system_scanner"))
          && ((!str.startsWith("https://")) || (VersionUtils.getVersionCode(this.context, "com.vivo.easyshare") >= 6601)))
      {
        localIntent.putExtra("data", str);
        localIntent.putExtra("intent_from", 1006);
        paramScanResult.code = 200;
        paramScanResult.intent = localIntent;
      }
      else
      {
        // On any failed condition no intent is set: the code is 201 if the package is installed
        // and 202 if not.
        paramScanResult.code = PackageUtils.isAppInstalled(this.context, "com.vivo.easyshare", -1) ? 201 : 202;
        paramScanResult.packageName = "com.vivo.easyshare";
      }
      return;
    }
    }
  }
  
  @Override
  public final boolean matches(DecodeResult paramDecodeResult)
  {
    switch (this.handlerType)
    {
    case 0: 
    {
      String str;
      if (paramDecodeResult != null) {
        str = paramDecodeResult.strCode;
      } else {
        str = null;
      }
      Pattern localPattern = QrCodeUtils.URL_PATTERN;
      // Drop a leading byte order mark
      if ((str.length() > 0) && (str.charAt(0) == '\ufeff')) {
        str = str.substring(1);
      }
      // The prefixes are compared case-sensitively after the BOM strip, so "begin:vcard" is
      // rejected.
      return (str.startsWith("BEGIN:VCARD")) || (str.startsWith("MECARD:"));
    }
    default: 
    {
      boolean bool = true;
      String str = paramDecodeResult.strCode;
      QrScanResult localQrScanResult = new QrScanResult();
      // A code matching either pattern returns true without parsing. Only other codes go through
      // the "url#payload" decoder below, and any decoding failure leaves parsed at 0 so the result
      // is false.
      if ((!QrScanResult.VIVO_ID_PATTERN.matcher(str).matches()) && (!QrScanResult.WEBCONNECT_PATTERN.matcher(str).matches()))
      {
        int parsed;
        parse:
        {
          if (!TextUtils.isEmpty(str))
          {
            int i = str.indexOf("#");
            // If there is no '#' (i == -1), or '#' sits at index 0 or 1, url is emptied and the
            // payload starts after i, so with no '#' it is the whole string. If the part before
            // '#' is not an http(s) link, i is reset to -1 and the whole string, '#' included,
            // becomes the payload.
            if (i <= 1)
            {
              localQrScanResult.url = "";
            }
            else if ((!(localQrScanResult.url = str.substring(0, i)).startsWith("http://"))
                && (!localQrScanResult.url.startsWith("https://")))
            {
              localQrScanResult.url = "";
              i = -1;
            }
            String data = str.substring(i + 1);
            if (!TextUtils.isEmpty(data))
            {
              char typeChar = data.charAt(0);
              int type;
              // The first payload letter a–e sets the result type (a→2, b→3, c→0, d→1, e→4); any
              // other letter leaves type -1 and the code is rejected.
              if (typeChar == 'a') {
                type = 2;
              } else if (typeChar == 'b') {
                type = 3;
              } else if (typeChar == 'c') {
                type = 0;
              } else if (typeChar == 'd') {
                type = 1;
              } else if (typeChar == 'e') {
                type = 4;
              } else {
                type = -1;
              }
              localQrScanResult.type = type;
              if (type != -1)
              {
                String rest = data.substring(1);
                for (;;)
                {
                  // The loop succeeds only when the remaining text is used up exactly; a payload
                  // with no items after the type letter is accepted.
                  if (TextUtils.isEmpty(rest))
                  {
                    parsed = 1;
                    break parse;
                  }
                  QrData localQrData = new QrData();
                  // The first character encodes the value length: A-Z for 0-25, a-z for 26-51
                  int itemEnd;
                  // An item needs at least four characters, so a three-character item with a
                  // zero-length value fails.
                  if ((!TextUtils.isEmpty(rest)) && (rest.length() > 3))
                  {
                    itemEnd = rest.charAt(0);
                    if ((itemEnd >= 65) && (itemEnd <= 90))
                    {
                      itemEnd -= 65;
                    }
                    else if ((itemEnd >= 97) && (itemEnd <= 122))
                    {
                      itemEnd -= 97;
                      itemEnd += 26;
                    }
                    else
                    {
                      itemEnd = -1;
                    }
                    if (itemEnd != -1)
                    {
                      char itemTypeChar = rest.charAt(1);
                      localQrData.type = itemTypeChar == 'a' ? 0
                          : itemTypeChar == 'b' ? 1
                          : itemTypeChar == 'c' ? 2 : itemTypeChar == 'd' ? 3 : -1;
                      rest.charAt(2);
                      itemEnd += 3;
                      try
                      {
                        localQrData.value = rest.substring(3, itemEnd);
                      }
                      catch (Exception localException)
                      {
                        // A length that runs past the end makes substring throw; the item is then
                        // marked invalid, and the check below clears url, type and items.
                        localQrData.value = "";
                        localQrData.type = -1;
                        itemEnd = -1;
                      }
                    }
                    else
                    {
                      itemEnd = -1;
                    }
                  }
                  else
                  {
                    itemEnd = -1;
                  }
                  // One bad item discards everything parsed so far and leaves the loop with parsed
                  // = 0, so matches returns false.
                  if (itemEnd == -1)
                  {
                    localQrScanResult.url = "";
                    localQrScanResult.type = -1;
                    localQrScanResult.items.clear();
                    break;
                  }
                  localQrScanResult.items.add(localQrData);
                  rest = rest.substring(itemEnd);
                }
              }
            }
          }
          parsed = 0;
        }
        if (parsed == 0) {
          bool = false;
        }
      }
      return bool;
    }
    }
  }
}
