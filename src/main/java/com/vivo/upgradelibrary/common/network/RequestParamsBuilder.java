/*
 * Builds the parameters sent with an update check. buildBaseParams gathers device, OS, app and SDK
 * values, lets the registered ParamsFiller add its own entries, and on overseas builds adds
 * country codes. buildParams merges in caller extras and tries to encrypt the whole map through
 * the security provider. If that throws, it sends a URL-encoded query string instead, and the
 * encrypted field records which form the last call produced.
 */
package com.vivo.upgradelibrary.common.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.ICountryCode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.UiSecurityManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamsFiller;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SecurityProvider;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestParamsBuilder {
  /**
   * Set by each buildParams call, true after encryption succeeded and false after the plain
   * fallback. Because it is instance state, it only reflects the most recent call on this object.
   */
  protected boolean encrypted = false;

  public HashMap buildBaseParams(AppUpdateInfo info) {
    HashMap base = new HashMap<>();
    String model = SystemUtils.getSystemProperty("ro.vivo.internet.name", "unknown");
    // Prefers the internet name, then the market name, then Build.MODEL. For example, an internet
    // name of "X21" becomes "vivo X21", while "VIVO X21" is kept as it is, since the check is
    // case-insensitive. Build.MODEL is used without adding the prefix.
    if (TextUtils.isEmpty(model) || "unknown".equals(model)) {
      model = SystemUtils.getSystemProperty("ro.vivo.market.name", "unknown");
      if (!"unknown".equals(model) && !TextUtils.isEmpty(model)) {
        if (!model.toLowerCase().contains("vivo")) {
          model = "vivo " + model;
        }
      } else {
        model = Build.MODEL;
      }
    } else if (!model.toLowerCase().contains("vivo")) {
      model = "vivo " + model;
    }
    base.put("model", model);
    base.put("av", Integer.toString(Build.VERSION.SDK_INT));
    base.put("an", Build.VERSION.RELEASE);
    base.put("versionName", PackageInfoManager.getInstance().getVersionName());
    base.put("sdkVersion", Integer.toString(ModuleBridge.getInstance().getSdkVersion()));
    base.put("versionCode", Long.toString(PackageInfoManager.getInstance().getVersionCode()));
    base.put("mfr", SystemUtils.getManufacturer());
    ParamsFiller fill = ModuleBridge.getInstance().getParamsFiller();
    ModuleBridge.getInstance().getContext();
    // The filler runs after the core keys are set, so any key it writes replaces the one above.
    // Keys put after this line replace the filler's values in turn.
    fill.fillParams(base);
    if (ExtendUtils.isOverseas()) {
      base.put("osName", RomVersionUtils.getOsNameOrDefault());
      // The three country code entries are added only on overseas builds and only when a provider
      // is registered. Otherwise these keys are absent from the map.
      ICountryCode manager = ModuleBridge.getInstance().getCountryCodeProvider();
      if (manager != null) {
        base.put("networkCountryCode", manager.networkCountryCode());
        base.put("simCountryCode", manager.simCountryCode());
        base.put("userCountryCode", manager.userCountryCode());
      }
    }
    base.put("countrycode", ExtendUtils.getCountryCode());
    base.put("deviceType", SystemUtils.getDeviceType());
    base.put("osVersion", String.valueOf(RomVersionUtils.getRomVersion()));
    base.put("abiList", SystemUtils.getSupportedAbis());
    return base;
  }
  // Encrypts the params when possible, otherwise falls back to a plain url-encoded query string.
  public final String buildParams(AppUpdateInfo info, HashMap<String, String> extra) {
    StringBuilder s = new StringBuilder();
    // putAll lets caller extras override base entries that share the same key.
    HashMap map = buildBaseParams(info);
    if (extra != null && !extra.isEmpty()) {
      map.putAll(extra);
    }
    try{
      SecurityProvider bridge = ModuleBridge.getInstance().getSecurityProvider();
      Context ctx = ModuleBridge.getInstance().getContext();
      // Any exception here, including a failed cast or a missing provider, leads to the plain-text
      // branch. No partial result is returned.
      String str = ((UiSecurityManager) bridge).encryptParams(ctx, map);
      encrypted = true;
      return  str;
    } catch (Exception e) {
      encrypted = false;
      // The order of the pairs follows HashMap iteration order, not insertion order. For example,
      // the result might read "an=14&model=vivo+X21".
      Iterator iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
        if (s.length() != 0) {
          s.append('&');
        }
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String) entry.getKey();
        String value = (String) entry.getValue();

        try {
          s.append(URLEncoder.encode(key, "UTF-8"));
          s.append('=');
          // String.valueOf turns a null value into the text "null", so a missing value is still
          // sent.
          s.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException ee) {
           UpgradeLog.error("RequestParams", "not support encoding type" + "UTF-8", e);
        }
      }
    }
    return s.toString();
  }

}
